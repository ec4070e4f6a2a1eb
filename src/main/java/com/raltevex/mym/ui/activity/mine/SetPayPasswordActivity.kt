/*
 * Verifies an SMS code as the first step of setting or changing a payment password, then passes
 * the verified code to SetPayPassword_passwordActivity. initView reads the session user's
 * setPaymentPassword flag to pick the title and codeType. It also attaches a watcher that copies
 * the hidden EditText into six single-character TextViews. initData then focuses the input, starts
 * the countdown and requests a code using that codeType. When six characters are present, Checking
 * posts the code and token to one of two endpoints chosen by the same flag; success moves on and
 * failure clears the input and all six boxes.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.annotation.SuppressLint

import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.CountdownView
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.SendUserAuthCodeApi
import com.raltevex.mym.http.api.isEditOkCodeApi
import com.raltevex.mym.http.api.isSetOkCodeApi
import com.raltevex.mym.http.model.HttpData

import app.ids.UserSession
import com.hjq.http.EasyHttp

/**
 * description:第一步
 */
class SetPayPasswordActivity : AppActivity() {

    companion object {
        /**
         * Starts the screen with a plain Intent that carries no extras, because everything this
         * screen needs comes from UserSession.
         */
        fun start(context: Context) {
            val intent = Intent(context, SetPayPasswordActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Receives the real keystrokes, while the six TextViews below only display its characters, so
     * the entered code is always read from here.
     */
    private val etView: EditText? by lazy {
        findViewById(R.id.et_view) }

    private val llLl: LinearLayout? by lazy {
        findViewById(R.id.ll_ll) }

    private val tv1: TextView? by lazy {
        findViewById(R.id.tv_1) }

    private val tv2: TextView? by lazy {
        findViewById(R.id.tv_2) }

    private val tv3: TextView? by lazy {
        findViewById(R.id.tv_3) }

    private val tv4: TextView? by lazy {
        findViewById(R.id.tv_4) }

    private val tv5: TextView? by lazy {
        findViewById(R.id.tv_5) }

    private val tv6: TextView? by lazy {
        findViewById(R.id.tv_6) }

    private val tvHintTitle: TextView? by lazy {
        findViewById(R.id.tv_hint_title) }

    private val tvPhone: TextView? by lazy {
        findViewById(R.id.tv_phone) }

    /**
     * The countdown widget is also the resend button, and start() is called before each code
     * request that goes through initData or onClick.
     */
    private val tvSmsAgain: CountdownView? by lazy {
        findViewById(R.id.tv_sms_again) }

    private val tvCommit: TextView? by lazy {
        findViewById(R.id.tv_commit) }




    /**
     * Code type sent with the SMS request. initView sets it to 11 when a payment password already
     * exists and to 10 otherwise, so initView has to run before the first getAuthCode call in
     * initData.
     */
    var codeType: Int = 10

    /**
     * 检测验证码
     */
    private fun Checking() {
        // Picks the endpoint by the same flag that initView uses: isEditOkCodeApi when a payment
        // password is already set, isSetOkCodeApi otherwise. Both branches send the current
        // EditText text with the session token and handle the response the same way.
        if (UserSession.getUserInfo()!!.setPaymentPassword!!){
            EasyHttp.post(this).api(isEditOkCodeApi().also { it.setAuthCode(etView!!.text.toString())  ; it.setUserToken(UserSession.getToken()) })
                .request(object :OnHttpListener<HttpData<Void>>{
                    override fun onSucceed(data: HttpData<Void>?) {
                        // Reads the code from the EditText again at success time and passes it on,
                        // so the next screen can submit it together with the new password.
                        // finish() takes this step off the back stack.
                        SetPayPassword_passwordActivity.startWithAuthCode(context,etView!!.text.toString() )
                        finish()
                    }
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        // Clearing the EditText fires afterTextChanged with an empty editable,
                        // which blanks the boxes already, so the explicit resets below repeat that
                        // work.
                        etView!!.setText("")
                        tv1!!.text = ""
                        tv2!!.text = ""
                        tv3!!.text = ""
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    }
                })
        }else {
            EasyHttp.post(this).api(isSetOkCodeApi().also { it.setAuthCode(etView!!.text.toString())  ; it.setUserToken(UserSession.getToken()) })
                .request(object :OnHttpListener<HttpData<Void>>{
                    override fun onSucceed(data: HttpData<Void>?) {
                        SetPayPassword_passwordActivity.startWithAuthCode(context,etView!!.text.toString() )
                        finish()
                    }
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        etView!!.setText("")
                        tv1!!.text = ""
                        tv2!!.text = ""
                        tv3!!.text = ""
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    }
                })
        }

    }

    private fun getAuthCode(){
        // Masks the session mobile number as its first three characters, then four asterisks, then
        // its last four characters; an 11-character number keeps 7 of its characters visible.
        tvPhone!!.text = UserSession.getUserInfo()?.userMobile?.substring(0,3)+ "****" + UserSession.getUserInfo()?.userMobile?.substring(UserSession.getUserInfo()?.userMobile!!.length-4 , UserSession.getUserInfo()?.userMobile?.length!!)
        EasyHttp.post(this)
            .api(SendUserAuthCodeApi().also { it.withCodeType(codeType); it.setUserToken(UserSession.getToken()) })
            .request(object :OnHttpListener<HttpData<Void>>{
                // The server's message is shown as a toast, and then the keyboard is forced up on
                // the code field so the user can type straight away.
                override fun onSucceed(code: HttpData<Void>?) {
                    toast(code?.message)
                    val im = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    im.showSoftInput(etView, InputMethodManager.SHOW_FORCED)
                    im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                }
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_paypassword
    }

    override fun initView() {
        setOnClickListener(tvSmsAgain,tv1,tv2,tv3,tv4,tv5,tv6,tvCommit)
        // The same flag that Checking reads decides both the title text and the code type sent
        // with the SMS request.
        if (UserSession.getUserInfo()!!.setPaymentPassword!!){
            tvHintTitle!!.text = "您正在修改支付密码"
            codeType = 11
        }else{
            tvHintTitle!!.text = "您正在设置支付密码"
            codeType = 10
        }
        // The watcher is attached only when the EditText was found, and it is the only place that
        // fills the six display boxes.
        etView?.let {
            it.addTextChangedListener(object :TextWatcher{
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
                    // only the length is logged, the typed code stays out of the log
                    Log.e("TextInputEditText", "beforeTextChanged 修改前：" +charSequence.length )
                }

                override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                    Log.e("TextInputEditText", "onTextChanged 修改中：" +charSequence.length )
                }

                // Each branch copies characters 0..n-1 into the first n boxes and clears the rest.
                // For example, "482" sets tv1 to tv3 to 4, 8 and 2 and clears tv4 to tv6. Text
                // longer than six characters matches no branch, so the boxes keep their last state
                // and no check runs.
                override fun afterTextChanged(editable: Editable) {
                    Log.e("TextInputEditText", "afterTextChanged 修改后：" +editable.length )
                    if (editable.toString().isEmpty()){
                        tv1!!.text = ""
                        tv2!!.text = ""
                        tv3!!.text = ""
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    }else if (editable.toString().length == 1){
                        tv1!!.text = editable.subSequence(0 ,1).toString()
                        tv2!!.text = ""
                        tv3!!.text = ""
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    }else if (editable.toString().length == 2){
                        tv1!!.text = editable.subSequence(0 ,1).toString()
                        tv2!!.text = editable.subSequence(1 ,2).toString()
                        tv3!!.text = ""
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    }else if (editable.toString().length == 3){
                        tv1!!.text = editable.subSequence(0 ,1).toString()
                        tv2!!.text = editable.subSequence(1 ,2).toString()
                        tv3!!.text = editable.subSequence(2 ,3).toString()
                        tv4!!.text = ""
                        tv5!!.text = ""
                        tv6!!.text = ""
                    }else if (editable.toString().length == 4){
                        tv1!!.text = editable.subSequence(0 ,1).toString()
                        tv2!!.text = editable.subSequence(1 ,2).toString()
                        tv3!!.text = editable.subSequence(2 ,3).toString()
                        tv4!!.text = editable.subSequence(3 ,4).toString()
                        tv5!!.text = ""
                        tv6!!.text = ""
                    }else if (editable.toString().length == 5){
                        tv1!!.text = editable.subSequence(0 ,1).toString()
                        tv2!!.text = editable.subSequence(1 ,2).toString()
                        tv3!!.text = editable.subSequence(2 ,3).toString()
                        tv4!!.text = editable.subSequence(3 ,4).toString()
                        tv5!!.text = editable.subSequence(4 ,5).toString()
                        tv6!!.text = ""
                    }else if (editable.toString().length == 6){
                        tv1!!.text = editable.subSequence(0 ,1).toString()
                        tv2!!.text = editable.subSequence(1 ,2).toString()
                        tv3!!.text = editable.subSequence(2 ,3).toString()
                        tv4!!.text = editable.subSequence(3 ,4).toString()
                        tv5!!.text = editable.subSequence(4 ,5).toString()
                        tv6!!.text = editable.subSequence(5 ,6).toString()
                        // Verification starts by itself when the sixth character arrives; the
                        // commit button makes the same call for a manual retry.
                        Checking()
                    }
                }

            })
        }
    }

    override fun initData() {
        // Focus comes first so that the keyboard forced open after a successful send goes to the
        // hidden field.
        etView!!.requestFocus()
        tvSmsAgain?.start()
        getAuthCode()
    }




    @SuppressLint("ResourceAsColor")
    @SingleClick
    override fun onClick(view: View) {
        // The boxes take no input themselves, so tapping any of them focuses the hidden EditText
        // and opens the keyboard.
        if (view == tv1 || view == tv2 || view == tv3 || view == tv4 || view == tv5 || view == tv6 ){
            etView!!.requestFocus()
            KeyboardUtils.showSoftInput(this)
        } else if (view == tvSmsAgain) {
            // A resend restarts the countdown and calls the same send as initData, reusing the
            // codeType that initView chose.
            tvSmsAgain?.start()
            getAuthCode()
        } else if (view == tvCommit) {
            // Guards manual submission: fewer than six characters shows a toast and sends nothing,
            // which matches the length the watcher needs before it calls Checking.
            if (etView!!.text.toString().length < 6){
                toast("请输入正确的验证码")
                return
            }
            Checking()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        // Focuses the code field and then hides the keyboard, after the base class has handled the
        // left click.
        etView!!.requestFocus()
        KeyboardUtils.hideSoftInput(this)
    }
}
