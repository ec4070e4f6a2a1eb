/*
 * Builds the user's "mine" page: an advert banner, a member-level badge, cash and points figures,
 * and a set of entries that open other screens. initView attaches one click handler to every
 * entry, registers the fragment on EventBus, and prepares the rounded banner and its image
 * adapter. initData loads the adverts once. onResume and a true UpdateMinEvent reload the profile
 * through getUserBaseInfoAction, which stores it in UserSession.userInfo and then calls upData to
 * render it. Click handlers and the banner delegate read UserSession.userInfo, so several actions
 * do nothing or ask for identity authentication until a fetch has stored a certified profile.
 */
package com.raltevex.mym.ui.fragment.mine

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Outline
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ids.UserSession
import app.util2.AppUtils2
import cn.bingoogolapple.bgabanner.BGABanner
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.style.MaterialStyle
import com.bumptech.glide.load.MultiTransformation
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.GetAppAdvertInfoList
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AppAdvBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.Add_Automobile_insuranceActivity
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.VIP_RenewActivity
import com.raltevex.mym.ui.activity.mine.EditMineMessageActivity
import com.raltevex.mym.ui.activity.mine.FeedbackActivity
import com.raltevex.mym.ui.activity.mine.IdentityAuthenticationActivity
import com.raltevex.mym.ui.activity.mine.LocaleActivity
import com.raltevex.mym.ui.activity.mine.Merchant_settlementActivity
import com.raltevex.mym.ui.activity.mine.MineCollectionActivity
import com.raltevex.mym.ui.activity.mine.MineFirendsActivity
import com.raltevex.mym.ui.activity.mine.MineMessageActivity
import com.raltevex.mym.ui.activity.mine.MinePointsActivity
import com.raltevex.mym.ui.activity.mine.MineProfitsActivity
import com.raltevex.mym.ui.activity.mine.MineTeamActivity
import com.raltevex.mym.ui.activity.mine.MineWithdrawalActivity
import com.raltevex.mym.ui.activity.mine.MyOrderListActivity
import com.raltevex.mym.ui.activity.mine.SettingActivity
import com.raltevex.mym.ui.activity.mine.ShippingAddressActivity
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Every view below is looked up on first access and then cached by lazy, so none of them should be
 * touched before the fragment_mine layout exists.
 */
class MineFragment : AppFragment<NewMainActivity>() {

    private val mMineBgView by lazy { findViewById<AppCompatImageView>(R.id.iv_mine_bg) }
    private val nickNameView by lazy { findViewById<TextView>(R.id.tv_user_nickname) }
    private val addressAndId by lazy { findViewById<TextView>(R.id.tv_member_address_id) }
    private val IvCopy by lazy { findViewById<ImageView>(R.id.iv_copy) }
    private val tv_member_level by lazy { findViewById<ImageView>(R.id.tv_member_level) }
    private val linearLayout_vipTime by lazy { findViewById<LinearLayout>(R.id.linearLayout_vipTime) }
    private val tv_time by lazy { findViewById<TextView>(R.id.tv_time) }
    private val address by lazy { findViewById<TextView>(R.id.tv_my_address) }
    private val TxLimit by lazy { findViewById<TextView>(R.id.tv_mine_tx_limit) }
    private val TxBalance by lazy { findViewById<TextView>(R.id.tv_mine_balance) }
    private val TxProfi by lazy { findViewById<TextView>(R.id.tv_mine_profit) }
    private val JfAmount by lazy { findViewById<TextView>(R.id.tv_integral_amount) }
    private val JfBalance by lazy { findViewById<TextView>(R.id.tv_jf_balance) }
    private val JfProfit by lazy { findViewById<TextView>(R.id.tv_jf_profit) }
    private val avatarView by lazy { findViewById<AppCompatImageView>(R.id.iv_default_ava) }
    private val set_Information by lazy { findViewById<AppCompatImageView>(R.id.iv_set_information) }
    private val banner by lazy { findViewById<BGABanner>(R.id.banner_mine) }
    private val mineAddressView by lazy { findViewById<TextView>(R.id.tv_mine_address) }
    private val mineMessageView by lazy { findViewById<TextView>(R.id.tv_mine_message) }
    private val mineTeamView by lazy { findViewById<TextView>(R.id.tv_mine_team) }
    private val mineSettingView by lazy { findViewById<TextView>(R.id.tv_mine_setting) }
    private val tv_add_merchant by lazy { findViewById<TextView>(R.id.tv_add_merchant) }
    private val feedBackView by lazy { findViewById<TextView>(R.id.tv_mine_feed_back) }
    private val myOrderView by lazy { findViewById<TextView>(R.id.tv_mine_order) }

    private val tv_mine_my_invite by lazy { findViewById<TextView>(R.id.tv_mine_my_invite) }

    private val tvCollectionView by lazy { findViewById<TextView>(R.id.tv_mine_collection) }

    private val tvXjsy_integral by lazy { findViewById<TextView>(R.id.tv_xjsy_integral) }

    private val LlWithdrawal by lazy { findViewById<LinearLayout>(R.id.ll_withdrawal) }

    private val tvIntegral by lazy { findViewById<TextView>(R.id.tv_view_integral) }

    private val tv_auth by lazy { findViewById<TextView>(R.id.tv_auth) }

    private val tv_mine_coupon by lazy { findViewById<TextView>(R.id.tv_mine_coupon) }
    /**
     * Starts as an empty bean and is replaced in upData by whatever UserSession.userInfo holds,
     * which can be null; the points click handler reads this field, so before any fetch it passes
     * the empty bean's values.
     */
    private var userBaseInfo: UserBaseInfoBean? = UserBaseInfoBean()
    /**
     * Kept in the same order as Image_Urls, so a banner position taken from the URL list indexes
     * the matching advert here in the banner delegate.
     */
    private var AppAdv_Images: List<AppAdvBean> = arrayListOf()

    /**
     * URLs are appended in advert order, so position n in the banner is the n-th advert.
     */
    private var Image_Urls: MutableList<String> = mutableListOf()

    override fun initView() {
        // All these views share onClick below. The EventBus registration is guarded because
        // EventBus rejects registering the same subscriber twice; onDestroy undoes it.
        setOnClickListener(mMineBgView, tvCollectionView, mineAddressView, mineMessageView, mineTeamView, tvIntegral, avatarView, mineSettingView, feedBackView, myOrderView, IvCopy, set_Information, linearLayout_vipTime, tvXjsy_integral, LlWithdrawal, address, tv_auth, tv_add_merchant, tv_mine_my_invite, tv_mine_coupon)
        //注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            //判断是否注册
            EventBus.getDefault().register(this)   //注册
        }

        val agentType = UserSession.agentType

        // An agentType of 0 shows the coupon entry; any other value hides it.
        if (agentType == 0) {
            tv_mine_coupon!!.visibility = View.VISIBLE
        } else {
            tv_mine_coupon!!.visibility = View.GONE
        }


        //banner圆角
        banner!!.clipToOutline = true
        // clipToOutline makes the banner draw only inside the rounded rectangle that
        // BannerOutlineProvider supplies.
        banner!!.outlineProvider = BannerOutlineProvider()
        // Each banner item is cast to ImageView and gets its model, a URL string from Image_Urls;
        // the same drawable serves as placeholder and error image.
        banner!!.setAdapter(BGABanner.Adapter<View?, Any?> { banner: BGABanner?, itemView: View?, model: Any?, position: Int ->
            Glide.with(this)
                .load(model)
                .placeholder(R.drawable.ico_no_image3) // 设置占位图
                .error(R.drawable.ico_no_image3) // 设置错误图
                .centerCrop()
                .dontAnimate()
                .into(itemView as ImageView)
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Only the adverts load here; the profile loads in onResume, so it is fetched again every time
     * the page comes back into view.
     */
    override fun initData() {
        getAppAdvertInfoList()
    }

    /**
     * Requests the advert list for showLocation 2 and, on success, fills the banner and installs a
     * tap delegate that uses the advert's jump fields.
     */
    private fun getAppAdvertInfoList() {
        EasyHttp.post(this)
            .api(GetAppAdvertInfoList().apply { showLocation = 2 })
            .request(object : HttpCallback<HttpData<List<AppAdvBean>>>(this) {
                override fun onSucceed(data: HttpData<List<AppAdvBean>>?) {
                    super.onSucceed(data)
                    // A null or empty list returns here, leaving the banner with no data and no
                    // delegate.
                    if (data!!.data.isNullOrEmpty()) return
                    AppAdv_Images = data.data!!
                    if (AppAdv_Images.size != 0) {
                        for (re in AppAdv_Images) Image_Urls.add(re.advertUrl!!)
                        // With exactly one URL, auto play is turned off; with two or more it is
                        // left as configured.
                        if (Image_Urls.size == 1) banner?.setAutoPlayAble(false)
                        banner?.setData(Image_Urls, null)
                        // Only adverts with jumpStatus 1 act on a tap: jumpType 3 opens the car
                        // insurance claim flow, and jumpType 4 opens the friends screen. Any other
                        // combination does nothing, for example jumpStatus 1 with jumpType 2.
                        banner!!.setDelegate { banner: BGABanner?, itemView: View?, model: Any?, position: Int ->
                            if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 3) {
                                val context = context ?: return@setDelegate
                                val userSession = UserSession
                                // The tap is dropped until a profile fetch has set
                                // UserSession.userInfo. With no earlier submit time, the claim
                                // screen opens directly.
                                userSession.userInfo ?: return@setDelegate
                                if (userSession.userInfo!!.cirSubmitTime.isNullOrEmpty()) {
                                    Add_Automobile_insuranceActivity.start(context)
                                } else {
                                    val currentTime = java.util.Date(System.currentTimeMillis())
                                    // The claim screen stays closed while the value that
                                    // getDayDistance returns for the submit time and now is at
                                    // most 365; for example, 200 shows the toast and stops, while
                                    // 366 opens the claim screen.
                                    if (AppUtils2.getDayDistance(AppUtils2.parseDateTime(userSession.userInfo!!.cirSubmitTime), currentTime) <= 365) {
                                        toast("车险报销一年只能报销一次, 可在“花积分”->“车险报销”中查看已提交的车险报销详情")
                                        return@setDelegate
                                    }
                                    Add_Automobile_insuranceActivity.start(context)
                                }
                            } else if (AppAdv_Images[position].jumpStatus == 1 && AppAdv_Images[position].jumpType == 4) {
                                context?.let { MineFirendsActivity.start(it) }
                            }
                        }
                    }
                }

                // A failed advert request only shows the exception message; the banner keeps
                // whatever it had.
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }


    /**
     * Sends the session token with a GET for the profile. On success it stores the result in
     * UserSession.userInfo and renders it through upData; on failure it clears
     * UserSession.account.
     */
    private fun getUserBaseInfoAction() {
        val userBaseInfoApi = UserBaseInfoApi()
        userBaseInfoApi.token = UserSession.token
        EasyHttp.get(this)
            .api(userBaseInfoApi)
            .request(object : HttpCallback<HttpData<UserBaseInfoBean>>(this) {
                override fun onSucceed(data: HttpData<UserBaseInfoBean>?) {
                    // data?.data may be null, which clears the shared profile; upData then skips
                    // its apply block.
                    UserSession.userInfo = data?.data
                    upData()
                }

                override fun onFail(e: Exception?) {
                    UserSession.account = ""
                }
            })
    }


    /**
     * Copies the shared profile into userBaseInfo and fills the badge, VIP row, certification
     * label, name, ID, avatar and the six money and points figures.
     */
    private fun upData() {
        userBaseInfo = UserSession.userInfo
        userBaseInfo?.apply {
            Log.e("", "userBaseInfo!!.memberLevel: ${userBaseInfo!!.memberLevel}")
            var memberLevel = userBaseInfo!!.memberLevel

            // Reset to visible before the when, so a badge hidden for level 0 reappears if a later
            // fetch returns a higher level.
            tv_member_level?.visibility = View.VISIBLE

            // 0 hides the badge and 1 to 7 each pick a drawable; any other level leaves the badge
            // visible with whatever image it already had.
            when (memberLevel) {
                0 -> tv_member_level?.visibility = View.GONE
                1 -> {
                    tv_member_level?.setImageDrawable(application?.getDrawable(R.drawable.ico_vip_vip))
                    Log.e("", "userBaseInfo!!.memberLevel: ${userBaseInfo!!.memberLevel}")
                }
                2 -> {
                    tv_member_level?.setImageDrawable(application?.getDrawable(R.drawable.ico_svip))
                }
                3 -> {
                    tv_member_level?.setImageDrawable(application?.getDrawable(R.drawable.ico_zhur))
                }
                4 -> {
                    tv_member_level?.setImageDrawable(application?.getDrawable(R.drawable.ico_gjzhur))
                }
                5 -> {
                    tv_member_level?.setImageDrawable(application?.getDrawable(R.drawable.ico_gaojidaili))
                }
                6 -> {
                    tv_member_level?.setImageDrawable(application?.getDrawable(R.drawable.ico_cjdaili))
                }
                7 -> {
                    tv_member_level?.setImageDrawable(application?.getDrawable(R.drawable.ico_tejidaili))
                }

            }

            // A null nickName turns into the text "null" after toString, so it is replaced with a
            // default name, and the profile is written back to the session so other readers see it
            // too.
            if (userBaseInfo?.nickName.toString() == "null") {
                userBaseInfo?.nickName = "用户001"
                UserSession.userInfo = userBaseInfo
            }

            // A null or empty vipExpireDays hides the renewal row; "30" shows 年费VIP剩余天数：30.
            if (userBaseInfo!!.vipExpireDays.isNullOrEmpty()) {
                linearLayout_vipTime!!.visibility = View.GONE
            } else {
                linearLayout_vipTime!!.visibility = View.VISIBLE
                tv_time!!.text = "年费VIP剩余天数：${userBaseInfo!!.vipExpireDays}"
            }


            // The label switches to 已实名 and loses its compound drawables only when certification
            // is true; a null certification throws here because of !!.
            if (userBaseInfo?.certification!!) {
                tv_auth?.text = "已实名"
                tv_auth?.setCompoundDrawables(null, null, null, null)
            }

            // The name view shows userMobile, not nickName.
            nickNameView?.text = userBaseInfo?.userMobile.toString()

            addressAndId?.text = "ID: ${userBaseInfo?.mymId}"

            // The avatar is center-cropped and then cut to a circle, with the default avatar as
            // placeholder and error image.
            avatarView?.let {
                GlideApp.with(this@MineFragment)
                    .load(userBaseInfo?.userAvatar)
                    .placeholder(R.drawable.ic_default_ava)     // 设置占位图
                    .error(R.drawable.ic_default_ava)     // 设置错误图
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .into(it)
            }
        }
        // These six lines sit outside the apply block, so they run even when userBaseInfo is null;
        // each value goes through toString and then trimTrailingZeros before display.
        TxLimit?.text = AppUtils2.trimTrailingZeros(userBaseInfo?.availableBalance.toString())
        TxBalance?.text = AppUtils2.trimTrailingZeros(userBaseInfo?.balance.toString())
        TxProfi?.text = AppUtils2.trimTrailingZeros(userBaseInfo?.accruingAmounts.toString())

        JfAmount?.text = AppUtils2.trimTrailingZeros(userBaseInfo?.availableIntegral.toString())
        JfBalance?.text = AppUtils2.trimTrailingZeros(userBaseInfo?.remainingIntegral.toString())
        JfProfit?.text = AppUtils2.trimTrailingZeros(userBaseInfo?.totalIntegral.toString())
    }

    @SingleClick
    override fun onClick(view: View) {
        // Branches compare the tapped view with the cached lazy views, so each entry matches
        // exactly one branch.
        when (view) {
            avatarView, set_Information -> {
                //个人信息

                if (UserSession.token != null) {
                    context?.let { EditMineMessageActivity.start(it) }
                } else context?.let { LoginActivity.start(it, UserSession.account, UserSession.password) }
            }

            linearLayout_vipTime -> {
                //续费
                context?.let { VIP_RenewActivity.start3(it) }
            }

            IvCopy -> {
                //复制

                val mClipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Nothing is copied until a successful profile fetch has set UserSession.userInfo.
                mClipboardManager.setText((UserSession.userInfo ?: return).mymId.toString().trim())
                toast("ID已复制可以发给好友啦~")
            }

            mineMessageView -> {
                //消息
                context?.let { MineMessageActivity.start(it) }
            }

            mineTeamView -> {
                //我的团队
                context?.let { MineTeamActivity.start(it) }
            }

            tvXjsy_integral -> {
                //现金收益
                context?.let { MineProfitsActivity.launch(it) }
            }

            LlWithdrawal -> {
                //我要提现
                context?.let {
                    // Withdrawal opens only for a certified profile; otherwise a dialog offers to
                    // open identity authentication, and cancel just closes it.
                    if (UserSession.userInfo?.certification == true)
                        MineWithdrawalActivity.start(it)
                    else {
                        MessageDialog.build()
                            .setStyle(MaterialStyle.style())
                            .setMessage("\n必须先进行身份认证才能现金提现，您现在是否要进行身份认证？")
                            .setOkButton(
                                "确定"
                            ) { _: MessageDialog?, _: View? ->
                                IdentityAuthenticationActivity.start(it)
                                false
                            }
                            .setCancelButton(
                                "取消"
                            ) { _: MessageDialog?, _: View? -> false }.show()
                    }

                }
            }

            // The three points figures pass as strings, so a missing value arrives as the text
            // "null".
            tvIntegral -> {
                //积分
                context?.let { MinePointsActivity.start(it, userBaseInfo?.availableIntegral.toString(), userBaseInfo?.remainingIntegral.toString(), userBaseInfo?.totalIntegral.toString()) }
            }

            mineSettingView -> {
                //设置
                context?.let { SettingActivity.start(it) }
            }

            feedBackView -> {
                //意见反馈
                context?.let { FeedbackActivity.start(it) }
            }

            myOrderView -> {
                //我的订单
                context?.let { MyOrderListActivity.start(it) }
            }

            tvCollectionView -> {
                //我的收藏
                context?.let { MineCollectionActivity.start(it) }
            }

            // Opens the shipping address screen through launchFrom with 0.
            mineAddressView -> {
                //收货地址
                context?.let { ShippingAddressActivity.launchFrom(it, 0) }
            }

            address -> {
                //我的地区
                context?.let {
                    // Setting a region needs the same certification check and dialog as
                    // withdrawal.
                    if (UserSession.userInfo?.certification == true)
                        LocaleActivity.start(it)
                    else {
                        MessageDialog.build()
                            .setStyle(MaterialStyle.style())
                            .setTitle("")
                            .setMessage("\n必须先进行身份认证才能设置区域，您现在是否要进行身份认证？")
                            .setOkButton(
                                "确定"
                            ) { _: MessageDialog?, _: View? ->
                                IdentityAuthenticationActivity.start(it)
                                false
                            }
                            .setCancelButton(
                                "取消"
                            ) { _: MessageDialog?, _: View? -> false }.show()
                    }
                }
            }

            // The coupon entry only shows a toast.
            tv_mine_coupon -> {
                //我的优惠券
                toast("正在努力开发中...敬请期待后续版本!")
            }

            // Only an uncertified profile opens authentication; a certified one ignores the tap.
            tv_auth -> {
                // 用户认证

                if (userBaseInfo?.certification != true) {
                    context?.let {
                        IdentityAuthenticationActivity.start(it)
                    }
                }
            }

            tv_add_merchant -> {
                //商家入驻
                context?.let {
                    // Merchant settlement is gated on certification the same way as withdrawal and
                    // region.
                    if (UserSession.userInfo?.certification == true)
                        Merchant_settlementActivity.start(it)
                    else {
                        MessageDialog.build()
                            .setStyle(MaterialStyle.style())
                            .setMessage("\n必须先进行身份认证才能使用商家入驻功能，您现在是否要进行身份认证？")
                            .setOkButton(
                                "确定"
                            ) { _: MessageDialog?, _: View? ->
                                IdentityAuthenticationActivity.start(it)
                                false
                            }
                            .setCancelButton(
                                "取消"
                            ) { _: MessageDialog?, _: View? -> false }.show()
                    }
                }
            }

            tv_mine_my_invite -> {
                //我邀请的
                context?.let { MineFirendsActivity.start(it) }
            }
        }
    }


    @Subscribe
    fun onEventMainThread(event: EditMineMessageActivity.UpdateNickNameSuccessEvent) {
    }

    /**
     * An empty areaName is ignored; otherwise the region text is set from the event and the ID
     * line is refreshed from the session.
     */
    @Subscribe
    fun onEventArea(event: EditMineMessageActivity.UpdateAreaSuccessEvent) {
        if (event.areaName.isNotEmpty()) {
            addressAndId?.text = "ID: ${UserSession.userInfo?.mymId}"
            address?.text = event.areaName
        }
    }

    /**
     * Pairs with the guarded register in initView, so the fragment stops getting events once it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        //取消注册事件
        if (EventBus.getDefault().isRegistered(this)) { //判断是否注册
            EventBus.getDefault().unregister(this)
        }
    }


    companion object {
        /**
         * Builds the fragment with the given string stored in its arguments under the key "str".
         */
        fun newInstance(str: String): MineFragment {
            val fragment = MineFragment()
            val args = Bundle()
            args.putString("str", str)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Reloads the profile on each resume, so changes made on screens opened from here show once
     * the user comes back.
     */
    override fun onResume() {
        super.onResume()
        getUserBaseInfoAction()
    }

    /**
     * Posting this event with true makes the fragment reload the profile; false is ignored.
     */
    data class UpdateMinEvent(val Updata: Boolean)

    /**
     * Shares its name with the area handler, but EventBus picks the subscriber by parameter type,
     * so only UpdateMinEvent reaches this one.
     */
    @Subscribe
    fun onEventArea(event: UpdateMinEvent) {
        if (event.Updata) {
            getUserBaseInfoAction()
        }
    }

    // 将banner裁剪为圆角矩形
    private class BannerOutlineProvider : ViewOutlineProvider() {
        /**
         * The outline covers the whole view, with corners of radius 20 in pixels.
         */
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, 20f)
        }
    }
}
