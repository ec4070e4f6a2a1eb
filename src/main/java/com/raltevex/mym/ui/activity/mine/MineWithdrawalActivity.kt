/*
 * Shows a withdrawal form where the user enters an amount, an Alipay payee name and account, and a
 * verification code, then sends them as one withdrawal request. initView wires the clicks and adds
 * a text watcher that previews a 6% fee and the net amount as the amount changes. The get-code
 * button starts its countdown and requests a code of type 7. The submit button runs
 * GetIntegralInfoPage, which checks the fields in order, stores the chosen method in withdraw,
 * payee and accountNumber, and posts the request. On success it posts MineFragment.UpdateMinEvent
 * over EventBus and closes the screen.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.CountdownView
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.ApplyWithdrawInfoApi
import com.raltevex.mym.http.api.SendUserAuthCodeApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.IntegralInfoBean
import com.raltevex.mym.ui.fragment.mine.MineFragment
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import org.greenrobot.eventbus.EventBus

class MineWithdrawalActivity : AppActivity() {
    companion object {
        /**
         * Launches this screen with no extras, so all input comes from the form.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineWithdrawalActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawal
    }

    /**
     * Each view is looked up on first use, so none may be touched before the layout from
     * getLayoutId is set.
     */
    private val et_withdrawal_money by lazy { findViewById<EditText>(R.id.et_withdrawal_money) }
    private val tv_dz_money by lazy { findViewById<TextView>(R.id.tv_dz_money) }
    private val tv_sxf by lazy { findViewById<TextView>(R.id.tv_sxf) }

    private val ll_withdrawal_info by lazy { findViewById<LinearLayout>(R.id.ll_withdrawal_info) }
    private val edit_input_bank by lazy { findViewById<EditText>(R.id.edit_input_bank) }
    private val edit_input_name by lazy { findViewById<EditText>(R.id.edit_input_name) }
    private val edit_input_bank_where by lazy { findViewById<EditText>(R.id.edit_input_bank_where) }

    private val ll_withdrawal_banck by lazy { findViewById<LinearLayout>(R.id.ll_withdrawal_banck) }

    private val tv_back_name by lazy { findViewById<TextView>(R.id.tv_back_name) }
    private val edit_code by lazy { findViewById<EditText>(R.id.edit_code) }
    private val tv_get_code by lazy { findViewById<CountdownView>(R.id.tv_get_code) }
    private val tv_submit by lazy { findViewById<TextView>(R.id.tv_submit) }

    private val cb_zfb by lazy { findViewById<CheckBox>(R.id.cb_zfb) }
    private val edit_input_zfb_name by lazy { findViewById<RegexEditText>(R.id.edit_input_zfb_name) }
    private val edit_input_zfb_user by lazy { findViewById<RegexEditText>(R.id.edit_input_zfb_user) }

    /**
     * Set to 1 only after the Alipay fields pass their checks, and sent as the withdraw type.
     */
    var withdraw: Int = 0//提现方式 1 是支付宝

    /**
     * payee and accountNumber are filled from the Alipay fields just before the request is built,
     * so they hold the last submitted values.
     */
    var payee: String = ""
    var accountNumber: String = ""

    /**
     *    提现申请
     */
    private fun GetIntegralInfoPage() {

        val withdrawalMoney = et_withdrawal_money?.text.toString()
        if (withdrawalMoney.isEmpty()) {
            toast("请输入提现金额")
            return
        }
        // The amount is parsed as an integer, so the minimum is checked in whole units: 99 is
        // rejected and 100 passes.
        if (et_withdrawal_money?.text.toString().toInt() < 100) {
            toast("提现金额不能低于100")
            return
        }

        // The Alipay checkbox is the only accepted method; if it is unchecked, the request is
        // never sent.
        if (cb_zfb!!.isChecked) {
            val zfbName = edit_input_zfb_name?.text.toString()
            if (zfbName.isEmpty()) {
                toast("请输入支付宝真实姓名")
                return
            }
            val zfbUser = edit_input_zfb_user?.text.toString()
            if (zfbUser.isEmpty()) {
                toast("请输入支付宝账号")
                return
            }
            payee = edit_input_zfb_name?.text.toString()
            withdraw = 1
            accountNumber = edit_input_zfb_user?.text.toString()
        } else {

            toast("请选择提现方式")
            return
        }
        // The code is checked last, so a missing amount or payee error is shown before this one.
        val code = edit_code?.text.toString()
        if (code.isEmpty()) {
            toast("请输入验证码")
            return
        }

        // The token is read from UserSession at send time. The amount is sent as a Double, the
        // bank field as whatever edit_input_bank_where holds, and the bank address as an empty
        // string.
        EasyHttp.post(this)
            .api(
                ApplyWithdrawInfoApi()
                    .apply { setMayimaToken(UserSession.getToken()) }
                    .setAuthCode(edit_code?.text.toString())
                    .setWithdrawAmount(et_withdrawal_money?.text.toString().toDouble())
                    .setPayee(payee)///收款人名称【支付宝提现】
                    .setWithdrawType(withdraw)//1：支付宝提现
                    .setAccountNumber(accountNumber)//提现账号
                    .setAccountBank(edit_input_bank_where?.text.toString())//提现开户行
                    .setBankAddress("")//开户行地址
            )
            .request(object : HttpCallback<HttpData<IntegralInfoBean>>(this) {
                override fun onSucceed(data: HttpData<IntegralInfoBean>?) {
                    toast(data?.getMessage())
                    // Posts UpdateMinEvent(true) so subscribers such as MineFragment can refresh,
                    // then closes this screen.
                    EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                    finish()
                }

                // Keeps the base callback's failure handling, then shows the exception message.
                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }
            })


    }
    /**
     *    获取验证码
     */
    private fun getAuthCodeAction() {
        // Requests a verification code of type 7 for the current token. This listener has no base
        // class, so only the toasts react to the result.
        EasyHttp.post(this)
            .api(SendUserAuthCodeApi().setMayimaToken(UserSession.getToken()).withCodeType(7))
            .request(object : OnHttpListener<HttpData<Void>> {

                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.getMessage())
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }

            })

    }

    @SingleClick
    override fun onClick(view: View) {
        // Dispatches by view identity to the three views registered in initView.
        when (view) {
            tv_back_name -> {
            }
            tv_submit -> {
                GetIntegralInfoPage()
            }
            tv_get_code -> {
                // The countdown starts before the request, so it runs whether or not sending the
                // code succeeds.
                tv_get_code?.start()
                getAuthCodeAction()
            }
        }
    }

    override fun initData() {

    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        setOnClickListener(tv_back_name, tv_submit, tv_get_code)
        // Only afterTextChanged updates the preview; the other two callbacks just log the text.
        et_withdrawal_money?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(editable: Editable) {
                Log.e("TextInputEditText", "afterTextChanged 修改后：" + editable)
                // An empty field shows zero for both the net amount and the fee.
                if (editable.toString() == "") {
                    tv_dz_money?.text = "¥ " + "0"
                    tv_sxf?.text = "-¥ " + "0"
                } else {

                    // The net amount is the input minus 6%: typing 100 shows ¥ 94.00, and typing
                    // 250 shows ¥ 235.00.
                    tv_dz_money?.text =
                        "¥ " + String.format(
                            "%.2f",
                            editable.toString().toInt() - editable.toString().toInt() * 0.06
                        )
                    // The fee line shows the 6% cut as a negative amount: an input of 100 gives -¥
                    // 6.00.
                    tv_sxf?.text = "-¥ " + String.format("%.2f", editable.toString().toDouble() * 0.06)
                }

            }

            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                Log.e("TextInputEditText", "beforeTextChanged 修改前：" + charSequence)

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                Log.e("TextInputEditText", "onTextChanged 修改中：" + charSequence)

            }
        })
    }
}
