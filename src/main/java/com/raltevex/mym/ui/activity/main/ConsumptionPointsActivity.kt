/*
 * Shows the signed-in user's points and a grid of entries that open other screens. initView wires
 * the click targets and, from the session level, shows one of two rows. initData then fetches the
 * user's base info. A success stores it in UserSession and fills the three point labels from that
 * stored copy. A token failure clears the session token and reopens login. onClick routes each
 * entry to an activity, a toast, or an EventBus post followed by finish.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import app.util2.AppUtils2
import app.ids.UserSession

import com.hjq.http.EasyHttp
import com.hjq.http.exception.TokenException
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.shop.Merchant_AllianceActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import org.greenrobot.eventbus.EventBus

class ConsumptionPointsActivity : AppActivity(), IWXAPIEventHandler {

  companion object {
    fun start(context: Context) {
      val intent = Intent(context, ConsumptionPointsActivity::class.java)
      context.startActivity(intent);
    }
  }

  /**
   * These three labels change only in getUserBaseInfoAction's onSucceed. Until the request
   * succeeds, they keep whatever text the layout gives them.
   */
  private val tvAvailablePoints: TextView? by lazy { findViewById(R.id.tv_available_points) }
  private val tvBalancePoints: TextView? by lazy { findViewById(R.id.tv_balance_points) }
  private val tvCumulativePoints: TextView? by lazy { findViewById(R.id.tv_cumulative_points) }

  //顶部关闭
  private val tvFinish: AppCompatImageView? by lazy { findViewById(R.id.img_earn_points_finish) }

  private val llBsy: LinearLayout? by lazy { findViewById(R.id.ll_bsy) }
  private val llBsy2: LinearLayout? by lazy { findViewById(R.id.ll_bsy2) }
  private val llSszy: LinearLayout? by lazy { findViewById(R.id.ll_sszy) }
  private val llZysc: LinearLayout? by lazy { findViewById(R.id.ll_zysc) }
  private val llSjlm: LinearLayout? by lazy { findViewById(R.id.ll_sjlm) }
  private val llXsgw: LinearLayout? by lazy { findViewById(R.id.ll_xsgw) }
  private val llCxbx: LinearLayout? by lazy { findViewById(R.id.ll_cxbx) }

  /**
   * These two rows are never click targets. initView shows exactly one of them, chosen by the
   * session level.
   */
  private val llLl1: LinearLayout? by lazy { findViewById(R.id.ll_ll1) }
  private val llLl2: LinearLayout? by lazy { findViewById(R.id.ll_ll2) }

  private val llZysc2: LinearLayout? by lazy { findViewById(R.id.ll_zysc2) }
  private val llCxbx2: LinearLayout? by lazy { findViewById(R.id.ll_cxbx2) }
  private val llSjlm2: LinearLayout? by lazy { findViewById(R.id.ll_sjlm2) }

  override fun getLayoutId(): Int {
    return R.layout.activity_consumption_points
  }

  override fun initView() {
    // Only these eleven views reach onClick. A view left off this list never matches a branch
    // there.
    setOnClickListener(
      tvFinish, llBsy, llBsy2, llSszy, llZysc, llSjlm, llXsgw, llCxbx, llZysc2, llCxbx2, llSjlm2
    )
    // Level 0 shows llLl1 and hides llLl2. Any other level, for example 2, does the reverse. The
    // !! throws if the layout lacks either id.
    if (UserSession.getLevel() == 0) {
      llLl1!!.visibility = View.VISIBLE
      llLl2!!.visibility = View.GONE
    } else {
      llLl1!!.visibility = View.GONE
      llLl2!!.visibility = View.VISIBLE
    }
  }

  override fun initData() {
    getUserBaseInfoAction()
  }

  private fun getUserBaseInfoAction() {
    val api = UserBaseInfoApi()
    // The token is read from the session at call time. After a token failure clears it, the next
    // call sends the empty token.
    api.setToken(UserSession.getToken())
    EasyHttp.get(this)
      .api(api)
      .request(object : HttpCallback<HttpData<UserBaseInfoBean>>(this) {
        override fun onSucceed(data: HttpData<UserBaseInfoBean>?) {
          // The labels read back from UserSession rather than from data, so they show the stored
          // copy. If that copy or a field is null, Kotlin's toString on the null gives the text
          // "null", and that text is what reaches trimTrailingZeros.
          UserSession.setUserInfo(data?.getData())
          tvAvailablePoints?.text =
            AppUtils2.trimTrailingZeros(UserSession.getUserInfo()
              ?.availableIntegral
              .toString())
          tvBalancePoints?.text = AppUtils2.trimTrailingZeros(
            UserSession.getUserInfo()
              ?.remainingIntegral
              .toString()
          )
          tvCumulativePoints?.text =
            AppUtils2.trimTrailingZeros(UserSession.getUserInfo()?.totalIntegral.toString())
        }

        // A refused or expired token clears the session and reopens login prefilled with the stored
        // phone and password. Any other failure only shows its message.
        override fun onFail(e: Exception?) {
          if (e !is TokenException) {
            this@ConsumptionPointsActivity.toast(e?.message)
            return
          }
          // The token is cleared before login starts, so later requests from the session carry no
          // stale token. This activity is not finished here and stays on the back stack.
          UserSession.setToken("")
          this@ConsumptionPointsActivity.toast(e?.message)
          LoginActivity.start(
            this@ConsumptionPointsActivity, UserSession.getAccount(), UserSession.getPassword()
          )
        }
      })
  }

  @SingleClick
  override fun onClick(view: View) {
    // Each branch compares the clicked view with a field by equality. Views that share a branch,
    // such as llBsy and llBsy2, behave the same.
    when (view) {
      tvFinish -> {
        finish()
      }

      llBsy2, llBsy -> {
        BSYActivity.start(this)
      }

      llSszy -> {
        toast("正在努力开发中...敬请期待后续版本!")
      }

      llZysc -> {
        // The event goes to the default EventBus and finish follows. This screen closes whether or
        // not any subscriber handles the event. llZysc2 below does the same thing.
        EventBus.getDefault().post(NewMainActivity.HomeShowEvent(1))
        finish()
      }

      llZysc2 -> {
        EventBus.getDefault().post(NewMainActivity.HomeShowEvent(1))
        finish()
      }

      llSjlm, llSjlm2 -> { //商家联盟
        Merchant_AllianceActivity.start(this)
      }

      llXsgw -> { //线上购物
        toast("正在努力开发中...敬请期待后续版本!")
      }

      llCxbx, llCxbx2 -> { //车险办理
        Automobile_InsuranceActivity.launch(this)
      }
    }
  }

  override fun onReq(p0: BaseReq?) {
    TODO("Not yet implemented")
  }

  override fun onResp(resp: BaseResp?) {
    if (resp?.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
      val launchMiniProResp = resp as WXLaunchMiniProgram.Resp
      val extraData = launchMiniProResp.extMsg

    }
  }
}
