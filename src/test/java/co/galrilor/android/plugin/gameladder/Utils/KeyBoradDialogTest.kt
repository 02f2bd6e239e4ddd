/*
 * Checks KeyBoradDialog on a plain Activity. Every dialog is built by show with five bets and odds
 * of 9.8. Listener calls are logged into calls as text, so one assertion can compare a whole
 * sequence. Keys are typed through pressKeys, and clicks go through helpers that idle the main
 * looper afterwards, so posted work has run before any view is read.
 */
package co.galrilor.android.plugin.gameladder.Utils

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import co.galrilor.android.plugin.gameladder.Model.CommitSubmitBean
import co.galrilor.android.plugin.gameladder.R
import co.galrilor.android.plugin.gameladder.pressKeys

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class KeyBoradDialogTest {

    private val activity = Robolectric.setupActivity(Activity::class.java)

    private val calls = ArrayList<String>()

    private val listener = object : KeyBoradDialog.OnLotteryCommitListener {
        override fun buyCommit(price: Double, mode: String, modes: String) {
            calls.add("buy $price $mode $modes")
        }

        override fun addBuyCar(totalPrice: String, price: Double, mode: String, modes: String) {
            calls.add("car $totalPrice $price $mode $modes")
        }
    }

    /**
     * With the default tag 51, position 0 and wanfaType 0, the dialog opens in the confirm layout
     * (取消/确定).
     */
    private fun show(tag: String = "51", position: String = "0", wanfaType: Int = 0): KeyBoradDialog {
        val dialog = KeyBoradDialog(activity).setTag(tag).setPosition(position).setWanfaType(wanfaType)
            .setZhushuAndJinE(5).setPeiLv(9.8).setOnLotteryCommitListener(listener)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    private fun KeyBoradDialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun KeyBoradDialog.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * These are, in order, the bet count, the total amount and the maximum win for a single bet.
     */
    private fun KeyBoradDialog.totals() = listOf(text(R.id.tv_zhushu), text(R.id.tv_zongjine), text(R.id.tv_yingli))

    @Test
    fun opensWithTagsAndKeyboard() {
        val dialog = show()
        val tags = dialog.findViewById<RecyclerView>(R.id.rv_money)
        // Each tag's child view is itself the TextView, so the item layout's root is the text.
        assertEquals(listOf("￥50", "￥100", "￥200", "￥500"), (0 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.rl__keyboard).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.keyboard_view).visibility)
    }

    @Test
    fun amountFromKeysAndTagsDrivesTheTotals() {
        val dialog = show()
        // Typing 3.5 and then deleting three times empties the field, and the 2 that follows
        // leaves "2". The total is 5×2=10.00 and the win is 2×9.8=19.60.
        pressKeys(dialog, "3.5<<<2")
        assertEquals("2", dialog.text(R.id.et_input_money))
        assertEquals(listOf("5注", "10.00元", "若中奖，单注最高中：19.60元"), dialog.totals())
        assertEquals(2f, dialog.getInputPrice(), 0f)
        assertEquals(10.0, dialog.getTotalMoney(), 0.0)
        pressKeys(dialog, "<")
        // An empty amount gives 0.00 for both money values, while the bet count stays 5注.
        assertEquals(listOf("5注", "0.00元", "若中奖，单注最高中：0.00元"), dialog.totals())

        // The second tag is ￥100. Its text goes in without the ￥, the cursor lands at the end (3),
        // and the total becomes 5×100=500.00.
        dialog.findViewById<RecyclerView>(R.id.rv_money).getChildAt(1).performClick()
        val input = dialog.findViewById<EditText>(R.id.et_input_money)
        assertEquals("100", input.text.toString())
        assertEquals(3, input.selectionStart)
        assertEquals("500.00元", dialog.text(R.id.tv_zongjine))
    }

    @Test
    fun jiaoModeDividesWholeAmountsByTen() {
        val dialog = show()
        pressKeys(dialog, "2")
        // 角 divides the amount by ten: 2 becomes 0.2, so the total is 5×0.2=1.00 and the win is
        // 0.2×9.8=1.96. getModes is 1. Switching back to 元 restores the earlier totals.
        dialog.click(R.id.rb_mode_jiao)
        assertEquals(listOf("角", 1), listOf(dialog.getMode(), dialog.getModes()))
        assertEquals(listOf("5注", "1.00元", "若中奖，单注最高中：1.96元"), dialog.totals())
        dialog.click(R.id.rb_mode_yuan)
        assertEquals(listOf("元", 0), listOf(dialog.getMode(), dialog.getModes()))
        assertEquals(listOf("5注", "10.00元", "若中奖，单注最高中：19.60元"), dialog.totals())

        // The input now reads "2.5". 角 is checked on screen, but the mode stays 元 because the
        // amount is not whole.
        pressKeys(dialog, ".5")
        dialog.click(R.id.rb_mode_jiao)
        assertTrue(dialog.findViewById<RadioButton>(R.id.rb_mode_jiao).isChecked)
        assertEquals("元", dialog.getMode())
    }

    @Test
    fun confirmLayoutBuysOrCancels() {
        val dialog = show()
        assertEquals(listOf("取消", "确定"), listOf(dialog.text(R.id.dialog_tv_addcar), dialog.text(R.id.dialog_tv_commit)))
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.img_close).visibility)
        // With no amount, confirming shows a toast and the dialog stays open.
        dialog.click(R.id.dialog_tv_commit)
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        dialog.click(R.id.rb_mode_jiao)
        pressKeys(dialog, "20")
        dialog.click(R.id.dialog_tv_commit)
        // The price handed on is already divided: 20 in 角 arrives as 2.0 with modes 1.
        assertEquals(listOf("buy 2.0 角 1"), calls)
        assertFalse(dialog.isShowing)

        val cancelled = show()
        // In this layout 取消 only closes the dialog. The listener is not called, so calls still has
        // one entry.
        cancelled.click(R.id.dialog_tv_addcar)
        assertFalse(cancelled.isShowing)
        assertEquals(1, calls.size)

        val shortTag = show(tag = "5")
        pressKeys(shortTag, "20")
        shortTag.click(R.id.dialog_tv_commit)
        // A one-character tag must still reach buyCommit, in the default 元 mode.
        assertEquals("buy 20.0 元 0", calls.last())
    }

    @Test
    fun cartLayoutBuysAddsAndCloses() {
        // Position 1 with wanfaType 1 switches to the cart layout and shows the close icon. An
        // empty amount is refused here as well.
        val byType = show(tag = "51", position = "1", wanfaType = 1)
        assertEquals(listOf("加入购物车", "一键购买"), listOf(byType.text(R.id.dialog_tv_addcar), byType.text(R.id.dialog_tv_commit)))
        assertEquals(View.VISIBLE, byType.findViewById<View>(R.id.img_close).visibility)
        byType.click(R.id.dialog_tv_addcar)
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast())
        byType.click(R.id.img_close)
        assertFalse(byType.isShowing)

        // The tags ff3 and sf1 give the cart layout even at position 0 and type 0, since addcar
        // here leads to addBuyCar. The totalPrice passed on is 5×20=100.00元.
        val buy = show(tag = "ff3")
        pressKeys(buy, "20")
        buy.click(R.id.dialog_tv_commit)
        val add = show(tag = "sf1")
        pressKeys(add, "20")
        add.click(R.id.dialog_tv_addcar)
        assertEquals(listOf("buy 20.0 元 0", "car 100.00元 20.0 元 0"), calls)
        assertFalse(buy.isShowing || add.isShowing)
    }

    @Test
    fun displaysTitleDetailsAndKeyboardState() {
        val dialog = show()
        dialog.setTitleCpName("梯子").setTitleQishu("123")
        assertEquals("梯子", dialog.text(R.id.dialog_tv_title))
        val qishu = dialog.findViewById<TextView>(R.id.tv_buy_qishu).text as Spanned
        assertEquals("第123期", qishu.toString())
        val red = qishu.getSpans(0, qishu.length, ForegroundColorSpan::class.java).single()
        // Only "123", characters 1 to 4 of "第123期", is coloured, in the fixed colour 0xFFE33939.
        assertEquals(listOf(1, 4, 0xFFE33939.toInt()), listOf(qishu.getSpanStart(red), qishu.getSpanEnd(red), red.foregroundColor))
        dialog.setXiangqing("<b>大</b>单")
        assertEquals("大单", dialog.text(R.id.tv_xiangqing))
        // The list form joins every bean's xiangqing, split at spaces, with commas: "1" and "2 3"
        // give 1,2,3.
        dialog.setXiangqing(listOf(CommitSubmitBean(xiangqing = "1"), CommitSubmitBean(xiangqing = "2 3")))
        assertEquals("1,2,3", dialog.text(R.id.tv_xiangqing))

        val details = dialog.findViewById<View>(R.id.xq_scroll_view)
        val content = dialog.findViewById<View>(R.id.dialog_content)
        assertEquals(View.GONE, details.visibility)
        // Type 2 reveals the details view after show. It also sets the content's top margin to 50
        // dp in pixels at the current density.
        dialog.setWanfaType(2)
        assertEquals(View.VISIBLE, details.visibility)
        assertEquals((50 * activity.resources.displayMetrics.density).toInt(), (content.layoutParams as RelativeLayout.LayoutParams).topMargin)

        val keyboard = dialog.findViewById<View>(R.id.rl__keyboard)
        // 完成 hides the whole keyboard panel, and tapping the amount field shows it again.
        dialog.click(R.id.tv_complete)
        assertEquals(View.GONE, keyboard.visibility)
        dialog.click(R.id.et_input_money)
        assertEquals(View.VISIBLE, keyboard.visibility)
    }
}
