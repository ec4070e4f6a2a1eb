/*
 * Shows the signed-in user's operating-area status by member level and lets them claim a county or
 * city through an address picker. On start it fetches the full area tree into City_list in the
 * background and at once paints the tier rows from the user info cached in UserSession. A tap on a
 * tier row checks the level and whether an area is already held, then opens AddressDialog2 with
 * one of three nested listeners. Each listener writes AreaLevel and AreaId back into the activity,
 * checks the quota count the picker reports, and after a confirmation calls setOperateArea or
 * setOperateArea_gaoji. A successful post re-fetches user info, stores it in UserSession and calls
 * setData again, so the rows show the newly claimed area.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.hjq.base.BaseDialog
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.action.TitleBarAction
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.GetCityApi
import com.raltevex.mym.http.api.OperateAreaApi
import com.raltevex.mym.http.api.SeniorAgentOperateAreaApi
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllOperateAreaInfoBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.dialog.AddressDialog2
import com.hjq.http.EasyHttp
import com.hjq.http.exception.TokenException
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.MessageDialog
import java.util.ArrayList

/**
 * Keeps the last user info and the pending area choice as mutable state; the nested listeners get
 * the activity passed in and write AreaId and AreaLevel on it directly.
 */
class LocaleActivity : AppActivity(), TitleBarAction {

    companion object {
        /**
         * Starts the screen with a plain intent and no extras; everything it shows is loaded in
         * initData.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LocaleActivity::class.java))
        }
    }

    /**
     * 超级VIP 的显示控件
     */
    private val tv_is_svip: TextView? by lazy { findViewById(R.id.tv_is_svip) }
    private val tv_my_svip: TextView? by lazy { findViewById(R.id.tv_my_svip) }
    private val rl_svip: RelativeLayout? by lazy { findViewById(R.id.rl_svip) }

    /**
     * 主任 的显示控件
     */
    private val tv_is_zhur: TextView? by lazy { findViewById(R.id.tv_is_zhur) }
    private val tv_my_zhur: TextView? by lazy { findViewById(R.id.tv_my_zhur) }
    private val rl_zhur: RelativeLayout? by lazy { findViewById(R.id.rl_zhur) }

    /**
     * 高级主任 的显示控件
     */
    private val tv_is_gaozhur: TextView? by lazy { findViewById(R.id.tv_is_gaozhur) }
    private val tv_my_gaozhur: TextView? by lazy { findViewById(R.id.tv_my_gaozhur) }
    private val rl_gaozhur: RelativeLayout? by lazy { findViewById(R.id.rl_gaozhur) }

    /**
     * 高级代理 的显示控件
     */
    private val tv_is_gaodiali: TextView? by lazy { findViewById(R.id.tv_is_gaodiali) }
    private val tv_my_gaodaili: TextView? by lazy { findViewById(R.id.tv_my_gaodaili) }
    private val tv_is_chaodiali: TextView? by lazy { findViewById(R.id.tv_is_chaodiali) }
    /**
     * Although listed with the senior agent views, this label is marked reached from member level
     * 6 up, one level above tv_is_gaodiali.
     */
    private val rl_gaodiali: RelativeLayout? by lazy { findViewById(R.id.rl_gaodiali) }

    /**
     * 特级代理 的显示控件
     */
    private val tv_is_tedaili: TextView? by lazy { findViewById(R.id.tv_is_tedaili) }
    private val tv_my_tedaili: TextView? by lazy { findViewById(R.id.tv_my_tedaili) }
    private val rl_tedaili: RelativeLayout? by lazy { findViewById(R.id.rl_tedaili) }

    /**
     * 省级运营信息列表
     */
    private val tv_yyqq_sj: TextView? by lazy { findViewById(R.id.tv_yyqq_sj) }
    /**
     * Gets a LinearLayoutManager and the adapter at the end of every setData call that has user
     * info; it is hidden together with tv_yyqq_sj and tv_lin1 when the provincial list is null.
     */
    private val rl_view: RecyclerView? by lazy { findViewById(R.id.rl_view) }
    private val tv_lin1: TextView? by lazy { findViewById(R.id.tv_lin1) }


    /**
     * 上级和下级信息
     */
    private val tv_bsy_sj_hint: TextView? by lazy { findViewById(R.id.tv_bsy_sj_hint) }
    private val tv_bsy_sj: TextView? by lazy { findViewById(R.id.tv_bsy_sj) }
    /**
     * Divider hidden only together with the upper-level city row; the lower-level county row hides
     * without it.
     */
    private val tv_line2: TextView? by lazy { findViewById(R.id.tv_line2) }
    private val tv_bsy_xj_hint: TextView? by lazy { findViewById(R.id.tv_bsy_xj_hint) }
    private val tv_bsy_xj: TextView? by lazy { findViewById(R.id.tv_bsy_xj) }


    /**
     * Rebuilt only when the user info carries a provincial list; otherwise it keeps the adapter
     * from an earlier setData call, or null on the first.
     */
    private var Adapter: SuperAdapter? = null
    /**
     * Starts as an empty bean but is replaced by whatever UserSession holds each time setData
     * runs; onClick reads the member level and held area names from here.
     */
    private var userBaseInfo: UserBaseInfoBean? = UserBaseInfoBean()

    /**
     * A fresh builder is made on each click, so a picker never carries data or a listener over
     * from an earlier tap.
     */
    var showFialog: AddressDialog2.Builder? = null
    /**
     * Area id sent by both submit calls; stays -1 until a listener gets a type "3" county pick or
     * a type "2" municipality pick, and otherwise keeps the value from the last such pick.
     */
    var AreaId: Int = -1
    /**
     * Level sent by setOperateArea as a string; every listener overwrites it with the picked
     * Areatype before any check, even on the type "2" branch that then returns early.
     */
    var AreaLevel: Int = 2
    /**
     * Filled by getCityAction; every picker branch in onClick refuses to open while it is empty,
     * which is the case until that request succeeds.
     */
    var City_list: MutableList<AllOperateAreaInfoBean> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_locale
    }

    /**
     * Five rows get the click listener, but onClick has branches for only three of them, so taps
     * on rl_zhur and rl_gaozhur go no further than building the dialog builder.
     */
    override fun initView() {
        setOnClickListener(rl_svip, rl_zhur, rl_gaozhur, rl_gaodiali, rl_tedaili)
    }


    /**
     * Needed because setData, called here, uses Context.getColor(int), which exists from API 23.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        // The area request is asynchronous, so setData below runs first from the cached
        // UserSession info while City_list is still empty.
        getCityAction()
        setData()
    }

    /**
     * 获取所有城市包含下面的区县
     */
    private fun getCityAction() {
        // The wait dialog is dismissed in both callbacks, so it stays up until the area request
        // finishes either way.
        WaitDialog.show("正在获取区域信息~")
        EasyHttp.get(this)
            .api(GetCityApi().apply { setToken(UserSession.getToken()) })
            .request(object : OnHttpListener<HttpData<List<AllOperateAreaInfoBean>>> {

                override fun onSucceed(data: HttpData<List<AllOperateAreaInfoBean>>?) {
                    // Clearing before adding replaces the list rather than appending, so a
                    // repeated call cannot duplicate provinces.
                    City_list.clear()
                    City_list.addAll(data?.getData()!!)
                    WaitDialog.dismiss()
                }

                // On failure City_list keeps its previous contents, empty on first load, so each
                // picker branch then reports that no area data is available.
                override fun onFail(e: Exception?) {
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }


    /**
     * 获取用户信息
     */
    private fun getUserBaseInfoAction() {
        // Called only after a successful submit; it refreshes the cached user so the rows show the
        // newly claimed area.
        EasyHttp.get(this)
            .api(UserBaseInfoApi().apply { setToken(UserSession.getToken()) })
            .request(object : HttpCallback<HttpData<UserBaseInfoBean>>(this) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onSucceed(data: HttpData<UserBaseInfoBean>?) {
                    // Storing into UserSession before setData matters because setData reads the
                    // user from there rather than from this response.
                    UserSession.setUserInfo(data?.getData())
                    setData()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    // A token error also overwrites the stored token, so later requests go out
                    // without the old one.
                    if (e is TokenException) UserSession.setToken("")
                }
            })
    }


    @RequiresApi(Build.VERSION_CODES.M)
    private fun setData() {
        // Reads the session copy, not a response, so it shows whatever was last stored; if nothing
        // is stored, userBaseInfo becomes null and no view changes.
        val bean: UserBaseInfoBean? = UserSession.getUserInfo()
        userBaseInfo = bean

        if (bean != null) {
            // 按用户等级刷新各档位的达标状态和已选区域
            when (bean.memberLevel) {
                // Tiers are cumulative: 0 and 1 show SVIP as not reached, 3 adds the director row,
                // 4 the senior director row, 5 the senior agent row with its county, 6 the
                // tv_is_chaodiali label and 7 the special agent row with its city. Each branch
                // writes only the views it names, so a view a level skips keeps its layout text or
                // what an earlier call wrote. A level outside 0 to 7 matches no branch.
                0, 1 -> {
                    tv_is_svip!!.setText("未达标")
                    tv_is_svip!!.setTextColor(getColor(R.color.login_phone_hint_color))
                    tv_my_svip!!.setText("查看详情")
                    tv_my_svip!!.setTextColor(getColor(R.color.black))
                    // At levels 0 to 4 the senior agent county is shown only if one is already
                    // held, and its colour is left alone; from level 5 a missing name becomes a
                    // prompt instead.
                    if (!bean.seniorAgentCountyName.isNullOrEmpty()) {
                        tv_my_gaodaili!!.setText(bean.seniorAgentCountyName)
                    }
                }
                2 -> {
                    // Level 2 reaches SVIP only when qualificationType is 0; any other value shows
                    // the same not-reached text as levels 0 and 1, in line with the onClick guard
                    // that blocks the SVIP picker below level 3 unless qualificationType is 0.
                    if (bean.qualificationType == 0) {
                        tv_is_svip!!.setText("已达标")
                        tv_is_svip!!.setTextColor(getColor(R.color.product_price))
                        // A null or empty county name shows a prompt to choose one, a held county
                        // shows its name; the same pattern repeats at every level that reaches
                        // SVIP.
                        if (bean.operatorCountyName.isNullOrEmpty()) {
                            tv_my_svip!!.setText("选择我的区县")
                        } else {
                            tv_my_svip!!.setText(bean.operatorCountyName)
                        }
                        tv_my_svip!!.setTextColor(getColor(R.color.product_tab))
                    } else {
                        tv_is_svip!!.setText("未达标")
                        tv_is_svip!!.setTextColor(getColor(R.color.login_phone_hint_color))
                        tv_my_svip!!.setText("查看详情")
                        tv_my_svip!!.setTextColor(getColor(R.color.black))
                    }
                    if (!bean.seniorAgentCountyName.isNullOrEmpty()) {
                        tv_my_gaodaili!!.setText(bean.seniorAgentCountyName)
                    }
                }
                3 -> {
                    tv_is_svip!!.setText("已达标")
                    tv_is_svip!!.setTextColor(getColor(R.color.product_price))
                    if (bean.operatorCountyName.isNullOrEmpty()) {
                        tv_my_svip!!.setText("选择我的区县")
                    } else {
                        tv_my_svip!!.setText(bean.operatorCountyName)
                    }
                    tv_my_svip!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_zhur!!.setText("已达标")
                    tv_is_zhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_zhur!!.setText("查看详情")
                    tv_my_zhur!!.setTextColor(getColor(R.color.product_tab))
                    if (!bean.seniorAgentCountyName.isNullOrEmpty()) {
                        tv_my_gaodaili!!.setText(bean.seniorAgentCountyName)
                    }
                }
                4 -> {
                    tv_is_svip!!.setText("已达标")
                    tv_is_svip!!.setTextColor(getColor(R.color.product_price))
                    if (bean.operatorCountyName.isNullOrEmpty()) {
                        tv_my_svip!!.setText("选择我的区县")
                    } else {
                        tv_my_svip!!.setText(bean.operatorCountyName)
                    }
                    tv_my_svip!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_zhur!!.setText("已达标")
                    tv_is_zhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_zhur!!.setText("查看详情")
                    tv_my_zhur!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_gaozhur!!.setText("已达标")
                    tv_is_gaozhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_gaozhur!!.setText("查看详情")
                    tv_my_gaozhur!!.setTextColor(getColor(R.color.product_tab))
                    if (!bean.seniorAgentCountyName.isNullOrEmpty()) {
                        tv_my_gaodaili!!.setText(bean.seniorAgentCountyName)
                    }
                }
                5 -> {
                    tv_is_svip!!.setText("已达标")
                    tv_is_svip!!.setTextColor(getColor(R.color.product_price))
                    if (bean.operatorCountyName.isNullOrEmpty()) {
                        tv_my_svip!!.setText("选择我的区县")
                    } else {
                        tv_my_svip!!.setText(bean.operatorCountyName)
                    }
                    tv_my_svip!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_zhur!!.setText("已达标")
                    tv_is_zhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_zhur!!.setText("查看详情")
                    tv_my_zhur!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_gaozhur!!.setText("已达标")
                    tv_is_gaozhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_gaozhur!!.setText("查看详情")
                    tv_my_gaozhur!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_gaodiali!!.setText("已达标")
                    tv_is_gaodiali!!.setTextColor(getColor(R.color.product_price))
                    tv_my_gaodaili!!.setTextColor(getColor(R.color.product_tab))
                    if (bean.seniorAgentCountyName.isNullOrEmpty()) {
                        tv_my_gaodaili!!.setText("选择我的区县")
                    } else {
                        tv_my_gaodaili!!.setText(bean.seniorAgentCountyName)
                    }
                }
                6 -> {
                    tv_is_svip!!.setText("已达标")
                    tv_is_svip!!.setTextColor(getColor(R.color.product_price))
                    if (bean.operatorCountyName.isNullOrEmpty()) {
                        tv_my_svip!!.setText("选择我的区县")
                    } else {
                        tv_my_svip!!.setText(bean.operatorCountyName)
                    }
                    tv_my_svip!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_zhur!!.setText("已达标")
                    tv_is_zhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_zhur!!.setText("查看详情")
                    tv_my_zhur!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_gaozhur!!.setText("已达标")
                    tv_is_gaozhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_gaozhur!!.setText("查看详情")
                    tv_my_gaozhur!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_gaodiali!!.setText("已达标")
                    tv_is_gaodiali!!.setTextColor(getColor(R.color.product_price))
                    tv_my_gaodaili!!.setTextColor(getColor(R.color.product_tab))
                    if (bean.seniorAgentCountyName.isNullOrEmpty()) {
                        tv_my_gaodaili!!.setText("选择我的区县")
                    } else {
                        tv_my_gaodaili!!.setText(bean.seniorAgentCountyName)
                    }
                    // Level 6 marks this label reached but writes no area for it.
                    tv_is_chaodiali!!.setText("已达标")
                    tv_is_chaodiali!!.setTextColor(getColor(R.color.product_price))
                }
                7 -> {
                    tv_is_svip!!.setText("已达标")
                    tv_is_svip!!.setTextColor(getColor(R.color.product_price))
                    if (bean.operatorCountyName.isNullOrEmpty()) {
                        tv_my_svip!!.setText("选择我的区县")
                    } else {
                        tv_my_svip!!.setText(bean.operatorCountyName)
                    }
                    tv_my_svip!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_zhur!!.setText("已达标")
                    tv_is_zhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_zhur!!.setText("查看详情")
                    tv_my_zhur!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_gaozhur!!.setText("已达标")
                    tv_is_gaozhur!!.setTextColor(getColor(R.color.product_price))
                    tv_my_gaozhur!!.setText("查看详情")
                    tv_my_gaozhur!!.setTextColor(getColor(R.color.product_tab))
                    tv_is_gaodiali!!.setText("已达标")
                    tv_is_gaodiali!!.setTextColor(getColor(R.color.product_price))
                    tv_my_gaodaili!!.setTextColor(getColor(R.color.product_tab))
                    if (bean.seniorAgentCountyName.isNullOrEmpty()) {
                        tv_my_gaodaili!!.setText("选择我的区县")
                    } else {
                        tv_my_gaodaili!!.setText(bean.seniorAgentCountyName)
                    }
                    tv_is_chaodiali!!.setText("已达标")
                    tv_is_chaodiali!!.setTextColor(getColor(R.color.product_price))
                    tv_is_tedaili!!.setText("已达标")
                    tv_is_tedaili!!.setTextColor(getColor(R.color.product_price))
                    tv_my_tedaili!!.setTextColor(getColor(R.color.product_tab))
                    // Special agent works at city level, so the city name rather than a county is
                    // shown, with the city prompt when it is null or empty; only level 7 may open
                    // the city picker in onClick.
                    if (bean.operatorCityName.isNullOrEmpty()) {
                        tv_my_tedaili!!.setText("选择我的市")
                    } else {
                        tv_my_tedaili!!.setText(bean.operatorCityName)
                    }
                }
            }

            //省级运营信息
            if (bean.userProvineceOperationInfoList != null) {
                // The adapter works on a copy taken here, and setWidget indexes into this copy, so
                // it is fixed at the moment setData runs.
                val list: MutableList<UserBaseInfoBean.UserProvineceOperationInfoEntity>? =
                    bean.userProvineceOperationInfoList?.toMutableList()
                Adapter = object : SuperAdapter(application, list, R.layout.item_locale_yyqq) {

                    override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                        val mTVyyContent: TextView = holder?.itemView?.findViewById(R.id.tv_name)!!
                        val mTVyyTotal: TextView =
                            holder?.itemView?.findViewById(R.id.tv_name_total)!!

                        // Each row shows the province name and the ratio's toString with a percent
                        // sign appended; an integer ratio of 12, for example, reads 12%.
                        mTVyyContent.setText(list!![position].provineceName)
                        mTVyyTotal.setText(list!![position].provineceEarningsRatio.toString() + "%")
                    }
                }

            } else {
                //隐藏相关控件
                tv_yyqq_sj!!.visibility = View.GONE
                // Header, list and divider are hidden together; nothing in this activity sets them
                // visible again.
                rl_view!!.visibility = View.GONE
                tv_lin1!!.visibility = View.GONE
            }

            //上级和下级判断
            if (bean?.bsyCityName != null) {
                // Any non-null city name is shown; only null hides the hint, the name and tv_line2
                // together.
                tv_bsy_sj!!.setText(bean?.bsyCityName)
            } else {
                //隐藏相关控件
                tv_bsy_sj_hint!!.visibility = View.GONE
                tv_bsy_sj!!.visibility = View.GONE
                tv_line2!!.visibility = View.GONE
            }
            if (bean?.bsyCountyName != null) {
                // The lower-level row hides only its hint and name; tv_line2 depends solely on the
                // city check above.
                tv_bsy_xj!!.setText(bean?.bsyCountyName)
            } else {
                //隐藏相关控件
                tv_bsy_xj_hint!!.visibility = View.GONE
                tv_bsy_xj!!.visibility = View.GONE
            }


            // Set on every call that has user info, so after a refresh the list shows the adapter
            // built in this call, or the earlier one if the provincial list was null.
            rl_view?.setLayoutManager(LinearLayoutManager(rl_view?.context))
            rl_view?.setAdapter(Adapter)
        }
    }


    /**
     * 提交所选的运营区域（AreaId、AreaLevel）
     */
    fun setOperateArea() {
        // Sends the current AreaId and AreaLevel as strings, -1 and 2 before any pick; a type "3"
        // pick with id 1024, for example, posts 1024 and 3.
        EasyHttp.post(this)
            .api(OperateAreaApi().apply {
                setToken(UserSession.getToken())
                setAreaId(AreaId.toString())
                setAreaLevel(AreaLevel.toString())
            })
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                // On success the server message is shown and user info is fetched again, which
                // ends in setData repainting the rows.
                override fun onSucceed(result: HttpData<Void?>) {
                    toast(result.getMessage())
                    getUserBaseInfoAction()
                }

                // A failed post leaves the cached user untouched, so the rows keep their current
                // state.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * 提交高级代理所选的运营区域（AreaId）
     */
    fun setOperateArea_gaoji() {
        // Sends only AreaId; the AreaLevel that SeniorAreaListener writes is not part of this
        // request.
        EasyHttp.post(this)
            .api(SeniorAgentOperateAreaApi().apply {
                setToken(UserSession.getToken())
                setAreaId(AreaId.toString())
            })
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                // Same refresh path as setOperateArea: toast the message, then re-fetch user info
                // so the senior agent county appears.
                override fun onSucceed(result: HttpData<Void?>) {
                    toast(result.getMessage())
                    getUserBaseInfoAction()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }


    /**
     * 超级VIP 选择区域后的回调
     */
    class OperateAreaListener(private val activity: LocaleActivity) : AddressDialog2.OnListener {

        /**
         * Called by the picker with the chosen names, ids and counts; here SVIPsum is the quota
         * checked. Type "2" is rejected with a failure toast and type "3" takes AreaId as the
         * county id. Example: type "3" with SVIPsum 29 opens the confirmation, while 30 or more
         * shows the quota-full toast and nothing is posted.
         */
        override fun onAddressSelected(
            dialog: BaseDialog?,
            province: String,
            city: String,
            area: String,
            StreetId: String?,
            CityId: String?,
            AreaId: String?,
            Areatype: String?,
            SVIPsum: Int?,
            Senior: Int?
        ) {
            Log.e("AddressDialog2", "SVIP sum:" + SVIPsum)

            // AreaLevel is written before the type check, so even a rejected type "2" pick leaves
            // 2 in the field.
            activity.AreaLevel = Areatype!!.toInt()
            if (Areatype == "2") {
                activity.toast("该区域设置失败")
                return
            } else if (Areatype == "3") {
                // Any type other than "2" or "3" leaves AreaId at its previous value, -1 if no
                // pick has set it yet.
                activity.AreaId = AreaId!!.toInt()
            }
            if (SVIPsum!! >= 30) {
                activity.toast("该区域名额已满")
            } else {
                // Nothing is posted until the user confirms; cancelling only closes the dialog.
                MessageDialog.build()
                    .setTitle("确认成为该区域代理吗?")
                    .setMessage("确认后将不能再修改哦")
                    .setOkButton("确认") { dialog: MessageDialog, view: View? ->
                        activity.setOperateArea()
                        // Returning false from the OK handler lets DialogX close the dialog once
                        // the post has been started.
                        return@setOkButton false
                    }
                    .setCancelButton("取消") { dialog: MessageDialog?, view: View? -> false }
                    .show()
            }
        }
    }


    /**
     * 高级代理 选择区域后的回调
     */
    class SeniorAreaListener(private val activity: LocaleActivity) : AddressDialog2.OnListener {

        /**
         * Same type handling as OperateAreaListener, but the quota is the Senior count: 0 or less
         * opens the confirmation, and any positive value shows the quota-full toast. Confirming
         * posts through setOperateArea_gaoji, which sends only the area id.
         */
        override fun onAddressSelected(
            dialog: BaseDialog?,
            province: String,
            city: String,
            area: String,
            StreetId: String?,
            CityId: String?,
            AreaId: String?,
            Areatype: String?,
            SVIPsum: Int?,
            Senior: Int?
        ) {
            Log.e("AddressDialog2", "SVIP sum:" + SVIPsum)
            activity.AreaLevel = Areatype!!.toInt()
            if (Areatype == "2") {
                activity.toast("该区域设置失败")
                return
            } else if (Areatype == "3") {
                activity.AreaId = AreaId!!.toInt()
            }
            // Example: Senior 0 leads to the confirmation; Senior 1 leads to the quota-full toast.
            if (Senior!! <= 0) {
                MessageDialog.build()
                    .setTitle("确认成为该区域代理吗?")
                    .setMessage("确认后将不能再修改哦")
                    .setOkButton("确认") { dialog: MessageDialog, view: View? ->
                        activity.setOperateArea_gaoji()

                        return@setOkButton false
                    }
                    .setCancelButton("取消") { dialog: MessageDialog?, view: View? -> false }
                    .show()
            } else {
                activity.toast("该区域名额已满")
            }
        }
    }


    /**
     * 特级代理 选择区域后的回调，只选到市级
     */
    class MunicipalityAreaListener(private val activity: LocaleActivity) : AddressDialog2.OnListener {

        /**
         * Used with ignoreCounty, so the pick ends at a city: type "2" copies CityId into AreaId,
         * and unlike the other listeners there is no early return for it. Confirming posts through
         * setOperateArea with the picked level and that city id.
         */
        override fun onAddressSelected(
            dialog: BaseDialog?,
            province: String,
            city: String,
            area: String,
            StreetId: String?,
            CityId: String?,
            AreaId: String?,
            Areatype: String?,
            SVIPsum: Int?,
            Senior: Int?
        ) {
            Log.e("AddressDialog2", "isMunicipality:" + Areatype)
            Log.e("AddressDialog2", "cityId:" + CityId)

            Log.e("AddressDialog2", "特级sum:" + SVIPsum)
            // For any type other than "2", AreaId keeps the last value written and is posted as
            // is.
            activity.AreaLevel = Areatype!!.toInt()
            if (Areatype == "2") {
                activity.AreaId = CityId!!.toInt()
            }
            // Here any positive count counts as full; SVIPsum 0 opens the confirmation, SVIPsum 1
            // shows the quota-full toast.
            if (SVIPsum!! > 0) {
                activity.toast("该区域名额已满")
            } else {
                MessageDialog.build()
                    .setTitle("确认成为该区域代理吗?")
                    .setMessage("确认后将不能再修改哦")
                    .setOkButton("确认") { dialog: MessageDialog, view: View? ->
                        activity.setOperateArea()
                        return@setOkButton false
                    }
                    .setCancelButton("取消") { dialog: MessageDialog?, view: View? -> false }
                    .show()
            }
        }
    }


    /**
     * All level and held-area checks below read userBaseInfo as the last setData left it, not a
     * fresh copy from the server.
     */
    @SingleClick(1500)
    override fun onClick(view: View) {
        Log.e("", "onClick:SingleClickSingleClickSingleClick ")
        showFialog = AddressDialog2.Builder(this)
        // The guard below lets levels under 3 through only when qualificationType is 0, matching
        // how setData shows the SVIP row at level 2; levels 0 and 1 that pass still get the level
        // toast from the when. A null level counts as 0 in the guard and then matches no branch of
        // the when.
        if (view == rl_svip) {
            // SvipStatus is checked before the level, so a non-zero status blocks the SVIP picker
            // below level 3. From level 3 up setData shows SVIP as reached, so the picker stays
            // open there.
            if ((userBaseInfo!!.memberLevel ?: 0) < 3 && userBaseInfo!!.qualificationType != 0) {
                toast("等级权限未达要求")
                return
            }
            when (userBaseInfo!!.memberLevel) {
                0 -> toast("等级权限未达要求")
                1 -> toast("等级权限未达要求")
                // Levels 2 to 7 share one rule: area data must be loaded and no county may be held
                // yet, since a held county cannot be changed; the picker then reports to
                // OperateAreaListener.
                2 -> if (City_list.size != 0) {
                    if (userBaseInfo!!.operatorCountyName.isNullOrEmpty()) {
                        showFialog?.setData(City_list)
                            ?.selectProvinceByName("")
                            ?.selectCityByName("")
                            ?.setOnListener(OperateAreaListener(this@LocaleActivity))
                            ?.show()

                    } else {
                        toast("暂不支持修改~")
                    }
                } else {
                    toast("未获取到地区数据")
                }
                3 -> if (City_list.size != 0) {
                    if (userBaseInfo!!.operatorCountyName.isNullOrEmpty()) {
                        showFialog?.setData(City_list)
                            ?.selectProvinceByName("")
                            ?.selectCityByName("")
                            ?.setOnListener(OperateAreaListener(this@LocaleActivity))
                            ?.show()
                    } else {
                        toast("暂不支持修改~")
                    }
                } else {
                    toast("未获取到地区数据")
                }
                4 -> if (City_list.size != 0) {
                    if (userBaseInfo!!.operatorCountyName.isNullOrEmpty()) {
                        showFialog?.setData(City_list)
                            ?.selectProvinceByName("")
                            ?.selectCityByName("")
                            ?.setOnListener(OperateAreaListener(this@LocaleActivity))
                            ?.show()
                    } else {
                        toast("暂不支持修改~")
                    }
                } else {
                    toast("未获取到地区数据")
                }
                5 -> if (City_list.size != 0) {
                    if (userBaseInfo!!.operatorCountyName.isNullOrEmpty()) {
                        showFialog?.setData(City_list)
                            ?.selectProvinceByName("")
                            ?.selectCityByName("")
                            ?.setOnListener(OperateAreaListener(this@LocaleActivity))
                            ?.show()
                    } else {
                        toast("暂不支持修改~")
                    }
                } else {
                    toast("未获取到地区数据")
                }
                6 -> if (City_list.size != 0) {
                    if (userBaseInfo!!.operatorCountyName.isNullOrEmpty()) {
                        showFialog?.setData(City_list)
                            ?.selectProvinceByName("")
                            ?.selectCityByName("")
                            ?.setOnListener(OperateAreaListener(this@LocaleActivity))
                            ?.show()
                    } else {
                        toast("暂不支持修改~")
                    }
                } else {
                    toast("未获取到地区数据")
                }
                7 -> if (City_list.size != 0) {
                    if (userBaseInfo!!.operatorCountyName.isNullOrEmpty()) {
                        showFialog?.setData(City_list)
                            ?.selectProvinceByName("")
                            ?.selectCityByName("")
                            ?.setOnListener(OperateAreaListener(this@LocaleActivity))
                            ?.show()
                    } else {
                        toast("暂不支持修改~")
                    }
                } else {
                    toast("未获取到地区数据")
                }
            }
        } else if (view == rl_gaodiali) {
            // Senior agent picks need level 5 or more; levels 2 to 4 and any other value,
            // including 0, 1 and null, get the level toast. A held senior county blocks a second
            // pick.
            when (userBaseInfo!!.memberLevel) {
                2, 3, 4 -> toast("等级权限未达要求")
                5, 6, 7 -> if (City_list.size != 0) {
                    if (userBaseInfo!!.seniorAgentCountyName.isNullOrEmpty()) {
                        showFialog?.setData(City_list)
                            ?.selectProvinceByName("")
                            ?.selectCityByName("")
                            ?.setOnListener(SeniorAreaListener(this@LocaleActivity))
                            ?.show()
                    } else {
                        toast("暂不支持修改~")
                    }
                } else {
                    toast("未获取到地区数据")
                }
                else -> toast("等级权限未达要求")
            }
        } else if (view == rl_tedaili) {
            // Only level 7 may claim a city, and only while operatorCityName is null or empty.
            when (userBaseInfo!!.memberLevel) {
                7 -> if (City_list.size != 0) {
                    if (userBaseInfo!!.operatorCityName.isNullOrEmpty()) {
                        // ignoreCounty keeps the picker at city level, which is what
                        // MunicipalityAreaListener expects when it reads CityId for a type "2"
                        // pick.
                        showFialog?.setData(City_list)
                            ?.selectProvinceByName("")
                            ?.selectCityByName("")
                            ?.ignoreCounty()
                            ?.setOnListener(MunicipalityAreaListener(this@LocaleActivity))
                            ?.show()
                    } else {
                        toast("暂不支持修改~")
                    }
                } else {
                    toast("未获取到地区数据")
                }
                else -> toast("等级权限未达要求")
            }
        }
    }
}
