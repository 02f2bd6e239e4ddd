// Stand-in for Anko's dimension helper (org.jetbrains.anko.dip): dp to pixels at the display's density.
package org.jetbrains.anko

import android.content.Context

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
