/*
 * A bottom-anchored betting dialog where the user types a stake on an in-dialog keyboard and the
 * dialog shows the bet count, the total amount and the top single-bet payout. Builder-style
 * setters fill the title, issue, details, tag, position and odds; they can run before show()
 * because the views are inflated in the constructor. onCreate then sizes the window, attaches the
 * four-column quick-amount grid and wires the listeners in initEvent. Every edit to the input, or
 * switch between yuan and jiao, recomputes the totals through setZhushuAndJinE and setYingli. The
 * submit buttons hand the stake, divided by 10 in jiao mode, to OnLotteryCommitListener.
 */
package co.galrilor.android.plugin.gameladder.Utils

import android.app.Activity
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import co.galrilor.android.plugin.gameladder.Adapter.MoneyTagAdapter
import co.galrilor.android.plugin.gameladder.Model.CommitSubmitBean
import co.galrilor.android.plugin.gameladder.R

import org.jetbrains.anko.dip

/**
 * All views are looked up once in the constructor through initView, so the setters and onCreate
 * depend on those references being non-null.
 */
class KeyBoradDialog(context: Activity) : AlertDialog(context, R.style.myDialog), View.OnClickListener {

    /**
     * 打开所用上下文
     */
    private val mContext = context
    /**
     * 主视图
     */
    private var mView: View? = null
    /**
     * 键盘弹出时的主view
     */
    private var rl__keyboard: RelativeLayout? = null
    /**
     * 中间内容容器
     */
    private var dialog_content: LinearLayout? = null
    /**
     * 完成按钮
     */
    private var tv_complete: TextView? = null
    /**
     * 关闭按钮
     */
    private var img_close: ImageView? = null
    /**
     * 标题
     */
    private var dialog_tv_title: TextView? = null
    /**
     * 标题上的期数
     */
    private var tv_buy_qishu: TextView? = null
    /**
     * 详情
     */
    private var tv_xiangqing: TextView? = null
    /**
     * 一键购买
     */
    private var dialog_tv_commit: TextView? = null
    /**
     * 加入购物车
     */
    private var dialog_tv_addcar: TextView? = null
    /**
     * 若中奖单注最高可中金额
     */
    private var tv_yingli: TextView? = null
    /**
     * 输入的钱数
     */
    private var et_input_money: EditText? = null
    /**
     * 自定义的键盘工具类
     */
    private var keyboardUtil: KeyboardUtil? = null
    /**
     * 总金额
     */
    private var tv_zongjine: TextView? = null
    /**
     * 注数
     */
    private var tv_zhushu: TextView? = null

    /**
     * Holds the quick-amount tags; onCreate gives it a four-column grid.
     */
    private var rv_money: RecyclerView? = null

    /**
     * Picks yuan (rb_mode_yuan, mode 0) or jiao (rb_mode_jiao, mode 1); the listener in initEvent
     * updates mode from it.
     */
    private var rg_mode: RadioGroup? = null
    /**
     * 当前是元模式还是角模式
     */
    private var mode: Int = 0

    /**
     * Assigned in onCreate before initEvent runs, because initEvent registers the tag click
     * listener on it with !!.
     */
    private var moneyTagAdapter: MoneyTagAdapter? = null

    /**
     * Bet count times the typed amount in raw input units; setZongJinE divides it by 10 for
     * display in jiao mode.
     */
    private var mTotalMoney: Double = 0.0

    private var yingliMoney: Double = 0.0
    /**
     * 彩种tag
     */
    private var tag: String = ""
    /**
     * 位置标识
     */
    private var position: String = ""

    /**
     * Shown only when setWanfaType receives a non-zero type.
     */
    private var xq_scroll_view: ScrollView? = null

    private var mOnLotteryCommitListener: OnLotteryCommitListener? = null

    /**
     * Odds set by setPeiLv; afterTextChanged multiplies the typed amount by it to get the payout
     * shown in tv_yingli.
     */
    private var mPeiLv: Double = 0.0
    /**
     * Kept so that afterTextChanged can recompute the total with the latest bet count without the
     * caller passing it again.
     */
    private var mZhuShu: Int = 0

    /**
     * Besides toggling the details area, a non-zero value with position "1" selects the buy and
     * add-to-cart labels and callbacks.
     */
    private var wanfaType = 0 //玩法的类型

    init {
        initView()
    }

    /**
     * 提交点击回调接口
     */
    interface OnLotteryCommitListener {
        /**
         * price is already scaled to yuan; mode is the label "元" or "角" and modes is the mode
         * number as a string ("0" or "1").
         */
        fun buyCommit(price: Double, mode: String, modes: String)
        /**
         * totalPrice is the displayed total text, not a number.
         */
        fun addBuyCar(totalPrice: String, price: Double, mode: String, modes: String)
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // Inflated with no parent; onCreate later installs it as the content view.
        mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_keyborad_layout, null)
        et_input_money = mView?.findViewById<EditText>(R.id.et_input_money)
        rl__keyboard = mView?.findViewById<RelativeLayout>(R.id.rl__keyboard)
        dialog_content = mView?.findViewById<LinearLayout>(R.id.dialog_content)
        img_close = mView?.findViewById<ImageView>(R.id.img_close)
        tv_complete = mView?.findViewById<TextView>(R.id.tv_complete)
        dialog_tv_title = mView?.findViewById(R.id.dialog_tv_title)
        tv_buy_qishu = mView?.findViewById(R.id.tv_buy_qishu)
        tv_xiangqing = mView?.findViewById(R.id.tv_xiangqing)
        dialog_tv_commit = mView?.findViewById(R.id.dialog_tv_commit)
        dialog_tv_addcar = mView?.findViewById(R.id.dialog_tv_addcar)
        tv_yingli = mView?.findViewById(R.id.tv_yingli)
        tv_zongjine = mView?.findViewById(R.id.tv_zongjine)
        tv_zhushu = mView?.findViewById(R.id.tv_zhushu)
        rv_money = mView?.findViewById(R.id.rv_money)
        rg_mode = mView?.findViewById(R.id.rg_mode)
        xq_scroll_view = mView?.findViewById(R.id.xq_scroll_view)
        // Built from the same root view and input field, so the keyboard types straight into
        // et_input_money.
        keyboardUtil = KeyboardUtil(context, mView, et_input_money)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bottom gravity with MATCH_PARENT width and height, plus zero decor padding, makes the
        // dialog fill the screen edge to edge.
        val window= window!!
        val params = window.attributes
        params!!.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes = params
        setContentView(mView!!)
        val manager = GridLayoutManager(mContext, 4)

        // The adapter uses the dialog's context and the fixed tag list, and it must exist before
        // initEvent attaches its item click listener.
        val adapter = MoneyTagAdapter(context, initMoenyTagList())
        moneyTagAdapter = adapter
        rv_money!!.layoutManager = manager
        rv_money!!.adapter = adapter
        // Listeners and the button-label choice are set up here, so setTag, setPosition and
        // setWanfaType must be called before show() for those labels to take effect.
        initEvent()
        showMySoftInput()
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        img_close!!.setOnClickListener(this)
        tv_complete!!.setOnClickListener(this)
        dialog_tv_commit!!.setOnClickListener(this)
        dialog_tv_addcar!!.setOnClickListener(this)
        et_input_money!!.setOnClickListener(this)
        //监听输入框的文字改变来做事件处理
        et_input_money!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // Runs after every edit, including the ones made by quick-amount taps, so the bet
            // count, total and payout always follow the current text.
            override fun afterTextChanged(editable: Editable?) {
                //动态设置注数显示
                setZhushuAndJinE(mZhuShu)

                //判断当前输入的数是否改变当前盈利
                val text = editable.toString()
                // An empty field shows a payout of 0.00 rather than parsing an empty string.
                if (text.isEmpty()) {
                    setCurrYingLi(0.0)
                } else {
                    // For example, typing 20 with odds 1.9 passes 38.0, which setYingli shows as
                    // 38.00, or as 3.80 in jiao mode.
                    setCurrYingLi(text.toDouble() * mPeiLv)
                }
            }
        })
        //监听选中状态的改变
        rg_mode!!.setOnCheckedChangeListener { group, checkId ->
            //总金额模式切换
            val strPrice = et_input_money!!.text.toString()
            // When the typed amount contains a decimal point, the switch is ignored: mode keeps
            // its old value and nothing is redrawn.
            if (strPrice.isEmpty() || !strPrice.contains(".")) {
                when (checkId) {
                    R.id.rb_mode_yuan -> {
                        mode = 0
                        setZongJinE()
                        // Redraws from the current input times mPeiLv.
                        setCurrYingLi(getInputPrice() * mPeiLv)
                    }
                    R.id.rb_mode_jiao -> {
                        mode = 1
                        setZongJinE()
                        setCurrYingLi(getInputPrice() * mPeiLv)
                    }
                    else -> {

                    }
                }
            }
        }
        //点击数字标签的事件
        moneyTagAdapter!!.setOnItemClickListener { view, holder, position ->
            var money = moneyTagAdapter!!.data[position].toString()
            // A tag such as "￥50" becomes "50" before it is written to the field.
            money = if (money.isNotEmpty()) money.replace("￥", "") else ""
            // Replacing the text fires afterTextChanged, so the totals refresh without an explicit
            // call.
            et_input_money!!.text = Editable.Factory.getInstance().newEditable(money)
            // Moves the cursor to the end of the new amount.
            et_input_money!!.setSelection(money.length)
        }

        // Nothing is relabeled unless both tag and position are non-empty, so the layout's default
        // labels and close button stay in place.
        if (tag != "" && position != "") {
            if (tag.length >= 2) {
                val temp = tag.substring(0, 2)
                // Tags starting with "ff", "sf" or "wf", or position "1" with a non-zero play
                // type, get the purchase/cart layout; every other case gets confirm/cancel with
                // the close button hidden.
                if (temp == "ff" || temp == "sf" || temp == "wf" || (position == "1" && wanfaType != 0)) {
                    dialog_tv_addcar?.text = "加入购物车"
                    dialog_tv_commit?.text = "一键购买"
                    img_close?.visibility = View.VISIBLE
                } else {
                    //本期购买窗 关闭按钮隐藏
                    dialog_tv_addcar?.text = "取消"
                    dialog_tv_commit?.text = "确定"
                    img_close?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 设置玩法种类，类型不为0时显示详情部分
     *
     * @param type 玩法类型
     * @return 通用购买dialog
     */
    fun setWanfaType(type: Int): KeyBoradDialog {
        wanfaType = type
        // The margin is changed on a copy of the layout params and written back below so that the
        // new layout takes effect.
        val lp = dialog_content!!.layoutParams as RelativeLayout.LayoutParams
        // Type 0 hides the details and pushes the content down to 70dp; any other type shows the
        // details with a 50dp top margin.
        when (wanfaType) {
            0 -> {
                xq_scroll_view!!.visibility = View.GONE
                lp.topMargin = mContext.dip(70)
            }

            else -> {
                xq_scroll_view!!.visibility = View.VISIBLE
                lp.topMargin = mContext.dip(50)

            }
        }
        dialog_content!!.layoutParams = lp
        return this
    }

    /**
     * Handlers are picked by comparing identity with the stored view references.
     */
    override fun onClick(v: View?) {
        if (v === img_close) {//关闭全部
            hideMySoftInput()
            dismiss()
        } else if (v === tv_complete) {//完成按钮（隐藏键盘
            hideMySoftInput()
        } else if (v === dialog_tv_commit) {//提交
            // Submit does nothing when tag or position is empty, and it also does nothing when no
            // listener is set.
            if (tag != "" && position != "") {
                val temp = tag.take(2)
                // Uses take(2), which also copes with tags shorter than two characters; unlike the
                // check in initEvent, it does not require at least two characters.
                if (temp == "ff" || temp == "wf" || temp == "sf" || (position == "1" && wanfaType != 0)) {
                    if (mOnLotteryCommitListener != null) {
                        if (et_input_money!!.text.toString().isNotEmpty()) {
                            val price = et_input_money!!.text.trim().toString().toDouble()
                            // In 角 mode the amount is divided by 10, so an input of 20 is passed
                            // as 2.0 with modes "1".
                            mOnLotteryCommitListener!!.buyCommit(if (getModes() != 0) price / 10 else price, getMode(), "" + getModes())
                            dismiss()
                        } else {
                            Toast.makeText(context, "请输入金额！", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // Apart from the tag condition, this branch sends the same buyCommit call as
                    // the one above.
                    if (mOnLotteryCommitListener != null) {
                        if (et_input_money!!.text.toString().isNotEmpty()) {
                            val price = et_input_money!!.text.trim().toString().toDouble()
                            // An empty field shows a toast and keeps the dialog open; otherwise
                            // the dialog closes after the callback.
                            mOnLotteryCommitListener!!.buyCommit(if (getModes() != 0) price / 10 else price, getMode(), "" + getModes())
                            dismiss()
                        } else {
                            Toast.makeText(context, "请输入金额！", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        } else if (v === dialog_tv_addcar) {//加入购物车
            // Add-to-cart uses the same tag and position gate as submit.
            if (tag != "" && position != "") {
                val temp = tag.take(2)
                if (temp == "ff" || temp == "wf" || temp == "sf" || (position == "1" && wanfaType != 0)) {
                    if (mOnLotteryCommitListener != null) {

                        if (et_input_money!!.text.toString().isNotEmpty()) {
                            val price = et_input_money!!.text.trim().toString().toDouble()
                            // The total argument is the rendered text of tv_zongjine, including
                            // its 元 suffix.
                            mOnLotteryCommitListener!!.addBuyCar(tv_zongjine!!.text.toString(), if (getModes() != 0) price / 10 else price, getMode(), "" + getModes())

                            dismiss()

                        } else {
                            Toast.makeText(context, "请输入金额！", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // In the confirm/cancel layout this button acts as cancel: it closes the
                    // dialog without calling the listener, and only when a listener is set.
                    if (mOnLotteryCommitListener != null) dismiss()
                }
            }
        } else if (v === et_input_money) {//点击输入框显示键盘
            showMySoftInput()
        }
    }

    /**
     * 设置提交点击事件
     *
     * @param onLotteryCommitListener 点击接口
     * @return 本对象
     */
    fun setOnLotteryCommitListener(onLotteryCommitListener: OnLotteryCommitListener): KeyBoradDialog {
        mOnLotteryCommitListener = onLotteryCommitListener
        return this
    }

    /**
     * 显示自定义软键盘
     */
    private fun showMySoftInput(): KeyBoradDialog {
        //显示键盘
        if (rl__keyboard!!.visibility != View.VISIBLE) {
            // Showing the container only when it is hidden keeps repeated taps on the input from
            // calling showKeyboard again.
            rl__keyboard!!.visibility = View.VISIBLE
            keyboardUtil!!.showKeyboard()
        }
        return this
    }

    /**
     * 隐藏自定义软键盘
     */
    private fun hideMySoftInput() {
        keyboardUtil!!.hideKeyboard()
        rl__keyboard!!.visibility = View.GONE
    }

    /**
     * 获取当前输入框的价格
     *
     * @return floatPrice
     */
    fun getInputPrice(): Float {
        // Returns 0 for an empty field; a non-empty field is parsed as a Float.
        return if (et_input_money!!.text.isEmpty())
            0f
        else
            et_input_money!!.text.toString().toFloat()
    }


    /**
     * 获取当前的总金额
     *
     * @return 总金额
     */
    fun getTotalMoney(): Double {
        // Raw bet count times the amount, not divided for jiao mode.
        return mTotalMoney
    }

    /**
     * 当前模式
     *
     * @return mode
     */
    fun getMode(): String {
        // Any mode value other than 1 maps to "元".
        return if (mode == 0) "元" else if (mode == 1) "角" else "元"
    }

    /**
     * 当前模式
     *
     * @return mode
     */
    fun getModes(): Int {
        return mode
    }

    /**
     * 设置彩种名字
     *
     * @param name 彩种名字
     * @return 本对象
     */
    fun setTitleCpName(name: String): KeyBoradDialog {
        dialog_tv_title!!.text = name
        return this
    }

    /**
     * 设置标题栏期数
     *
     * @param qishu 期数
     * @return 本对象
     */
    fun setTitleQishu(qishu: String): KeyBoradDialog {
        // Puts the issue number in red inside the "第…期" text, which is rendered through
        // setTextForHtml.
        val ts = String.format("第<font color=\"#e33939\">%s</font>期", qishu)
        tv_buy_qishu!!.text = setTextForHtml(ts)
        return this
    }

    /**
     * 设置详情文本
     *
     * @param xqStr 详情文本
     * @return 本对象
     */
    fun setXiangqing(xqStr: String): KeyBoradDialog {
        tv_xiangqing!!.text = CommonUtils.setTextForHtml(xqStr)
        return this
    }

    /**
     * 设置随机的详情
     *
     * @param list 详情
     * @return 视图dialog
     */
    fun setXiangqing(list: List<CommitSubmitBean>?): KeyBoradDialog {
        // A null or empty list leaves the details text empty.
        val xhNumStr = StringBuilder()
        if (list != null && list.isNotEmpty()) {
            for (num in list) {
                xhNumStr.append(num.xiangqing)
                xhNumStr.append(" ")
            }
        }
        // Items are joined with spaces, trimmed, and then every space becomes a comma, so spaces
        // inside an item also turn into commas: items "1 2" and "3" give "1,2,3".
        tv_xiangqing?.text = xhNumStr.toString().trim().replace(" ", ",")

        return this
    }

    /**
     * 设置当前的彩种tag
     *
     * @param mTag 当前彩种tag
     * @return 本对象
     */
    fun setTag(mTag: String): KeyBoradDialog {
        tag = mTag
        return this
    }

    /**
     * 设置当前的位置标识
     *
     * @param mPosition 位置标识
     * @return 本对象
     */
    fun setPosition(mPosition: String): KeyBoradDialog {
        position = mPosition
        return this
    }

    /**
     * 设置注数和金额
     *
     * @param zhushu 注数
     * @return 本对象
     */
    fun setZhushuAndJinE(zhushu: Int): KeyBoradDialog {
        // Remembered so that later text changes reuse this count.
        mZhuShu = zhushu
        mTotalMoney = 0.0
        val moenyStr = et_input_money!!.text.toString().trim()
        // A blank field keeps the total at 0.0.
        if (!moenyStr.isBlank())
            // For example, 2 bets with an input of 20 give mTotalMoney 40.0.
            mTotalMoney = zhushu.toDouble() * moenyStr.toDouble()
        //注数
        val zs = String.format("<font color=\"#e33939\">%d</font>注", zhushu)
        tv_zhushu!!.text = setTextForHtml(zs)
        setZongJinE()
        return this
    }

    /**
     * 根据按钮选择的模式来进行计算总的金额
     */
    private fun setZongJinE() {
        // The displayed total is scaled by the current mode, while mTotalMoney itself is never
        // changed here.
        val jeMoney: Double = when (mode) {
            0 -> {//元模式
                mTotalMoney
            }
            else -> {//角模式
                val strPrice = et_input_money!!.text.toString()
                // In jiao mode, an empty input or one containing a decimal point is shown
                // unscaled; otherwise it is divided by 10, so a total of 40.0 shows as 4.00元.
                if (strPrice.isEmpty() ||
                        strPrice.contains(".")) {
                    mTotalMoney
                } else {
                    mTotalMoney / 10
                }
            }
        }
        // The amount is formatted to two decimals in red, followed by 元.
        val je = String.format("<font color=\"#e33939\">%.2f</font>元", jeMoney)
        tv_zongjine!!.text = setTextForHtml(je)
    }

    /**
     * 当金额变化时就回调处理若中奖信息
     */
    fun setYingLi(yingli: Double): KeyBoradDialog {
        // Stores the value and renders it through the same mode-aware path as the typed payout.
        yingliMoney = yingli
        setYingli(yingli)
        return this
    }

    /**
     * 设置赔率
     *
     * @param peilv 赔率
     */
    fun setPeiLv(peilv: Double): KeyBoradDialog {
        mPeiLv = peilv
        return this
    }

    private fun setMaxMoney(peilv: Double) {
    }

    /**
     * 设置盈利
     *
     * @param yingli 盈利
     */
    private fun setYingli(yingli: Double) {
        // Uses the same jiao-mode rule as setZongJinE: divide by 10 only when the input is
        // non-empty and has no decimal point.
        val yingliJe: Double = when (mode) {
            0 -> {//元模式
                yingli
            }
            else -> {//角模式
                val strPrice = et_input_money!!.text.toString()
                if (strPrice.isEmpty() || strPrice.contains(".")) {
                    yingli
                } else {
                    yingli / 10
                }
            }
        }
        // The payout is drawn in green with two decimals.
        val max = String.format("若中奖，单注最高中：<font color=\"#22ac38\">%.2f</font>元", yingliJe)
        tv_yingli!!.text = setTextForHtml(max)
    }

    /**
     * The entry point for payouts derived from the typed amount; it only forwards to setYingli.
     */
    private fun setCurrYingLi(price: Double) {
        setYingli(price)
    }

    /**
     * textView 加载文本，有富文本就设置对应富文本
     *
     * @param html 加载的文本内容
     */
    fun setTextForHtml(html: String): Spanned? {
        val text: Spanned
        // On API 24 and above, fromHtml is called with the heading and div line-break flags; older
        // versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(html, Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV)
        } else {
            @Suppress("DEPRECATION")
            text = Html.fromHtml(html)
        }
        return text
    }


    /**
     * 初始化快捷金钱标签
     *
     * @return list
     */
    private fun initMoenyTagList(): List<String> {
        // These four amounts fill the four-column grid as one row.
        val list = ArrayList<String>()
        list.add("￥50")
        list.add("￥100")
        list.add("￥200")
        list.add("￥500")
        return list
    }
}
