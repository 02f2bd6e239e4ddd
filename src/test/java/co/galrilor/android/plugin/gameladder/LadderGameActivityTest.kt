package co.galrilor.android.plugin.gameladder

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.widget.RadioButton
import android.widget.TextView

import co.galrilor.android.plugin.gameladder.Utils.CommonUtils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LadderGameActivityTest {

    /** Opens the plug-in as the host does, types 20 and presses 确定; gives the cart's intent. */
    private fun buyTwenty(jiao: Boolean): Intent {
        val host = Robolectric.setupActivity(Activity::class.java)
        CommonUtils.clickLottoLadder(host, "51")
        val activity = Robolectric.buildActivity(LadderGameActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("gameladder", dialog.findViewById<TextView>(R.id.dialog_tv_title).text.toString())
        if (jiao) dialog.findViewById<RadioButton>(R.id.rb_mode_jiao).performClick()
        pressKeys(dialog, "20")
        dialog.findViewById<TextView>(R.id.dialog_tv_commit).performClick()
        assertFalse(dialog.isShowing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName("co.galrilor.android.plugin.lottery", "co.galrilor.android.plugin.lottery.activity.buycar.BuycarActivity"), intent.component)
        assertEquals("51", intent.getStringExtra("currentGameId"))
        return intent
    }

    @Test
    fun confirmHandsTheBetToTheCart() {
        val intent = buyTwenty(jiao = false)
        assertEquals(20.0, intent.getDoubleExtra("price", 0.0), 0.0)
        assertEquals("元", intent.getStringExtra("mode"))
        assertEquals("0", intent.getStringExtra("modes"))
    }

    @Test
    fun jiaoModeHandsOnATenth() {
        val intent = buyTwenty(jiao = true)
        assertEquals(2.0, intent.getDoubleExtra("price", 0.0), 0.0)
        assertEquals("角", intent.getStringExtra("mode"))
        assertEquals("1", intent.getStringExtra("modes"))
    }
}
