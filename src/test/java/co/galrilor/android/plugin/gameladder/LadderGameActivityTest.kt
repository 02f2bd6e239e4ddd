/*
 * Follows the path from the host's launch to the cart. clickLottoLadder with game id 51 leaves the
 * intent for LadderGameActivity on the host's shadow, and the activity is built from that intent
 * and shows its dialog. Typing 20 and pressing 确定 must then close the dialog and start the lottery
 * plug-in's cart with the game id, price and mode extras.
 */
package co.galrilor.android.plugin.gameladder

import android.app.Activity
import android.content.ComponentName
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

    /** Opens the plug-in as the host does, types 20 and presses 确定; the bet goes to the cart. */
    @Test
    fun confirmHandsTheBetToTheCart() {
        val host = Robolectric.setupActivity(Activity::class.java)
        CommonUtils.clickLottoLadder(host, "51")
        val activity = Robolectric.buildActivity(LadderGameActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("gameladder", dialog.findViewById<TextView>(R.id.dialog_tv_title).text.toString())
        pressKeys(dialog, "20")
        dialog.findViewById<TextView>(R.id.dialog_tv_commit).performClick()
        assertFalse(dialog.isShowing)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName("co.galrilor.android.plugin.lottery", "co.galrilor.android.plugin.lottery.activity.buycar.BuycarActivity"), intent.component)
        assertEquals("51", intent.getStringExtra("currentGameId"))
        // The price 20.0, mode 元 and modes "0" are the dialog's defaults, because no mode button
        // is pressed before confirming.
        assertEquals(20.0, intent.getDoubleExtra("price", 0.0), 0.0)
        assertEquals("元", intent.getStringExtra("mode"))
        assertEquals("0", intent.getStringExtra("modes"))
    }
}
