// Stand-in for the RePlugin plug-in framework (com.qihoo360.replugin.RePlugin), which the host app
// brings: it names the plug-in component in the intent and starts it with the given context.
package com.qihoo360.replugin

import android.content.ComponentName
import android.content.Context
import android.content.Intent

object RePlugin {

    fun createIntent(pluginName: String, className: String): Intent =
        Intent().setComponent(ComponentName(pluginName, className))

    fun startActivity(context: Context?, intent: Intent): Boolean {
        if (context == null) return false
        context.startActivity(intent)
        return true
    }

    fun startActivity(context: Context?, intent: Intent, pluginName: String, activity: String): Boolean =
        startActivity(context, intent.setComponent(ComponentName(pluginName, activity)))
}
