/*
 * Binds the number keyboard from keyboard_number to one EditText, so that key presses edit its
 * text at the cursor while the system soft keyboard stays hidden. All wiring happens in the
 * constructor. The given view must already contain keyboard_view, and a null view or EditText
 * throws at once. showKeyboard and hideKeyboard only switch that view's visibility.
 */
package co.galrilor.android.plugin.gameladder.Utils

import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.View
import android.widget.EditText

import co.galrilor.android.plugin.gameladder.R

/**
 * 自定义数字键盘：按键输入到输入框的光标处，系统软键盘不再弹出
 */
class KeyboardUtil(context: Context, view: View?, editText: EditText?) {

    private val mEditText = editText!!

    private val keyboardView = view!!.findViewById<KeyboardView>(R.id.keyboard_view)

    init {
        mEditText.showSoftInputOnFocus = false
        keyboardView.keyboard = Keyboard(context, R.xml.keyboard_number)
        keyboardView.isPreviewEnabled = false
        keyboardView.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                val editable = mEditText.text
                // Only selectionStart is used. With a range selected, a key inserts before the
                // range and delete removes the character before it, so the selection stays in
                // place.
                val start = mEditText.selectionStart
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    if (start > 0) editable.delete(start - 1, start)
                } else {
                    // A key's code is taken as a character code, so a key that types 2 must carry
                    // code 50.
                    editable.insert(start, primaryCode.toChar().toString())
                }
            }

            override fun onPress(primaryCode: Int) {}
            override fun onRelease(primaryCode: Int) {}
            override fun onText(text: CharSequence?) {}
            override fun swipeLeft() {}
            override fun swipeRight() {}
            override fun swipeDown() {}
            override fun swipeUp() {}
        })
    }

    fun showKeyboard() {
        keyboardView.visibility = View.VISIBLE
    }

    fun hideKeyboard() {
        keyboardView.visibility = View.GONE
    }
}
