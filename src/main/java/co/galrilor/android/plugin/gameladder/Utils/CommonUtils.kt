/*
 * Collects stateless helpers for an Android plugin: screen and unit conversion, colors and HTML
 * text, money arithmetic printed to two decimals, and parsing of draw results written as numbers
 * joined by "+" into sum, parity, size and pattern labels. The navigation helpers open activities
 * in other plugins through RePlugin, naming each by plugin and activity class. The cart cache
 * helpers read or clear stored bets through BuyCarDao. Several helpers build on one another:
 * danShuang and daXiao parse the sum string from hezhi, and the amount helpers all end in
 * getStringOutE.
 */
package co.galrilor.android.plugin.gameladder.Utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager

import co.galrilor.android.commonlib.db.table.BuyCarBean
import co.galrilor.android.commonlib.db.table.BuyCarDao
import co.galrilor.android.commonlib.utils.FormAuthUtil
import co.galrilor.android.plugin.gameladder.Model.CommitSubmitBean
import co.galrilor.android.test.login.LoginUtil

import com.qihoo360.replugin.RePlugin

import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

object CommonUtils {

    /**
     * Resolves a color resource to ARGB, taking the theme-aware Context.getColor on API 23+ and
     * the older Resources.getColor before that.
     */
    fun getColor(context: Context, colorId: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColor(colorId)
        } else {
            context.resources.getColor(colorId)
        }
    }

    /**
     * Returns [width, height] in pixels of the activity's default display.
     */
    fun getScreenSize(activity: Activity): IntArray {
        val outMetrics = DisplayMetrics()
        val manager = activity.windowManager
        manager.defaultDisplay.getMetrics(outMetrics)
        return intArrayOf(outMetrics.widthPixels, outMetrics.heightPixels)
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values, e.g. 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * Returns an empty string when getPackageInfo yields null.
     */
    fun getAppName(mContext: Context): String {
        val packageInfo = getPackageInfo(mContext)
        return if (packageInfo != null) packageInfo.applicationInfo.loadLabel(mContext.packageManager).toString() else ""
    }

    /**
     * Looks up this app's own package with no extra flags; a NameNotFoundException is printed and
     * turned into null.
     */
    fun getPackageInfo(context: Context): PackageInfo? {
        try {
            return context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * On API 24+ legacy mode is passed, so both branches parse the same way.
     */
    fun setTextForHtml(html: String): Spanned? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        }
    }

    /**
     * Builds e.g. "第 <font color="#ff0000">123</font> 期" for str2 "123"; the "%1s"-style
     * specifiers only set a minimum width of one, so non-empty strings are inserted unchanged.
     */
    fun formatTextWithColor(context: Context, colorId: Int, str2: String, str1: String = "第", str3: String = "期"): Spanned? {
        return setTextForHtml(
            String.format(
                "%1s <font color=\"" + toHexEncoding(getColor(context, colorId)) + "\">%2s</font> %3s",
                str1, str2, str3
            )
        )
    }

    fun formatTextHistoryNumber(context: Context, str: String): String {
        return String.format(
            "<font color=\"#ff0000\">%s</font>",
            str
        )
    }

    /**
     * Drops alpha and pads each channel to two hex digits, e.g. red 10, green 11, blue 12 gives
     * "#0a0b0c".
     */
    fun toHexEncoding(color: Int): String {
        val sb = StringBuffer()
        var R = Integer.toHexString(Color.red(color))
        var G = Integer.toHexString(Color.green(color))
        var B = Integer.toHexString(Color.blue(color))
        R = if (R.length == 1) "0$R" else R
        G = if (G.length == 1) "0$G" else G
        B = if (B.length == 1) "0$B" else B
        sb.append("0x").append(R).append(G).append(B)
        return sb.toString().replace("0x".toRegex(), "#")
    }

    /**
     * Accepts an optional sign, digits and an optional fraction: "-3.5" passes, while "3.", ".5"
     * and "1e5" fail.
     */
    fun isNumeric(str: String?): Boolean {
        return if (str == null || str.isEmpty()) false else {
            val pattern = Pattern.compile("^[-+]?[0-9]+(\\.[0-9]+)?$")
            val isNum = pattern.matcher(str)
            isNum.matches()
        }
    }

    /**
     * Formats the current time in the default locale, so the pattern decides whether the time of
     * day appears.
     */
    fun getTodayDate(pattern: String = "yyyy-MM-dd"): String {
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        return format.format(Date())
    }

    /**
     * Trims, then splits on the literal text of pattern, not a regex, so "1  2" gives "1", "",
     * "2", and an all-blank string gives one empty element.
     */
    fun getStrArr(str: String, pattern: String = " "): List<String> {
        return when (str.isEmpty()) {
            true -> emptyList()
            false -> str.trim().split(pattern)
        }
    }

    /**
     * Uses find(), so an unanchored pattern only has to occur somewhere in each element; an empty
     * list returns false.
     */
    fun checkArrIs(arr: List<String>, patternStr: String): Boolean {
        return when (arr.isEmpty()) {
            true -> false
            false -> {
                val temp = Pattern.compile(patternStr)

                for (i in arr.indices)
                    if (!temp.matcher(arr[i]).find()) return false

                return true
            }
        }
    }

    /**
     * Keeps the first occurrence of each value in its original order.
     */
    fun checkRepeatArr(arr: List<String>): List<String> {
        val list = ArrayList<String>()

        for (i in arr.indices)
            if (!list.contains(arr[i])) list.add(arr[i])
        return list
    }

    /**
     * True only when arr has no duplicates, because only then does the de-duplicated list equal
     * the input.
     */
    fun checkRepeat(arr: List<String>): Boolean {
        return checkRepeatArr(arr) == arr
    }

    /**
     * Collects each number in the text in order, e.g. "a12b-3" gives [12, -3].
     */
    fun getValueFromString(str: String): List<Int> {
        val list = ArrayList<Int>()
        if (str.isNotEmpty()) {
            val p = Pattern.compile("-*\\d+(\\.\\d+)?")
            val m = p.matcher(str)
            while (m.find()) {
                list.add(Integer.parseInt(m.group()))
            }
        }
        return list
    }

    /**
     * 100px at density 3 gives 33.3 + 0.5, truncated to 33.
     */
    fun px2dip(context: Context, pxValue: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 计算金额
     */
    fun jiSuanJingE(pt_jinge: Double, pt_beishu: Double): String {
        // BigDecimal(Double) takes the exact binary value of the double, unlike doubleDiv, which
        // goes through toString.
        val b1 = BigDecimal(pt_jinge)
        val b2 = BigDecimal(pt_beishu)
        return getStringOutE(b1.multiply(b2).toDouble())
    }

    fun doubelSub(value1: Double, value2: Double): String {
        val b1 = BigDecimal(value1)
        val b2 = BigDecimal(value2)
        return getStringOutE(b1.subtract(b2).toDouble())
    }

    /**
     * DecimalFormat keeps at least one integer digit and exactly two decimals, e.g. 3.14159 gives
     * "3.14"; the separator follows the default locale, and -0.0 also hits the early "0.00".
     */
    fun getStringOutE(d: Double): String {
        if (d == 0.0) return "0.00"
        return DecimalFormat("#######0.00").format(d)
    }

    fun getStringOutE(price: String?): String {
        var str = "0.00"
        try {
            // Null, empty or unparsable input returns "0.00", like zero in the Double overload.
            if (null == price || price.isEmpty()) return str
            str = getStringOutE(price.toDouble())
        } catch (e: NumberFormatException) {
        }
        return str
    }

    fun doubleAdd(value1: Double, value2: Double): String {
        val b1 = BigDecimal(value1)
        val b2 = BigDecimal(value2)
        return getStringOutE(b1.add(b2).toDouble())
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    fun doubleDiv(value1: Double, value2: Double, scale: Int): Double {
        // Negative scale is refused with an IllegalAccessException before any division.
        if (scale < 0) {
            throw IllegalAccessException("精确度不能小于0")
        }
        // Building from toString uses the printed decimal, so 0.1 is taken as exactly 0.1.
        val b1 = BigDecimal(value1.toString())
        val b2 = BigDecimal(value2.toString())

        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * Strips trailing zeros only when a dot appears after the first character, e.g. "1.500" to
     * "1.5" and "2.000" to "2.0"; "100" and ".50" are left unchanged.
     */
    fun subZeroAndDot(s: String): String {
        var result = s
        if (result.isNotEmpty()) {
            if (result.indexOf(".") > 0) {
                result = result.replace("0+?$".toRegex(), "")//去掉多余的0
                result = result.replace("[.]$".toRegex(), ".0")//如最后一位是.则补0

            }
        }
        return result
    }

    /**
     * Sums the "+"-separated numbers, e.g. "3+5+6" gives "14"; an empty string gives "-".
     */
    fun hezhi(jsTag: String, balls: String): String {
        return if (balls.isEmpty()) {
            "-"
        } else {
            val list = balls.split("+")

            var cout = 0

            for (element in list) {
                cout += Integer.parseInt(element)
            }

            cout.toString()
        }
    }

    /**
     * Parses the sum from hezhi, so "3+5+6" (sum 14) gives 双.
     */
    fun danShuang(jsTag: String, balls: String): String {
        return if (balls.isNotEmpty()) {
            val cout = Integer.parseInt(hezhi(jsTag, balls))
            if (cout % 2 == 0) "双" else "单"
        } else "-"
    }

    fun danShuangOne(i: Int): String {
        return if (i % 2 == 0) "双" else "单"
    }

    /**
     * Values above 13, or negative, give 大; 0 to 13 give 小.
     */
    fun daXiaoPcdd(i: Int): String {
        return if (i < 0 || 13 < i) "大" else "小"
    }

    fun daXiao(jsTag: String, balls: String): String {
        // An empty balls string (no draw yet) gives "-", like danShuang; hezhi is numeric otherwise.
        if (balls.isEmpty()) return "-"
        val cout = Integer.parseInt(hezhi(jsTag, balls))

        // For k3, sums above 10 are 大, e.g. 11; for 3d, sums above 13 are 大; any other tag gives
        // "-".
        return when (jsTag) {
            "k3" -> if (cout < 0 || 10 < cout) "大" else "小"
            "3d" -> if (cout < 0 || 13 < cout) "大" else "小"
            else -> "-"
        }
    }

    /**
     * 0 to 4 give 小, 5 to 9 give 大 and anything else gives "-", then parity is appended, e.g. 7
     * gives "大单" and 12 gives "-双".
     */
    fun typeNumber(s: Int): String {
        return (if (s < 0 || 4 < s) {
            if (5 > s || 9 < s) {
                "-"
            } else {
                "大"
            }
        } else {
            "小"
        }) + (if (s % 2 == 0) "双" else "单")
    }

    /**
     * Returns the spread between the largest and smallest numbers, e.g. ["3","9","1"] gives "8";
     * the list must be non-empty because lis[0] is read first.
     */
    fun methodSub(list: List<String>): String {
        val lis = list.indices.map { i -> Integer.parseInt(list[i]) }
        var max = lis[0]
        var min = lis[0]
        for (i in lis.indices) {
            if (lis[i] > max)
                max = lis[i]
            if (lis[i] < min)
                min = lis[i]
        }
        return "" + (max - min)
    }

    fun qianShan(list: List<Int>): String {
        // Expects exactly three numbers; list[2] throws IndexOutOfBoundsException for shorter
        // lists. Three distinct numbers in a run (in any order) give 顺子, all equal gives 豹子.
        return if (list.size == list.toSet().size) {
            // Distinct values form a run when the largest is two above the smallest.
            if (maxOf(list[0], list[1], list[2]) - minOf(list[0], list[1], list[2]) == 2)
                "顺子"
            else
                "组六"
        } else {
            // Exactly two equal values fall through to 组三.
            if (list.toSet().size == 1)
                "豹子"
            else
                "组三"
        }
    }

    /**
     * Pairs position i with its mirror from the end for i 0 to 4 (with ten numbers: first with
     * tenth, second with ninth and so on), so at least five numbers are needed; a tie counts as 虎,
     * and the five results are joined as "龙|虎|…".
     */
    fun pk10RightHead(balls: String): String {
        val list = balls.split("+")
        val sb = StringBuilder()
        var i = 0
        while (i <= 4) {
            // Compared as numbers, so "01" and "1" are alike and 10 is above 9.
            if (Integer.parseInt(list[i]) > Integer.parseInt(list[list.size - 1 - i])) {
                //A > B
                sb.append("龙")
            } else {
                sb.append("虎")
            }
            if (i != 4)
                sb.append("|")
            ++i
        }
        return sb.toString()
    }

    /**
     * Sums of 15 to 29 are 小 and 30 to 45 are 大, any other sum gives an empty size; parity follows
     * after a space, e.g. "1+2+3+4+5" (sum 15) gives "小 单".
     */
    fun elevenX5(balls: String): String {
        val list = balls.split("+")
        var cout = 0
        for (element in list) {
            cout += Integer.parseInt(element)
        }
        return (when {
            15 <= cout && 29 >= cout -> "小"
            30 <= cout && 45 >= cout -> "大"
            else -> ""
        }) + " " + if (cout % 2 == 0) "双" else "单"
    }

    /**
     * A count of zero or less yields an empty string.
     */
    fun getBlankSpace(count: Int = 1): String {
        val sb = StringBuilder()
        for (i in 0 until count)
            sb.append(" ")
        return sb.toString()
    }

    fun hideSoftInput(mContext: Context, view: View) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun isShowSoftInput(mContext: Context) {

    }

    /**
     * Keeps only the last four characters of a long issue number, e.g. "123456" gives "3456"; null
     * or empty gives "--".
     */
    fun formatQishu(qishu: String?): String {
        if (qishu != null && qishu.isNotEmpty()) {
            return if (qishu.length > 4) {
                qishu.substring(qishu.length - 4, qishu.length)
            } else {
                qishu
            }
        }

        return "--"
    }

    /**
     * Falls back to "1.0" when the package info or its version name is missing.
     */
    fun getVersionName(context: Context) = getPackageInfo(context)?.versionName ?: "1.0"

    /**
     * Produces one quoted "playid#per_price#balls" item with spaces in balls turned into "+", e.g.
     * balls "1 2 3" gives "\"7#2#1+2+3\"" for play 7 at price 2.
     */
    fun CpUtils_format(bean: CommitSubmitBean): String {
        return "\"${bean.playid}#${bean.per_price}#${bean.balls.replace(" ", "+")}\"".trim()
    }

    /**
     * List.toString yields "[a, b]", and removing every space gives a compact JSON-like array such
     * as ["…","…"]; an empty list gives "[]".
     */
    fun CpUtils_format(list: List<CommitSubmitBean>): String {
        val arr = arrayListOf<String>()
        if (list.isNotEmpty()) {
            list.forEach { e ->
                arr.add(CpUtils_format(e))
            }
        }
        return arr.toString().trim().replace(" ", "")
    }

    /**
     * Opens the login screen of the user plugin; the callers below use it when nobody is logged
     * in.
     */
    fun clickToLogin(mContext: Context) {
        RePlugin.startActivity(
            mContext,
            RePlugin.createIntent(
                "co.galrilor.android.plugin.user",
                "com.galrilor.android.plugin.user.login.LoginActivity"
            )
        )
    }

    fun clickToBuyCar(mContext: Context, intent: Intent) {
        RePlugin.startActivity(
            mContext,
            intent,
            "co.galrilor.android.plugin.lottery",
            "co.galrilor.android.plugin.lottery.activity.buycar.BuycarActivity"
        )
    }

    /**
     * Logged-in users get the betting record screen with gameType "1"; anyone else is sent to
     * login.
     */
    fun LotteryClickEvent_clickBettingRecord(mContext: Context) {
        if (LoginUtil.isLogin()) {//要先判断是否登录
            val intent = Intent()
            intent.putExtra("gameType", "1")
            RePlugin.startActivity(
                mContext,
                intent, "co.galrilor.android.plugin.main",
                "co.galrilor.android.plugin.main.ui.me.bettingRecord.BettingRecordActivity"
            )
        } else {
            clickToLogin(mContext)
        }
    }

    fun LotteryClickEvent_clickToTrend(mContext: Context, intent: Intent) {
        RePlugin.startActivity(
            mContext,
            intent,
            "co.galrilor.android.plugin.main",
            "co.galrilor.android.plugin.main.ui.lotto.LottoActivity"
        )
    }

    fun LotteryClickEvent_clickToSheetPath(mContext: Context, intent: Intent) {
        RePlugin.startActivity(
            mContext,
            intent, "co.galrilor.android.plugin.sheetpath",
            "co.galrilor.android.plugin.sheetpath.activity.MainActivity"
        )
    }

    /**
     * Looks up the cart row whose id equals uid and expands its stored JSON into beans; with no
     * row the list stays empty.
     */
    fun CacheUtils_getCacheBuyCar(uid: Int): List<CommitSubmitBean> {
        val list = ArrayList<CommitSubmitBean>()
        (BuyCarDao().findByKeyValues("id", "" + uid) as BuyCarBean?)?.let {

            list.addAll(
                FormAuthUtil.jsonToArrayList(
                    it.jsonlist,
                    CommitSubmitBean::class.java
                )
            )
        }
        return list
    }

    /**
     * Deletes every stored cart row, not just one user's.
     */
    fun CacheUtils_clearCacheBuyCar() {
        BuyCarDao().deleteAll()
    }

    /**
     * Game ids "50" and "55" open the racing plugin's screen, "51" opens this plugin's ladder
     * game, and any other id opens the lottery screen; each branch passes the id as
     * "currentGameId".
     */
    fun clickLottoLadder(mActivity: Activity?, gameid: String) {
        val intent = Intent()
        when (gameid) {
            "50" -> {
                intent.putExtra("currentGameId", gameid)
                RePlugin.startActivity(
                    mActivity,
                    intent, "co.galrilor.android.plugin.gameracing",
                    "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity"
                )
            }
            "55" -> {
                intent.putExtra("currentGameId", gameid)
                RePlugin.startActivity(
                    mActivity,
                    intent, "co.galrilor.android.plugin.gameracing",
                    "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity"
                )
            }
            "51" -> {
                intent.putExtra("currentGameId", gameid)
                RePlugin.startActivity(
                    mActivity,
                    intent, "co.galrilor.android.plugin.gameladder",
                    "co.galrilor.android.plugin.gameladder.LadderGameActivity"
                )
            }
            else -> {
                intent.putExtra("currentGameId", gameid)
                RePlugin.startActivity(
                    mActivity,
                    intent, "co.galrilor.android.plugin.lottery",
                    "co.galrilor.android.plugin.lottery.activity.lottery.LotteryActivity"
                )
            }
        }
    }
}
