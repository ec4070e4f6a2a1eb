/*
 * Shows the user's sign-in rewards: point and balance labels, streak counters, and which claim
 * buttons are enabled. Each onResume runs getUserBaseInfoAction, which stores the user in
 * UserSession, switches sections by expireVipMember, then calls getUserSignInInfo, whose result
 * setSignInData draws. Taps in onClick open list screens, post a reward claim, withdraw from the
 * pot, or start a reward video through loadRewardVideo; RewardLoadListener calls signInByVideo
 * once the reward is verified. Every successful claim, withdrawal or video sign-in calls
 * getUserSignInInfo again to redraw. EventBus registration in initView and unregistration in
 * onDestroy bracket the UpdateSinginEvent subscription.
 */
package com.raltevex.mym.ui.fragment.singin

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppFragment
import com.raltevex.mym.http.api.OutGoldenBeanApi
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.api.UserSignInInfoApi
import com.raltevex.mym.http.api.receiveAwardBySignInApi
import com.raltevex.mym.http.api.signInByVideoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.SignInDetailsInfoBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.main.NewMainActivity
import com.raltevex.mym.ui.activity.main.VIPActivity
import com.raltevex.mym.ui.activity.main.VIP_RenewActivity
import com.raltevex.mym.ui.activity.singin.Singin_Point_listActivity
import com.raltevex.mym.ui.activity.singin.Singin_jd_listActivity
import com.raltevex.mym.ui.activity.singin.Singin_jddh_listActivity
import com.raltevex.mym.ui.activity.singin.Singin_jdg_listActivity
import com.tb.mob.TbManager
import com.tb.mob.bean.RewardPosition
import com.tb.mob.config.TbRewardVideoConfig
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.hjq.http.EasyHttp
import com.hjq.http.exception.TokenException
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.dialogs.TipDialog
import app.ids.SlotIds
import app.ids.UserSession
import app.util2.AppUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Hosted by NewMainActivity through AppFragment. The IWXAPIEventHandler methods onReq and onResp
 * have empty bodies, so any WeChat SDK request or response delivered here has no effect.
 */
class SingInFragment : AppFragment<NewMainActivity>(), IWXAPIEventHandler {
    companion object {
        /**
         * Stores str in the arguments Bundle under the key "str"; the framework keeps arguments
         * when it re-creates the fragment.
         */
        fun newInstance(str: String): SingInFragment {
            val args = Bundle()
            val fragment = SingInFragment()
            args.putString("str", str)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Sends a GET with the session token. On success it shows the server message as a success tip,
     * reloads sign-in info so the balance and pot labels change, and closes the confirmation
     * overlay. On failure it only toasts the message.
     */
    private fun OutGoldenBean() {
        EasyHttp.get(this)
            .api(OutGoldenBeanApi()
                .apply { setToken(UserSession.getToken()) })
            .request(object :
                HttpCallback<HttpData<Void?>>(this) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onSucceed(result: HttpData<Void?>) {
                    TipDialog.show(result.message, WaitDialog.TYPE.SUCCESS)
                    getUserSignInInfo()
                    // The overlay closes only on success, so after a failure it stays open and the
                    // user can retry with tv_jdg_yes or close it with tv_jdg_cean.
                    findViewById<RelativeLayout>(R.id.rl_dialog).visibility = View.GONE
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })

    }

    /**
     * Every successful request in this class ends here. result.data goes straight to
     * setSignInData, which dereferences it with !!, so a success reply without data throws there.
     */
    private fun getUserSignInInfo() {
        EasyHttp.get(this)
            .api(UserSignInInfoApi()
                .apply { setToken(UserSession.getToken()) })
            .request(object :
                HttpCallback<HttpData<SignInDetailsInfoBean>>(this) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onSucceed(result: HttpData<SignInDetailsInfoBean>) {
                    setSignInData(result.data)
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })

    }

    /**
     * Dispatches by comparing the tapped view with each view registered in initView; the first
     * matching branch wins. Paired buttons share an action: tv_singin and tv_singin_vip start the
     * video, tv_receive7 and tv_receive7_vip both claim type 2.
     */
    @SuppressLint("UseRequireInsteadOfGet")
    @SingleClick
    override fun onClick(view: View) {

        if (view == findViewById<TextView>(R.id.tv_Point_detail)){
            // activity!! throws if the fragment is no longer attached when the tap is handled.
            Singin_Point_listActivity.start(activity!!)

        }else if (view == findViewById<TextView>(R.id.tv_jd_detail)){
            Singin_jd_listActivity.start(activity!!)

        }else if (view == findViewById<TextView>(R.id.tv_jd_dh)){
            // The balance is parsed back from the tv_Myjd label. A fractional value is truncated
            // to a whole number, and empty or unreadable text counts as 0.
            Singin_jddh_listActivity.startWithMyjd(activity!!,
                findViewById<TextView>(R.id.tv_Myjd)!!.text.toString().toDoubleOrNull()?.toInt() ?: 0)

        }else if (view == findViewById<TextView>(R.id.tv_jdg_detail)){
            Singin_jdg_listActivity.start(activity!!)

        }else if (view == findViewById<TextView>(R.id.tv_jdg_out)){
            // Only the exact text "0" counts as an empty pot; any other text, including a label
            // not yet filled by setSignInData, opens the confirmation overlay.
            if (findViewById<TextView>(R.id.tv_Myjdg)!!.text.toString()=="0"){
                TipDialog.show("金豆罐中没有金豆～",WaitDialog.TYPE.WARNING)
            }else{
                // From the overlay, tv_jdg_yes calls OutGoldenBean and tv_jdg_cean only hides it
                // again.
                findViewById<RelativeLayout>(R.id.rl_dialog).visibility = View.VISIBLE
            }



        }else if (view == findViewById<TextView>(R.id.tv_jdg_cean)){
            findViewById<RelativeLayout>(R.id.rl_dialog).visibility = View.GONE

        }else if (view == findViewById<TextView>(R.id.tv_jdg_yes)){
            OutGoldenBean()

        }else if (view == findViewById<RelativeLayout>(R.id.rl_dialog)){


        }else if (view ==findViewById<TextView>(R.id.tv_singin) || view == findViewById<TextView>(R.id.tv_singin_vip)){
            // This loading dialog is dismissed in RewardLoadListener by onExposure or
            // onRewardVideoCached; onFail shows an error tip.
            WaitDialog.show("正在加载...")
            // playNow is false, so the SDK only caches the video and onRewardVideoCached starts
            // playback itself.
            loadRewardVideo(false,TbManager.Orientation.VIDEO_VERTICAL)

        }else if (view ==findViewById<TextView>(R.id.tv_singin_lq) || view == findViewById<TextView>(R.id.tv_singin_vip_lq)){
            // Type 1 goes with the buttons setSignInData enables when isEverydayRewards is 1; type
            // 2 with isSevenDaysRewards; type 3 with isYearVipRewards.
            receiveAwardBySignIn(1)

        }else if (view == findViewById<TextView>(R.id.tv_receive7_vip)){
            receiveAwardBySignIn(2)
        }else if (view == findViewById<TextView>(R.id.tv_receive_365_vip)){
            receiveAwardBySignIn(3)

        }else if (view == findViewById<TextView>(R.id.tv_receive7)){
            receiveAwardBySignIn(2)

        }else if (view == findViewById<TextView>(R.id.tv_kt_vip)){
            // memberLevel 0 opens VIPActivity; any other level opens the renewal screen. The !!
            // throws if no user info is stored yet, e.g. before getUserBaseInfoAction has
            // succeeded.
            val userBean = UserSession.getUserInfo()!!
            if (userBean.memberLevel==0) {
                VIPActivity.start(activity!!)
            }else{
                VIP_RenewActivity.start3(activity!!)
            }
        }



    }

    /**
     *领取签到奖励
     */
    private fun receiveAwardBySignIn(rewardsType: Int) {
        // Sends the token and rewardsType as a POST. The server decides whether the claim is
        // valid; on success the message is shown and sign-in info reloaded, which normally flips
        // the claimed button to its disabled state.
        EasyHttp.post(this)
            .api(receiveAwardBySignInApi()
                .apply { setToken(UserSession.getToken())
                     setRewardsType(rewardsType)
                })
            .request(object :
                HttpCallback<HttpData<SignInDetailsInfoBean?>>(this) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onSucceed(result: HttpData<SignInDetailsInfoBean?>) {
                    TipDialog.show(result.message, WaitDialog.TYPE.SUCCESS)
                    getUserSignInInfo()

                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })

    }

    /**
     * Each numeric field is turned into text with toString and passed through trimTrailingZeros;
     * labels for gains get a leading "+". Three independent blocks then set the daily, seven-day
     * and yearly buttons, and two task rows get a colour and icon. A null bean throws at the first
     * !!.
     */
    private fun setSignInData(detailsInfoBean: SignInDetailsInfoBean?) {
        val text = findViewById<TextView>(R.id.tv_Point)
        text.text = AppUtils2.trimTrailingZeros(detailsInfoBean!!.remainingIntegral.toString())
        findViewById<TextView>(R.id.tv_Myjd)!!.text =
            AppUtils2.trimTrailingZeros(detailsInfoBean.goldenBean.toString())
        findViewById<TextView>(R.id.tv_Myjdg)!!.text =
            AppUtils2.trimTrailingZeros(detailsInfoBean.goldenBeanPot.toString())

        // Several values appear twice because the non-VIP and VIP layouts mirror each other:
        // goldenBeanPot here and in tv_Myjdg, everydayAddGoldenBean in tv_point_video_jd and
        // tv_video_jd, sevenDaysAddGoldenBean in tv_point_7_jd and tv_video_jd_7.
        findViewById<TextView>(R.id.tv_jd_sum)!!.text =
            "+"+ AppUtils2.trimTrailingZeros(detailsInfoBean.goldenBeanPot.toString())

        findViewById<TextView>(R.id.tv_point_video)!!.text =
            "+"+AppUtils2.trimTrailingZeros(detailsInfoBean.everydayAddIntegral.toString())
        findViewById<TextView>(R.id.tv_point_video_jd)!!.text =
            "+"+AppUtils2.trimTrailingZeros(detailsInfoBean.everydayAddGoldenBean.toString())
        findViewById<TextView>(R.id.tv_singin_7)!!.text =
            AppUtils2.trimTrailingZeros(detailsInfoBean.sevenSignInDays.toString())



        findViewById<TextView>(R.id.tv_point_7)!!.text =
            "+"+AppUtils2.trimTrailingZeros(detailsInfoBean.sevenDaysAddIntegral.toString())
        findViewById<TextView>(R.id.tv_point_7_jd)!!.text =
            "+"+ AppUtils2.trimTrailingZeros(detailsInfoBean.sevenDaysAddGoldenBean.toString())

        //365天
        findViewById<TextView>(R.id.tv_point_365_jd)!!.text =
            "+"+AppUtils2.trimTrailingZeros(detailsInfoBean.oneYearAddGoldenBean.toString())

        findViewById<TextView>(R.id.tv_video_jd)!!.text =
            "+"+AppUtils2.trimTrailingZeros(detailsInfoBean.everydayAddGoldenBean.toString())


        //vip连续签到
        findViewById<TextView>(R.id.tv_singin_7_vip)!!.text =
            AppUtils2.trimTrailingZeros(detailsInfoBean.sevenSignInDays.toString())

        findViewById<TextView>(R.id.tv_video_jd_7)!!.text =
            "+"+AppUtils2.trimTrailingZeros(detailsInfoBean.sevenDaysAddGoldenBean.toString())

        findViewById<TextView>(R.id.tv_singin_365_vip)!!.text =
            AppUtils2.trimTrailingZeros(detailsInfoBean.yearVipTotalDays.toString())

        findViewById<TextView>(R.id.tv_singin_365_jd)!!.text =
            "+"+ AppUtils2.trimTrailingZeros(detailsInfoBean.oneYearAddGoldenBean.toString())


        //设置非vip是否签到
        if (detailsInfoBean.isEverydayRewards!=null&&detailsInfoBean.isEverydayRewards == 1) {
            //可以领取
            findViewById<TextView>(R.id.tv_singin_lq).visibility=View.VISIBLE
            // Daily button state, checked in order: a reward waiting (isEverydayRewards is 1)
            // shows the enabled claim button; otherwise a completed sign-in (isSignIn is 1) shows
            // it disabled; otherwise the video button shows. A null flag counts as not 1.
            findViewById<TextView>(R.id.tv_singin_lq).text = "领取奖励"
            findViewById<TextView>(R.id.tv_singin_lq).isEnabled=true
            findViewById<TextView>(R.id.tv_singin_lq).setBackgroundDrawable(resources
                .getDrawable(R.drawable.ico_singin_video_bt_bg))
            // The claim button and the video button are never both visible, so each tap has one
            // meaning.
            findViewById<TextView>(R.id.tv_singin).visibility=View.GONE

            //vip
            findViewById<TextView>(R.id.tv_singin_vip_lq).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_singin_vip_lq).text = "领取奖励"
            findViewById<TextView>(R.id.tv_singin_vip_lq).isEnabled=true
            findViewById<TextView>(R.id.tv_singin_vip_lq).setBackgroundDrawable(resources
                .getDrawable(R.drawable.ico_singin_video_bt_bg))
            findViewById<TextView>(R.id.tv_singin_vip).visibility=View.GONE
        }else{
            // Signed in with nothing left to claim: the same claim button stays visible but
            // disabled, with the second background as the visual cue. A disabled view does not
            // deliver clicks, so onClick is not reached.
            if (detailsInfoBean.isSignIn != null &&detailsInfoBean.isSignIn == 1) {
                findViewById<TextView>(R.id.tv_singin_lq).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_singin_lq).text = "已签到"
                findViewById<TextView>(R.id.tv_singin_lq).isEnabled=false
                findViewById<TextView>(R.id.tv_singin_lq).setBackgroundDrawable(resources
                    .getDrawable(R.drawable.ico_singin_video_bt_bg2))
                findViewById<TextView>(R.id.tv_singin).visibility=View.GONE

                //vip
                findViewById<TextView>(R.id.tv_singin_vip_lq).visibility=View.VISIBLE
                findViewById<TextView>(R.id.tv_singin_vip_lq).text = "已签到"
                findViewById<TextView>(R.id.tv_singin_vip_lq).isEnabled=false
                findViewById<TextView>(R.id.tv_singin_vip_lq).setBackgroundDrawable(resources
                    .getDrawable(R.drawable.ico_singin_video_bt_bg2))
                findViewById<TextView>(R.id.tv_singin_vip).visibility=View.GONE

            } else {
                // Neither flag is 1, so the user has not signed in today; the video button leads
                // through loadRewardVideo to signInByVideo.
                findViewById<TextView>(R.id.tv_singin_lq).visibility=View.GONE
                findViewById<TextView>(R.id.tv_singin).visibility=View.VISIBLE

                //vip
                findViewById<TextView>(R.id.tv_singin_vip_lq).visibility=View.GONE
                findViewById<TextView>(R.id.tv_singin_vip).visibility=View.VISIBLE

            }
        }



        //设置连续签到非vip
        if (detailsInfoBean.isSevenDaysRewards != null &&detailsInfoBean.isSevenDaysRewards == 1) {
            // The seven-day buttons are enabled only when isSevenDaysRewards is exactly 1; null or
            // any other value disables both and swaps in the second background.
            findViewById<TextView>(R.id.tv_receive7).isEnabled=true
            findViewById<TextView>(R.id.tv_receive7).setBackgroundDrawable(resources
                .getDrawable(R.drawable.ico_singin_video_bt_bg))

            //vip
            findViewById<TextView>(R.id.tv_receive7_vip).isEnabled=true
            findViewById<TextView>(R.id.tv_receive7_vip).setBackgroundDrawable(resources
                .getDrawable(R.drawable.ico_singin_video_bt_bg))
        } else {
            findViewById<TextView>(R.id.tv_receive7).isEnabled=false
            findViewById<TextView>(R.id.tv_receive7).setBackgroundDrawable(resources
                .getDrawable(R.drawable.ico_singin_video_bt_bg2))

            //vip
            findViewById<TextView>(R.id.tv_receive7_vip).isEnabled=false
            findViewById<TextView>(R.id.tv_receive7_vip).setBackgroundDrawable(resources
                .getDrawable(R.drawable.ico_singin_video_bt_bg2))
        }
        // Only the VIP layout has a yearly claim button; it follows isYearVipRewards the same way.
        if (detailsInfoBean.isYearVipRewards != null&&detailsInfoBean.isYearVipRewards == 1) {
            findViewById<TextView>(R.id.tv_receive_365_vip).isEnabled=true
            findViewById<TextView>(R.id.tv_receive_365_vip).setBackgroundDrawable(resources
                .getDrawable(R.drawable.ico_singin_video_bt_bg))
        } else {
            findViewById<TextView>(R.id.tv_receive_365_vip).isEnabled=false
            findViewById<TextView>(R.id.tv_receive_365_vip).setBackgroundDrawable(resources
                .getDrawable(R.drawable.ico_singin_video_bt_bg2))
        }
        //任务1
        val drawable1: Drawable
        // Both drawables are vals assigned once in each branch, which Kotlin's definite-assignment
        // check accepts.
        val drawable2: Drawable
        // Task 1 counts as met only when yearVipTotalDays is exactly 365: 365 gets the green
        // colour and the tick icon, 364 the grey colour and the cross icon.
        if (detailsInfoBean.yearVipTotalDays == 365){
            findViewById<TextView>(R.id.tv_365_tj1)!!.setTextColor(resources.getColor(R.color.color_47B694))
            drawable1 = resources.getDrawable(R.drawable.ico_singin_v)
            findViewById<TextView>(R.id.tv_365_tj1).setCompoundDrawablesWithIntrinsicBounds(
                drawable1,
                null,
                null,
                null)
        }else{
            findViewById<TextView>(R.id.tv_365_tj1)!!.setTextColor(resources.getColor(R.color.color_9999))
            drawable1 = resources.getDrawable(R.drawable.ico_singin_x)
            findViewById<TextView>(R.id.tv_365_tj1).setCompoundDrawablesWithIntrinsicBounds(
                drawable1,
                null,
                null,
                null)
        }
        //任务2
        if (detailsInfoBean.yearVipTotalDays!! <=365 && detailsInfoBean.goldenBeanPot!!.toInt() >=677){
            // Task 2 needs yearVipTotalDays at most 365 and goldenBeanPot, after toInt, at least
            // 677: a pot of 677 passes, 676 does not. A null in either field throws from !!.
            findViewById<TextView>(R.id.tv_365_tj2)!!.setTextColor(resources.getColor(R.color.color_47B694))
            drawable2 = resources.getDrawable(R.drawable.ico_singin_v)
            findViewById<TextView>(R.id.tv_365_tj2).setCompoundDrawablesWithIntrinsicBounds(
                drawable2,
                null,
                null,
                null)
        }else{
            findViewById<TextView>(R.id.tv_365_tj2)!!.setTextColor(resources.getColor(R.color.color_9999))
            drawable2 = resources.getDrawable(R.drawable.ico_singin_x)
            findViewById<TextView>(R.id.tv_365_tj2).setCompoundDrawablesWithIntrinsicBounds(
                drawable2,
                null,
                null,
                null)
        }

    }

    /**
     * 看视频签到
     */
    fun signInByVideo(){
        // In this class only RewardLoadListener.onRewardVerify calls it. The GET marks today's
        // sign-in; the reload then moves the daily button to its claim or signed state.
        EasyHttp.get(this)
            .api(signInByVideoApi()
                .apply { setToken(UserSession.getToken()) })
            .request(object :
                HttpCallback<HttpData<SignInDetailsInfoBean?>>(this) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun onSucceed(result: HttpData<SignInDetailsInfoBean?>) {
                    TipDialog.show(result.message, WaitDialog.TYPE.SUCCESS)
                    getUserSignInInfo()

                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })

    }


    /**
     * Reached through EventBus while the fragment is registered; an event carrying false is
     * ignored, true reloads user and sign-in info.
     */
    @Subscribe
    fun UpdateSinginEvent(event: UpdateSinginEvent) {
        if (event.Updata)
            getUserBaseInfoAction()

    }

    /**
     * Nested in the fragment, so senders post SingInFragment.UpdateSinginEvent(true) to ask for a
     * reload.
     */
    data class UpdateSinginEvent(val Updata: Boolean)


    /**
     * Runs on every resume and on UpdateSinginEvent. Sign-in info is requested only after user
     * info succeeds, so the sections are switched before the labels are filled.
     */
    fun getUserBaseInfoAction() {
        EasyHttp.get(this)
            .api(UserBaseInfoApi()
                .apply { setToken(UserSession.getToken()) })
            .request(object :
                HttpCallback<HttpData<UserBaseInfoBean>>(this) {
                override fun onSucceed(data: HttpData<UserBaseInfoBean>?) {
                    // The stored user is what onClick and loadRewardVideo later read, so this must
                    // succeed before a VIP or video tap.
                    UserSession.setUserInfo(data?.data)
                    // Read back from UserSession rather than from data; the !! throws if the reply
                    // carried no user.
                    val userBean = UserSession.getUserInfo()!!
                    // An expired VIP membership hides rl_point and ll_Singin_MyPoint and shows
                    // rl_jd; otherwise the reverse.
                    if (userBean.expireVipMember){
                       findViewById<LinearLayout>(R.id.rl_point)!!.visibility=View.GONE
                       findViewById<LinearLayout>(R.id.ll_Singin_MyPoint)!!.visibility=View.GONE
                       findViewById<LinearLayout>(R.id.rl_jd)!!.visibility=View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.rl_point)!!.visibility=View.VISIBLE
                        findViewById<LinearLayout>(R.id.ll_Singin_MyPoint)!!.visibility=View.VISIBLE
                        findViewById<LinearLayout>(R.id.rl_jd)!!.visibility=View.GONE
                    }
                    getUserSignInInfo()

                }

                // A refused or expired token is cleared. Sign-in info is then not fetched.
                override fun onFail(e: java.lang.Exception?) {
                    if (e is TokenException) UserSession.setToken("")
                }

            })
    }


    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {

    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_sing_in
    }

    override fun initView() {
        // EventBus throws if the same subscriber registers twice, so the check guards against
        // initView running again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // rl_dialog is registered even though its branch in onClick is empty: a clickable overlay
        // takes taps that would otherwise reach the views beneath it.
        setOnClickListener(
            findViewById<TextView>(R.id.tv_Point_detail),
            findViewById<TextView>(R.id.tv_jd_detail),
            findViewById<TextView>(R.id.tv_jdg_detail),
            findViewById<TextView>(R.id.tv_jd_dh),
            findViewById<TextView>(R.id.tv_jdg_out),
            findViewById<TextView>(R.id.tv_jdg_cean),
            findViewById<TextView>(R.id.tv_jdg_yes),
            findViewById<RelativeLayout>(R.id.rl_dialog),
            findViewById<TextView>(R.id.tv_singin_vip),
            findViewById<TextView>(R.id.tv_singin),
            findViewById<TextView>(R.id.tv_singin_lq),
            findViewById<TextView>(R.id.tv_singin_vip_lq),
            findViewById<TextView>(R.id.tv_receive7_vip),
            findViewById<TextView>(R.id.tv_receive_365_vip),
            findViewById<TextView>(R.id.tv_receive7),
            findViewById<TextView>(R.id.tv_kt_vip)
            )

    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun initData() {


    }

    /**
     * Builds the request from the reward slot id in SlotIds and the stored user's id; the !!
     * throws if no user info is stored. The listener gets playNow and this fragment so it can play
     * the cached video and call signInByVideo.
     */
    fun loadRewardVideo(playNow: Boolean, orientation: TbManager.Orientation) {
        val builder = TbRewardVideoConfig.Builder()
            .codeId(SlotIds.REWARD_VIDEO_CODE_ID)
        val userBean = UserSession.getUserInfo()!!
        TbManager.loadRewardVideo(builder
            .userId(userBean.userId.toString())
            .playNow(playNow)
            .orientation(orientation)
            .build(), activity,RewardLoadListener(playNow,this)
        )

    }

    /**
     * A nested, not inner, class, so it reaches the fragment only through the fragment it is
     * given.
     */
    class RewardLoadListener(private val playNow: Boolean, private val fragment: SingInFragment) : TbManager.RewardVideoLoadListener {
        override fun getSDKID(i: Int, s: String) {
            handleSdkId(i, s)
        }

        fun handleSdkId(sdkId: Int, sdkName: String) {
        }

        /**
         * The video is on screen, so the loading dialog from onClick is closed.
         */
        override fun onExposure(s: String) {
            WaitDialog.dismiss()

        }

        override fun onClick() {
        }


        /**
         * Shows an error tip; no sign-in request is made when loading fails.
         */
        override fun onFail(s: String) {
            TipDialog.show("加载失败", WaitDialog.TYPE.ERROR)
        }

        override fun onSkippedVideo() {

        }

        /**
         * With playNow true the cached video is left alone; with false, as onClick passes, the
         * loader closes and playback starts on the fragment's activity.
         */
        override fun onRewardVideoCached(rewardPosition: RewardPosition) {
            if (this.playNow) {
            } else {
                WaitDialog.dismiss()
                TbManager.playRewardVideo(fragment.activity, rewardPosition)
            }
        }


        /**
         * Sign-in happens only after the SDK verifies the reward, not when the video closes.
         */
        override fun onRewardVerify() {
            fragment.signInByVideo()

        }

        /**
         * Closing only shows a tip and logs; whether sign-in happened depends on whether
         * onRewardVerify ran first.
         */
        override fun onClose() {
            TipDialog.show("视频被关闭", WaitDialog.TYPE.SUCCESS)
            Log.e("", "onClose: 视频被关闭")
        }
    }

    /**
     * Releases every loaded reward video and stops event delivery so no callback runs against a
     * destroyed view.
     */
    override fun onDestroy() {
        super.onDestroy()
        TbManager.destroyRewardVideoAll()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Reloads on each return to the screen, so changes made elsewhere, such as buying VIP or
     * exchanging balance, appear without another trigger.
     */
    override fun onResume() {
        super.onResume()
        getUserBaseInfoAction()
    }



}
