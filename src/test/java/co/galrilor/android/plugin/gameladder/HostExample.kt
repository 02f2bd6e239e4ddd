package co.galrilor.android.plugin.gameladder

import android.app.Activity
import android.widget.TextView

import co.galrilor.android.plugin.gameladder.Utils.CommonUtils

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The host's part, under Robolectric: opens game 51 through CommonUtils.clickLottoLadder and the
 * RePlugin stand-in, starts LadderGameActivity with that intent and prints its bet dialog.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class HostExample {

    @Test
    fun start() {
        val host = Robolectric.setupActivity(Activity::class.java)
        CommonUtils.clickLottoLadder(host, "51")
        Robolectric.buildActivity(LadderGameActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val dialog = ShadowDialog.getLatestDialog()
        listOf(R.id.dialog_tv_title, R.id.dialog_tv_addcar, R.id.dialog_tv_commit, R.id.tv_zhushu, R.id.tv_zongjine)
            .forEach { println(dialog.findViewById<TextView>(it).text) }
    }
}
