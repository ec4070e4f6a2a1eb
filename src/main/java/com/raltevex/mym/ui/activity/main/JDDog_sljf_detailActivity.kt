/*
 * Shows the status of one points application. The entry does not come from Intent extras; it comes
 * from a sticky EventBus DataEvent. initView registers the activity, and a DataEvent that was
 * already posted is delivered at once into data. initData reads data to choose the status text,
 * color and hint, and fills in the order number, points and creation time. onDestroy unregisters
 * the activity.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.model.bean.JDIntegralApplyPageBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * @class JDDog_sljf_detailActivity
 */
class JDDog_sljf_detailActivity: AppActivity() {

    companion object {
        /**
         * No extras are attached, so a DataEvent should be posted as sticky before this is called.
         * Otherwise the screen shows the default empty entity.
         */
        fun start(context: Context) {
            val intent = Intent(context, JDDog_sljf_detailActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val tvType: TextView? by lazy { findViewById<TextView>(R.id.tv_type) }
    private val tvTypeHint: TextView? by lazy { findViewById<TextView>(R.id.tv_typeHint) }
    private val tvOrderId: TextView? by lazy { findViewById<TextView>(R.id.tv_orderId) }
    private val tvJfsy: TextView? by lazy { findViewById<TextView>(R.id.tv_jfsy) }
    private val tvSlsj: TextView? by lazy { findViewById<TextView>(R.id.tv_slsj) }

    /**
     * This empty default stays in place until a DataEvent is delivered.
     */
    var data: JDIntegralApplyPageBean.JDIntegralApplyEntity = JDIntegralApplyPageBean.JDIntegralApplyEntity()

    /**
     * Because the subscription is sticky, the last DataEvent posted before registration is
     * delivered during register(). A later post replaces data, but the views are not filled in
     * again.
     */
    @Subscribe(sticky = true)
    fun DataEvent(event: JDDog_sljf_listActivity.DataEvent) {
        data = event.data
        Log.e("", "initData: "+data.createTime )
    }
    override fun initData() {
        // For example, state 2 shows the rejected text in color_3333 and reveals tvTypeHint with
        // disposeBody. State 5 reveals the hint with fixed text. Any value outside 0 to 5 leaves
        // tvType as the layout set it.
        when (data.applyState) {
            0 -> {
                // 已申请
                tvType!!.text = "已申请"
                tvType!!.setTextColor(resources.getColor(R.color.product_tab))
            }
            1 -> {
                // 审核中
                tvType!!.text = "审核中"
                tvType!!.setTextColor(resources.getColor(R.color.product_tab))
            }
            2 -> {
                //审核未通过
                tvType!!.text = "审核未通过"
                tvType!!.setTextColor(resources.getColor(R.color.color_3333))
                tvTypeHint!!.visibility=View.VISIBLE
                tvTypeHint!!.text=data.disposeBody
            }
            3 -> {
                //审核通过
                tvType!!.text = "审核通过"
                tvType!!.setTextColor(resources.getColor(R.color.product_price))
            }
            4 -> {
                //发放积分中
                tvType!!.text = "发放积分中"
                tvType!!.setTextColor(resources.getColor(R.color.product_price))
            }
            5 -> {
                //已发放积分
                tvType!!.text = "已发放积分"
                tvType!!.setTextColor(resources.getColor(R.color.product_price))
                tvTypeHint!!.visibility=View.VISIBLE
                tvTypeHint!!.text="积分已发放，可在积分详情查看"
            }
            else -> {
            }
        }

        tvOrderId!!.text=data.jdOrderNumber
        // A missing point value is shown as a dash rather than left blank.
        if(data.integralValue==null){
            tvJfsy!!.text="—"
        }else{
            tvJfsy!!.text=data.integralValue
        }
        tvSlsj!!.text=data.createTime
    }

    override fun initView() {
        EventBus.getDefault().also {
            // Registering an object twice makes EventBus throw, so registration happens only when
            // the activity is not already registered.
            if (!it.isRegistered(this)) it.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().also {
            // Unregistering here means the bus no longer holds a reference to this destroyed
            // activity.
            if (it.isRegistered(this)) it.unregister(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jddog_jfsl_detail
    }
    
}
