package co.galrilor.android.plugin.gameladder.Utils

import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import co.galrilor.android.commonlib.db.table.BuyCarDao
import co.galrilor.android.plugin.gameladder.Model.CommitSubmitBean
import co.galrilor.android.test.login.LoginUtil

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class CommonUtilsTest {

    private val activity = Robolectric.setupActivity(Activity::class.java)

    @After
    fun signOut() {
        // loggedIn lives in a process-wide object, so without this reset bettingRecordNeedsSignIn
        // would leave every later test signed in.
        LoginUtil.loggedIn = false
    }

    /**
     * nextStartedActivity takes the intent out of the shadow's queue, so calls in a row return the
     * launches in the order they happened.
     */
    private fun started(): Pair<ComponentName?, Intent> {
        val intent = shadowOf(activity).nextStartedActivity
        return intent.component to intent
    }

    @Test
    fun drawAnalysis() {
        // hezhi adds the numbers separated by '+', so 1+2+3 gives 6. An empty draw gives "-".
        assertEquals(listOf("6", "-"), listOf(CommonUtils.hezhi("k3", "1+2+3"), CommonUtils.hezhi("k3", "")))
        // danShuang judges the parity of the sum: 1+3=4 gives 双 and 1+2=3 gives 单.
        assertEquals(listOf("双", "单", "-"), listOf(CommonUtils.danShuang("k3", "1+3"), CommonUtils.danShuang("k3", "1+2"), CommonUtils.danShuang("k3", "")))
        assertEquals(listOf("双", "单"), listOf(CommonUtils.danShuangOne(4), CommonUtils.danShuangOne(7)))
        // For k3, a sum of 11 is 大 and 10 is 小. For 3d, 14 is 大 and 13 is 小. The type ssc, and an
        // empty draw, give "-".
        assertEquals(listOf("大", "小", "大", "小", "-", "-"), listOf(
            CommonUtils.daXiao("k3", "5+6"), CommonUtils.daXiao("k3", "5+5"),
            CommonUtils.daXiao("3d", "7+7"), CommonUtils.daXiao("3d", "6+7"), CommonUtils.daXiao("ssc", "5+6"), CommonUtils.daXiao("k3", "")))
        // The boundary of daXiaoPcdd lies between 13 (小) and 14 (大), and 0 counts as 小.
        assertEquals(listOf("小", "小", "大"), listOf(CommonUtils.daXiaoPcdd(0), CommonUtils.daXiaoPcdd(13), CommonUtils.daXiaoPcdd(14)))
        // typeNumber puts size and parity together: 4 gives 小双 and 5 gives 大单. For 10 the size
        // part is "-" while the parity part is still 双.
        assertEquals(listOf("小双", "大单", "-双"), listOf(CommonUtils.typeNumber(4), CommonUtils.typeNumber(5), CommonUtils.typeNumber(10)))
        assertEquals("7", CommonUtils.methodSub(listOf("3", "9", "2")))
        // The result is size and parity separated by a space. For 1+11 the size part is empty, so
        // the text starts with the space.
        assertEquals(listOf("小 单", "大 双", " 双"), listOf(CommonUtils.elevenX5("1+2+3+4+5+6"), CommonUtils.elevenX5("10+10+10"), CommonUtils.elevenX5("1+11")))
    }

    @Test
    fun qianShanTellsRunsApart() {
        // Three consecutive numbers are 顺子 in any order. Three equal numbers are 豹子, and a pair is
        // 组三, even with the pair split as in 5,1,5. Three distinct numbers that are not a run,
        // such as 1,2,4, are 组六.
        assertEquals(listOf("顺子", "顺子", "顺子", "组六", "豹子", "组三"), listOf(
            listOf(1, 2, 3), listOf(3, 2, 1), listOf(2, 1, 3), listOf(1, 2, 4), listOf(5, 5, 5), listOf(5, 1, 5)
        ).map { CommonUtils.qianShan(it) })
    }

    @Test
    fun pk10RightHeadComparesNumbers() {
        // The ten numbers are paired from the ends inward: 1st with 10th, 2nd with 9th, and so on.
        // 9 against 10 gives 虎, which a string comparison would not, since "9" sorts after "10". 5
        // against 2 gives 龙. The tie between 03 and 3 gives 虎.
        assertEquals("虎|虎|龙|虎|龙", CommonUtils.pk10RightHead("9+03+5+1+6+2+4+2+3+10"))
    }

    @Test
    fun moneyText() {
        // The results are text with two decimals. 1.1 + 2.2 must read 3.30 even though the double
        // sum is not exact, and 3.5 - 2.3 must read 1.20.
        assertEquals(listOf("6.00", "3.30", "1.20"), listOf(
            CommonUtils.jiSuanJingE(2.0, 3.0), CommonUtils.doubleAdd(1.1, 2.2), CommonUtils.doubelSub(3.5, 2.3)))
        // 2/3 comes out as 0.67, so the value is rounded rather than cut at the scale. A negative
        // scale must throw.
        assertEquals(0.67, CommonUtils.doubleDiv(2.0, 3.0, 2), 0.0)
        assertTrue(runCatching { CommonUtils.doubleDiv(1.0, 3.0, -1) }.isFailure)
        assertEquals(listOf("3.46", "0.00"), listOf(CommonUtils.getStringOutE(3.456), CommonUtils.getStringOutE(0.0)))
        // The cast to String? picks the String overload. Null, empty and non-numeric text all give
        // "0.00".
        assertEquals(listOf("12.50", "0.00", "0.00", "0.00"), listOf(
            CommonUtils.getStringOutE("12.5"), CommonUtils.getStringOutE(null as String?), CommonUtils.getStringOutE(""), CommonUtils.getStringOutE("abc")))
        // Trailing zeros after a decimal point are removed, yet 3.00 keeps one zero as 3.0. The
        // 10, which has no decimal point, keeps its zero.
        assertEquals(listOf("2.5", "3.0", "10", ""), listOf("2.500", "3.00", "10", "").map { CommonUtils.subZeroAndDot(it) })
    }

    @Test
    fun isNumericTakesOnlyNumbers() {
        // A sign is allowed. A point must be followed by digits, so "4." fails. Empty text and
        // null are both false.
        assertEquals(listOf(true, true, true, false, false, false, false),
            listOf("12", "-3", "+4.5", "1a5", "4.", "", null).map { CommonUtils.isNumeric(it) })
    }

    @Test
    fun listsAndNumberText() {
        // Signed integers are pulled out of mixed text, so the minus sign before 3 is kept.
        assertEquals(listOf(12, -3, 7), CommonUtils.getValueFromString("a12b-3c7"))
        // The ends are trimmed and the text is split on single spaces, so the double space leaves
        // an empty element. An empty string gives an empty list.
        assertEquals(listOf("1", "", "2"), CommonUtils.getStrArr(" 1  2 "))
        assertEquals(listOf("1", "2"), CommonUtils.getStrArr("1,2", ","))
        assertEquals(emptyList<String>(), CommonUtils.getStrArr(""))
        // The result is true only when every element matches the pattern, so an empty list gives
        // false.
        assertEquals(listOf(true, false, false), listOf(
            CommonUtils.checkArrIs(listOf("1", "22"), "^\\d+$"), CommonUtils.checkArrIs(listOf("1", "x"), "^\\d+$"), CommonUtils.checkArrIs(emptyList(), ".")))
        // Duplicates are dropped and the first-seen order is kept: 3, 1, 2.
        assertEquals(listOf("3", "1", "2"), CommonUtils.checkRepeatArr(listOf("3", "1", "3", "2", "1")))
        // true means all elements differ.
        assertEquals(listOf(true, false), listOf(CommonUtils.checkRepeat(listOf("1", "2")), CommonUtils.checkRepeat(listOf("1", "1"))))
        // An eight-character input is cut to its last four characters, and a three-character one
        // is kept whole. Empty text and null both give "--".
        assertEquals(listOf("0123", "123", "--", "--"), listOf("20240123", "123", "", null).map { CommonUtils.formatQishu(it) })
        assertEquals("   ", CommonUtils.getBlankSpace(3))
        // The expected value is the current day as yyyy-MM-dd in the default locale and time zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(Date()), CommonUtils.getTodayDate())
    }

    @Test
    fun htmlAndColourText() {
        // setTextForHtml parses the markup, so the tags vanish and only the text remains.
        assertEquals("大单", CommonUtils.setTextForHtml("<b>大</b>单").toString())
        // The alpha byte is dropped. The digits are lower-case and padded to six places, so
        // 0x0A0B0C keeps its leading zeros.
        assertEquals(listOf("#00a0ff", "#0a0b0c"), listOf(CommonUtils.toHexEncoding(0xFF00A0FF.toInt()), CommonUtils.toHexEncoding(0x0A0B0C)))
        val colour = CommonUtils.getColor(activity, android.R.color.holo_red_dark)
        val text = CommonUtils.formatTextWithColor(activity, android.R.color.holo_red_dark, "12") as Spanned
        assertEquals("第 12 期", text.toString())
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        // The colour span covers only "12", characters 2 to 4 of "第 12 期". Its colour is the
        // resource colour with full alpha forced.
        assertEquals(listOf(2, 4, colour or 0xFF000000.toInt()), listOf(text.getSpanStart(span), text.getSpanEnd(span), span.foregroundColor))
        // The colour here is the fixed #ff0000 and does not come from the activity's resources.
        assertEquals("<font color=\"#ff0000\">08</font>", CommonUtils.formatTextHistoryNumber(activity, "08"))
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-xhdpi")
    fun deviceAndAppInfo() {
        assertEquals(0xFFCC0000.toInt(), CommonUtils.getColor(activity, android.R.color.holo_red_dark))
        // The qualifiers give 320x480 dp at density 2, which is 640x960 pixels.
        assertEquals(listOf(640, 960), CommonUtils.getScreenSize(activity).toList())
        // 10.5 dp is 21 px in both directions. px2dip turns 21 px into 10.5 and rounds it up to
        // 11.
        assertEquals(listOf(21, 21, 11), listOf(CommonUtils.dip2px(activity, 10.5f), CommonUtils.dp2px(activity, 10.5f), CommonUtils.px2dip(activity, 21)))
        assertEquals("gameladder", CommonUtils.getAppName(activity))
        assertEquals("co.galrilor.android.plugin.gameladder", CommonUtils.getPackageInfo(activity)!!.packageName)
        assertEquals("1.0", CommonUtils.getVersionName(activity))

        val input = EditText(activity)
        activity.setContentView(input)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(input, 0)
        assertTrue(shadowOf(imm).isSoftInputVisible)
        // The keyboard is shown for that exact view first, so this checks that hideSoftInput
        // closes it.
        CommonUtils.hideSoftInput(activity, input)
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }

    @Test
    fun betSubmissionText() {
        val one = CommitSubmitBean("11", "2", "1 2 3")
        // A bean becomes a quoted "playid#per_price#balls" string, with the spaces in balls turned
        // into '+' and xiangqing left out. A list becomes a JSON array of such strings, and an
        // empty list becomes [].
        assertEquals("\"11#2#1+2+3\"", CommonUtils.CpUtils_format(one))
        assertEquals("[\"11#2#1+2+3\",\"12#5#4\"]", CommonUtils.CpUtils_format(listOf(one, CommitSubmitBean("12", "5", "4"))))
        assertEquals("[]", CommonUtils.CpUtils_format(emptyList<CommitSubmitBean>()))
    }

    @Test
    fun navigationToOtherPlugins() {
        CommonUtils.clickToLogin(activity)
        assertEquals(ComponentName("co.galrilor.android.plugin.user", "com.galrilor.android.plugin.user.login.LoginActivity"), started().first)
        val given = Intent().putExtra("k", "v")
        // The intent passed to clickToBuyCar is the one started, so its extra "k" reaches the
        // cart.
        CommonUtils.clickToBuyCar(activity, given)
        assertEquals(ComponentName("co.galrilor.android.plugin.lottery", "co.galrilor.android.plugin.lottery.activity.buycar.BuycarActivity") to "v",
            started().let { it.first to it.second.getStringExtra("k") })
        CommonUtils.LotteryClickEvent_clickToTrend(activity, given)
        assertEquals(ComponentName("co.galrilor.android.plugin.main", "co.galrilor.android.plugin.main.ui.lotto.LottoActivity"), started().first)
        CommonUtils.LotteryClickEvent_clickToSheetPath(activity, given)
        assertEquals(ComponentName("co.galrilor.android.plugin.sheetpath", "co.galrilor.android.plugin.sheetpath.activity.MainActivity"), started().first)
    }

    @Test
    fun bettingRecordNeedsSignIn() {
        // While signed out, the betting-record click goes to the login screen instead.
        CommonUtils.LotteryClickEvent_clickBettingRecord(activity)
        assertEquals("com.galrilor.android.plugin.user.login.LoginActivity", started().first!!.className)
        LoginUtil.loggedIn = true
        CommonUtils.LotteryClickEvent_clickBettingRecord(activity)
        val (component, intent) = started()
        assertEquals(ComponentName("co.galrilor.android.plugin.main", "co.galrilor.android.plugin.main.ui.me.bettingRecord.BettingRecordActivity"), component)
        // Once signed in, the betting record opens with gameType "1".
        assertEquals("1", intent.getStringExtra("gameType"))
    }

    @Test
    fun clickLottoLadderRoutesByGameId() {
        // Game ids 50 and 55 go to the racing plug-in, 51 to this plug-in's LadderGameActivity,
        // and any other id, such as 1, to the general LotteryActivity. Each launch carries the id
        // as currentGameId.
        val routes = listOf("50", "55", "51", "1").map { id ->
            CommonUtils.clickLottoLadder(activity, id)
            val (component, intent) = started()
            assertEquals(id, intent.getStringExtra("currentGameId"))
            component!!.className
        }
        assertEquals(listOf(
            "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity",
            "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity",
            "co.galrilor.android.plugin.gameladder.LadderGameActivity",
            "co.galrilor.android.plugin.lottery.activity.lottery.LotteryActivity"), routes)
        // With a null context nothing is started.
        CommonUtils.clickLottoLadder(null, "51")
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun cartCache() {
        BuyCarDao.database().insert(BuyCarDao.TABLE, null, ContentValues().apply {
            put("id", "7")
            put("jsonlist", "[{\"playid\":\"11\",\"per_price\":2,\"balls\":\"1 2\",\"xiangqing\":\"大\"}]")
        })
        assertEquals(listOf(CommitSubmitBean("11", "2", "1 2", "大")), CommonUtils.CacheUtils_getCacheBuyCar(7))
        // An id with no row gives an empty list rather than null.
        assertEquals(emptyList<CommitSubmitBean>(), CommonUtils.CacheUtils_getCacheBuyCar(8))
        CommonUtils.CacheUtils_clearCacheBuyCar()
        assertEquals(emptyList<CommitSubmitBean>(), CommonUtils.CacheUtils_getCacheBuyCar(7))
    }
}
