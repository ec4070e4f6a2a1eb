/*
 * Shows the details of one withdrawal record fetched from the server. startWithOrderId puts the id
 * into the intent. initData then calls getTeamNumInfo, which posts WithdrawInfoApi with the
 * session token and the parsed id. On success the callback fills ten TextViews, and Type and
 * Type_State turn the numeric codes into labels.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.WithdrawInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.WithdrawInfoBean

import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback

class MineWithdrawalDetailActivity : AppActivity() {
    /**
     * Each view is looked up lazily on first access, so it resolves only after the layout from
     * getLayoutId is set; if the id is missing, the nullable type skips the assignment.
     */
    private val tv_state: TextView? by lazy { findViewById(R.id.tv_state) }
    private val tv_tx_money: TextView? by lazy { findViewById(R.id.tv_tx_money) }
    private val tv_fw_money: TextView? by lazy { findViewById(R.id.tv_fw_money) }
    private val tv_sj_money: TextView? by lazy { findViewById(R.id.tv_sj_money) }
    private val tv_type: TextView? by lazy { findViewById(R.id.tv_type) }
    private val tv_tx_zh: TextView? by lazy { findViewById(R.id.tv_tx_zh) }
    private val tv_name: TextView? by lazy { findViewById(R.id.tv_name) }
    private val tv_time: TextView? by lazy { findViewById(R.id.tv_time) }
    private val tv_tx_id: TextView? by lazy { findViewById(R.id.tv_tx_id) }
    private val tv_orderid: TextView? by lazy { findViewById(R.id.tv_orderid) }

    companion object {
        /**
         * Starts the screen without an "orderID" extra, so getTeamNumInfo sends a null withdrawId.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineWithdrawalDetailActivity::class.java))

        }
        /**
         * The id travels as a string and is parsed back to Int when the request is built.
         */
        fun startWithOrderId(context: Context,orderID:String) {

            val intent=Intent(context, MineWithdrawalDetailActivity::class.java)
            intent.putExtra("orderID",orderID)
            context.startActivity(intent)
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_withdeawal_detail
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {

    }

    override fun initData() {
        getTeamNumInfo()
    }
    private fun getTeamNumInfo() {

        EasyHttp.post(this)
                .api(WithdrawInfoApi().apply {
                    this.mayimaToken = UserSession.getToken()
                  // A missing extra gives null, and a non-numeric string makes toInt throw
                  // NumberFormatException.
                  this.withdrawId=intent.getStringExtra("orderID")?.toInt()
                })
                .request(object :
                        HttpCallback<HttpData<WithdrawInfoBean>>(this) {
                    override fun onSucceed(data: HttpData<WithdrawInfoBean>?) {


                        // Each !! throws NullPointerException if the response, its payload or that
                        // field is null, so one null field stops the views below it from being
                        // filled.
                        tv_state?.text = Type( data?.getData()?.withdrawState!!)
                        tv_tx_money?.text = data?.getData()?.withdrawAmount!!.toString()
                        // 6% fee on the withdrawal amount, and the amount left after it
                        tv_fw_money?.text = String.format( "%.2f",data?.getData()?.withdrawAmount!!.toDouble()*0.06)
                        // The net amount is the withdrawal minus that same fee: 100 gives "6.00"
                        // as the fee and "94.00" as the net.
                        tv_sj_money?.text = String.format( "%.2f",data?.getData()?.withdrawAmount!!.toDouble()-data?.getData()?.withdrawAmount!!.toDouble()*0.06)
                        tv_type?.text = Type_State( data?.getData()?.withdrawType!!)
                        tv_tx_zh?.text = data?.getData()?.accountNumber!!.toString()
                        tv_name?.text = data?.getData()?.payee!!
                        tv_time?.text = data?.getData()?.createTime!!
                        tv_tx_id?.text = data?.getData()?.id!!.toString()
                        tv_orderid?.text=data?.getData()?.thirdOrderNumber!!.toString()

                    }

                    override fun onFail(e: java.lang.Exception?) {
                        super.onFail(e)
                        // After the base callback handling, the exception message is shown as a
                        // toast.
                        toast(e?.message)
                    }
                })
    }
    /**
     * Maps withdrawState codes 0 to 9 to fixed status labels, and any other code to an empty
     * string.
     */
    fun Type(type:Int): String {
        return when (type) {
            0 -> "已申请"
            1 -> "已取消"
            2 -> "已删除"
            3 -> "审核中"
            4 -> "未通过"
            5 -> "已通过"
            6 -> "已拒绝"
            7 -> "打款中"
            8 -> "已打款"
            9 -> "已完成"
            else -> ""
        }

    }
    /**
     * Maps withdrawType codes 0 to 2 to payout channel labels, and any other code to an empty
     * string.
     */
    fun Type_State(type:Int): String {
        return when (type) {
            0 -> "银行"
            1 -> "支付宝"
            2 -> "微信"
            else -> ""
        }

    }
}
