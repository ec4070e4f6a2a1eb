/*
 * A screen for submitting a points application for an order number. Clicking the submit view
 * checks that the input is not empty. It then posts a CreateJDIntegralApplyApi request through
 * EasyHttp, using the session token. On success it shows the server message, posts an
 * up_DataEvent(true) on the default EventBus and closes the activity. On failure it stays open and
 * shows the error text.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.RequiresApi
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CreateJDIntegralApplyApi
import com.raltevex.mym.http.model.HttpData
import org.greenrobot.eventbus.EventBus

/**
 * 京东订单积分申请
 * @class JDDog_Add_sljfActivity
 */
class JDDog_Add_sljfActivity: AppActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, JDDog_Add_sljfActivity::class.java)
            context.startActivity(intent)
        }
    }
    private val editOrderId: EditText? by lazy { findViewById<EditText>(R.id.edit_orderId) }
    private val tvSubmit: TextView? by lazy { findViewById<TextView>(R.id.tv_submit) }
    var data:String=""
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        // Only the submit view is given this activity as its click listener, so onClick only needs
        // to check for tvSubmit.
        setOnClickListener(tvSubmit)
    }

    override fun initData() {

    }

    @SingleClick
    override fun onClick(view: View) {
       if(view==tvSubmit){
           createJDIntegralApply()
       }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jddog_add_sljf
    }


    private fun  createJDIntegralApply(){
        // Empty input stops here with a toast and sends nothing. Text made only of spaces has a
        // length above zero and is still sent as the order number.
        if( editOrderId!!.text.toString().length==0){
            toast("请输入订单号")
            return
        }
        EasyHttp.post(this)
                .api(CreateJDIntegralApplyApi().apply {
                    // The token is read from UserSession each time a request is built, so the
                    // current session goes with every submit.
                    this.token=UserSession.token
                    setJdOrderNumber(editOrderId!!.text.toString())
                }).request(object : HttpCallback<HttpData<Void?>>(this) {
                    override fun onSucceed(data: HttpData<Void?>?) {
                        toast(data?.message)
                        // The event is posted before finish(), so subscribers get it while this
                        // activity still exists.
                        EventBus.getDefault().post(JDDog_sljf_listActivity.up_DataEvent(true))
                        finish()
                    }

                    override fun onFail(e: Exception?) {
                        // The base failure handling runs first, then the exception message is
                        // shown as a toast.
                        super.onFail(e)
                        toast(e?.message)
                    }
                })
    }
}
