/*
 * Shows the refresh layout; initView and initData are empty, so nothing here reads the extras that
 * startWithRefund attaches.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.content.Context
import android.content.Intent
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity

class Train_refundActivity : AppActivity() {

    override fun initView() {

    }

    override fun initData() {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_refund
    }


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Train_refundActivity::class.java))
        }
        /**
         * Puts the three amounts as String extras under keys equal to the parameter names; start
         * sends no extras.
         */
        fun startWithRefund(context: Context,ticketPrice:String,refundTicketPoundage:String,refundTicketAmount:String) {
            context.startActivity(Intent(context, Train_refundActivity::class.java).apply {
                putExtra("ticketPrice",ticketPrice)
                putExtra("refundTicketPoundage",refundTicketPoundage)
                putExtra("refundTicketAmount",refundTicketAmount)
            })
        }
    }

}
