/*
 * Shows the bet dialog as soon as the activity is created. The dialog is titled with the app name,
 * tagged with the game id from the launching intent, and opens with one bet. Either dialog
 * callback starts the lottery plug-in's cart screen through toBuyCar, which adds the game id,
 * price, mode and modes to the intent. Only addBuyCar also passes totalPrice.
 */
package co.galrilor.android.plugin.gameladder

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import co.galrilor.android.plugin.gameladder.Utils.CommonUtils
import co.galrilor.android.plugin.gameladder.Utils.KeyBoradDialog

/**
 * 宿主打开的梯子游戏页：弹出投注框，把投注交给彩票插件的购物车
 */
class LadderGameActivity : Activity(), KeyBoradDialog.OnLotteryCommitListener {

    /**
     * This is read from the intent on every access. A missing extra gives an empty string rather
     * than null.
     */
    private val currentGameId: String
        get() = intent.getStringExtra("currentGameId") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KeyBoradDialog(this)
            .setTitleCpName(CommonUtils.getAppName(this))
            .setTag(currentGameId)
            .setPosition("0")
            .setZhushuAndJinE(1)
            .setWanfaType(0)
            .setOnLotteryCommitListener(this)
            .show()
    }

    override fun buyCommit(price: Double, mode: String, modes: String) {
        toBuyCar(Intent(), price, mode, modes)
    }

    override fun addBuyCar(totalPrice: String, price: Double, mode: String, modes: String) {
        toBuyCar(Intent().putExtra("totalPrice", totalPrice), price, mode, modes)
    }

    private fun toBuyCar(intent: Intent, price: Double, mode: String, modes: String) {
        intent.putExtra("currentGameId", currentGameId)
            .putExtra("price", price)
            .putExtra("mode", mode)
            .putExtra("modes", modes)
        CommonUtils.clickToBuyCar(this, intent)
    }
}
