package co.galrilor.android.plugin.gameladder.Model

/**
 * 一注投注：玩法id、单注金额、号码（空格分隔）、详情
 */
data class CommitSubmitBean(
    var playid: String = "",
    var per_price: String = "",
    var balls: String = "",
    var xiangqing: String = ""
)
