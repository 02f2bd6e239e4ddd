/*
 * Types on the dialog's KeyboardView through real touch events, so the keyboard listener runs as
 * it does in use. For each character it finds the key whose first code matches, taps the key's
 * centre, and idles the main looper so the edit is applied before the next key.
 */
package co.galrilor.android.plugin.gameladder

import android.app.Dialog
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent

import org.robolectric.Shadows.shadowOf

/**
 * Types on the dialog's number keyboard as a finger would: "<" stands for the delete key.
 */
fun pressKeys(dialog: Dialog, text: String) {
    val keyboardView = dialog.findViewById<KeyboardView>(R.id.keyboard_view)
    for (c in text) {
        val code = if (c == '<') Keyboard.KEYCODE_DELETE else c.code
        // A character that has no key on the keyboard makes first throw NoSuchElementException.
        val key = keyboardView.keyboard.keys.first { it.codes[0] == code }
        val x = key.x + key.width / 2f
        val y = key.y + key.height / 2f
        val time = SystemClock.uptimeMillis()
        keyboardView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        keyboardView.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
