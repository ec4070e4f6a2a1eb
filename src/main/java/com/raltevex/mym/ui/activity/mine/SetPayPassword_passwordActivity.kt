/*
 * Collects a six-digit payment password twice and submits it to the server. A hidden EditText
 * receives the keystrokes while six TextViews show one dot per typed character. A TextWatcher on
 * the EditText drives a two-phase flow: the first full entry is kept in password1, and the second
 * entry must match it. The current phase is read from the hint TextView's text, so that string
 * also serves as the phase state. Checking() then picks the edit or create API from the session's
 * payment-password flag, and a failed request resets the screen to the first phase.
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
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.http.listener.OnHttpListener
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.UserPaymentPasswordApi
import com.raltevex.mym.http.api.editUserPaymentPasswordApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.ui.fragment.mine.MineFragment

import app.ids.UserSession
import com.hjq.http.EasyHttp

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

class SetPayPassword_passwordActivity : AppActivity() {
    /**
     * Input field that actually holds the digits; the six boxes below only mirror its length.
     */
    private val et_view: EditText? by lazy { findViewById(R.id.et_view) }
    private val tv_hint: TextView? by lazy { findViewById(R.id.tv_hint) }

    /**
     * Display boxes: for an input of length n the watcher writes a dot into the first n of them,
     * and tapping any of them refocuses et_view.
     */
    private val tv_1: TextView? by lazy { findViewById(R.id.tv_1) }
    private val tv_2: TextView? by lazy { findViewById(R.id.tv_2) }
    private val tv_3: TextView? by lazy { findViewById(R.id.tv_3) }
    private val tv_4: TextView? by lazy { findViewById(R.id.tv_4) }
    private val tv_5: TextView? by lazy { findViewById(R.id.tv_5) }
    private val tv_6: TextView? by lazy { findViewById(R.id.tv_6) }

    /**
     * Made visible only when the confirmation phase begins; tapping it discards the first entry
     * and restarts the flow.
     */
    private val tv_commit: TextView? by lazy { findViewById(R.id.tv_commit) }



    companion object {
        /**
         * Opens the screen without the extra, so initData stores the text "null" in AuthCode.
         */
        fun start(context: Context) {
            val intent = Intent(context, SetPayPassword_passwordActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Stores the code under the "AuthCode" key that initData reads back; it is sent with
         * whichever password request Checking() makes.
         */
        fun startWithAuthCode(context: Context, AuthCode: String) {
            val intent = Intent(context, SetPayPassword_passwordActivity::class.java)
            intent.putExtra("AuthCode",AuthCode )
            context.startActivity(intent)
        }
    }

    /**
     * The layout must contain every id looked up by the lazy fields, because their uses apply !!
     * and throw when findViewById returns null.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_set_paypassword_password

    }




    /**
     * First complete entry, held until the second entry is compared against it and cleared
     * whenever the flow restarts.
     */
    var password1:String = ""
    var AuthCode:String =""

    override fun initView() {

        // Registered so onClick can route box taps and the restart button.
        setOnClickListener(tv_1, tv_2, tv_3,tv_4,tv_5,tv_6,tv_commit)

        if (et_view != null) {
            et_view!!.addTextChangedListener(object : TextWatcher {
                // Each call repaints the boxes from the current length. For example, typing the
                // third digit gives length 3, so tv_1 to tv_3 show a dot and tv_4 to tv_6 are
                // blank. Lengths above six match no branch and leave the boxes unchanged.
                override fun afterTextChanged(editable: Editable) {
                    Log.e("TextInputEditText", "afterTextChanged 修改后：" + editable.length)


                    if (editable.toString().length == 0) {
                        tv_1!!.text = ""
                        tv_2!!.text = ""
                        tv_3!!.text = ""
                        tv_4!!.text = ""
                        tv_5!!.text = ""
                        tv_6!!.text = ""
                    } else if (editable.toString().length == 1) {
                        tv_1!!.text = "●"
                        tv_2!!.text = ""
                        tv_3!!.text = ""
                        tv_4!!.text = ""
                        tv_5!!.text = ""
                        tv_6!!.text = ""
                    } else if (editable.toString().length == 2) {
                        tv_1!!.text = "●"
                        tv_2!!.text = "●"
                        tv_3!!.text = ""
                        tv_4!!.text = ""
                        tv_5!!.text = ""
                        tv_6!!.text = ""
                    } else if (editable.toString().length == 3) {
                        tv_1!!.text = "●"
                        tv_2!!.text = "●"
                        tv_3!!.text = "●"
                        tv_4!!.text = ""
                        tv_5!!.text = ""
                        tv_6!!.text = ""
                    } else if (editable.toString().length == 4) {
                        tv_1!!.text = "●"
                        tv_2!!.text = "●"
                        tv_3!!.text = "●"
                        tv_4!!.text = "●"
                        tv_5!!.text = ""
                        tv_6!!.text = ""
                    } else if (editable.toString().length == 5) {
                        tv_1!!.text = "●"
                        tv_2!!.text = "●"
                        tv_3!!.text = "●"
                        tv_4!!.text = "●"
                        tv_5!!.text = "●"
                        tv_6!!.text = ""
                    } else if (editable.toString().length == 6) {
                        tv_1!!.text = "●"
                        tv_2!!.text = "●"
                        tv_3!!.text = "●"
                        tv_4!!.text = "●"
                        tv_5!!.text = "●"
                        tv_6!!.text = "●"


                        //第二次输入时校验两次密码是否一致，否则记下第一次输入
                        if (tv_hint!!.text.toString() == "请再次填写以正确") {
                            // A mismatch clears the field, and the nested watcher call with length
                            // 0 blanks all six boxes while the hint keeps the confirmation phase.
                            if (et_view!!.text.toString() != password1) {
                                toast("两次输入的密码不一致")
                                et_view!!.setText("")
                            } else {
                                Checking()
                            }
                        } else {
                            // setText("") below re-enters this watcher with length 0 before the
                            // hint changes, so the boxes are cleared and the next six digits are
                            // treated as the confirmation.
                            password1 = editable.toString()
                            et_view!!.setText("")
                            tv_hint!!.setText("请再次填写以正确")
                            tv_commit!!.setVisibility(View.VISIBLE)
                        }


                    }
                }

                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    Log.e("TextInputEditText", "beforeTextChanged 修改前：" + charSequence.length)
                }

                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    Log.e("TextInputEditText", "onTextChanged 修改中：" + charSequence.length)
                }
            })

        }
    }


    //已设置过支付密码则修改，否则新设置
    private fun  Checking() {
        // The session flag chooses the request: true edits an existing password, otherwise a new
        // one is created. Both !! throw if the session has no user info or the flag is null.
        if(UserSession.getUserInfo()!!.setPaymentPassword!!) {
            EasyHttp.post(this)
                .api(editUserPaymentPasswordApi().apply {
                    setAuthCode(this@SetPayPassword_passwordActivity.AuthCode)
                    setPaymentPassword(et_view!!.text.toString())
                    setMayimaToken(UserSession.getToken())
                })
                .request(object: OnHttpListener<HttpData<Void>?> {
                    override fun onSucceed(data: HttpData<Void>?) {
                        toast(data?.message)

                        // Tells MineFragment to refresh before this screen closes.
                        EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))

                        finish()
                    }

                    // On failure the flow restarts: the first entry is forgotten, the hint returns
                    // to its first-phase text, the restart button is hidden and the boxes are
                    // blanked.
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        password1 = ""
                        et_view!!.setText("")
                        tv_hint!!.setText("请设置星禾支付密码，用于支付验证")
                        tv_commit!!.setVisibility(View.GONE)
                        tv_1!!.text = ""
                        tv_2!!.text = ""
                        tv_3!!.text = ""
                        tv_4!!.text = ""
                        tv_5!!.text = ""
                        tv_6!!.text = ""
                    }
                })
        } else {
            EasyHttp.post(this)
                .api(UserPaymentPasswordApi().apply {
                    setAuthCode(this@SetPayPassword_passwordActivity.AuthCode)
                    setPaymentPassword(et_view!!.text.toString())
                    setMayimaToken(UserSession.getToken())
                })
                .request(object: OnHttpListener<HttpData<Void>?> {
                    override fun onSucceed(data: HttpData<Void>?) {
                        toast(data?.message)

                        //修改本地设置
                        var UserBean = UserSession.getUserInfo()!!
                        // Marking the cached user as having a password makes a later visit take
                        // the edit branch in Checking().
                        UserBean.setPaymentPassword = true
                        UserSession.setUserInfo(UserBean)

                        EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))

                        finish()
                    }

                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                        password1 = ""
                        et_view!!.setText("")
                        tv_hint!!.setText("请设置星禾支付密码，用于支付验证")
                        tv_commit!!.setVisibility(View.GONE)
                        tv_1!!.text = ""
                        tv_2!!.text = ""
                        tv_3!!.text = ""
                        tv_4!!.text = ""
                        tv_5!!.text = ""
                        tv_6!!.text = ""
                    }
                })
        }





    }

    /**
     * Reads the auth code, focuses the hidden field and schedules the keyboard to open.
     */
    override fun initData() {

        // The string template turns a missing extra into the text "null", never an empty string.
        AuthCode = "${intent.getStringExtra("AuthCode")}"

        et_view!!.requestFocus()

        //开启软键盘
        Timer().schedule(object : TimerTask() {
            // Runs once on the Timer's own thread, about 500 ms after initData schedules it.
            override fun run() {
                //打开软键盘
                val inputMethodManager = this@SetPayPassword_passwordActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(et_view, 2)
                inputMethodManager.toggleSoftInput(2, 1)
            }
        }, 500)
    }

    @SingleClick
    override fun onClick(view: View) {
        // Tapping any dot box returns focus to et_view and reopens the keyboard, so typing always
        // reaches that field.
        if (view == tv_1  || view == tv_2 || view == tv_3 || view == tv_4 || view == tv_5 || view == tv_6) {
            et_view!!.requestFocus()
            KeyboardUtils.showSoftInput(this)
            return
        }
        // Restarts from the confirmation phase. Clearing the field makes the watcher blank the
        // boxes, so only the hint, password1 and the button are reset here.
        if(view == tv_commit) {
            password1 = ""
            et_view!!.setText("")
            tv_hint!!.setText("请设置星禾支付密码，用于支付验证")
            tv_commit!!.setVisibility(View.GONE)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Hides the keyboard when the back button in the title bar is pressed.
     */
    override fun onLeftClick(view: View) {
        super.onLeftClick(view)
        et_view!!.requestFocus()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Also hides the keyboard whenever the screen stops, for example when another activity covers
     * it.
     */
    override fun onStop() {
        super.onStop()
        et_view!!.requestFocus()
        KeyboardUtils.hideSoftInput(this)
    }
}
