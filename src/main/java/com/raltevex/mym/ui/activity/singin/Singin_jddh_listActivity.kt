/*
 * Offers two exchange options for the user's golden-bean balance after fetching and showing the
 * current exchange rate. The balance Myjd arrives as an intent extra and is updated by events from
 * Singin_jddhActivity, while Rate is filled in by IntegralExchangeRate; both go to that screen
 * when a button is clicked. EventBus registration happens in initView and is undone in onDestroy,
 * and a finish event from the exchange screen closes this one too.
 */
package com.raltevex.mym.ui.activity.singin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.IntegralExchangeRateApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.IntegralExchangeRateBean
import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Singin_jddh_listActivity : AppActivity() {
    /**
     * Balance passed to the exchange screen; 0 when started through start() or without the extra.
     */
    var Myjd = 0;
    /**
     * Trimmed rate text; keeps its initial value until the rate request succeeds, so a click
     * before then passes that value on.
     */
    var Rate = "";

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, Singin_jddh_listActivity::class.java)
            context.startActivity(intent)
        }

        fun startWithMyjd(context: Context, Myjd: Int) {
            val intent = Intent(context, Singin_jddh_listActivity::class.java)
            intent.putExtra("Myjd", Myjd)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_singin_jddh_list;
    }

    override fun initView() {
        setTitle("金豆兑换")
        // The check avoids a second register call, which EventBus rejects for an already
        // registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Myjd = getIntent().getIntExtra("Myjd", 0)
    }

    override fun initData() {

        // Both buttons open the same screen and differ only in the third argument, 0 or 1.
        findViewById<TextView>(R.id.tv_vip_dh).setOnClickListener {
            Singin_jddhActivity.startWithRate(this,Myjd,0,Rate);
        }
        findViewById<TextView>(R.id.tv_jf_dh).setOnClickListener {
            Singin_jddhActivity.startWithRate(this,Myjd,1,Rate);
        }
        IntegralExchangeRate();
    }

    private fun IntegralExchangeRate() {
        EasyHttp.post(this)
                .api(IntegralExchangeRateApi().apply {
                        setToken(UserSession.getToken())
                        setExchangeTargetType(2)
                        setExchangeUseType(1)
                })
                .request(object : HttpCallback<HttpData<IntegralExchangeRateBean?>>(this) {
                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onSucceed(data: HttpData<IntegralExchangeRateBean?>?) {
                        // The same trimmed rate is kept for later clicks and written into both
                        // labels below.
                        Rate = AppUtils2.trimTrailingZeros(data!!.getData()!!.integralExchangeRate.toString());
                        findViewById<TextView>(R.id.tv_2).text = AppUtils2.trimTrailingZeros(data.getData()!!.integralExchangeRate.toString())+"积分兑换";
                        findViewById<TextView>(R.id.tv_3).text = "1金豆="+ AppUtils2.trimTrailingZeros(data.getData()!!.integralExchangeRate.toString())+"积分的比例进行兑换"

                    }

                    // On failure Rate and the labels keep their earlier values.
                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                    }
                })
    }
    /**
     * Delivered on the main thread; later button clicks pass the updated sum from the exchange
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun JDDHEvent(event: Singin_jddhActivity.JDDHEvent) {
        Myjd = event.sum;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun JDDHFinshEvent(event: Singin_jddhActivity.JDDHFinshEvent) {
        finish();
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded so destroying an activity that is not registered makes no unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    override fun onResume() {
        super.onResume()
    }


}
