/*
 * Lets the user search for a country and pick one from a list. initData sets up the adapter over
 * show_list, wires the search field's Enter key and the search button to AllPanheTrainCountryInfo,
 * and makes an initial request with an empty search string. Each request replaces show_list with
 * the server result while a wait dialog is shown. Tapping a row posts a
 * People_InforActivity.CountryCodeEvent with the chosen bean on the default EventBus and finishes,
 * so the choice reaches registered subscribers through the bus rather than as an activity result.
 */
package com.raltevex.mym.ui.activity.main.travel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.google.android.material.textfield.TextInputEditText
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AllPanheTrainCountryInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.PanheTrainCountryInfoBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.hjq.http.EasyHttp
import org.greenrobot.eventbus.EventBus

/**
 * 国家选择页
 */
class Travel_CountryActivity : AppActivity() {
    /**
     * Assigned in initData before the first request is sent, which the !! in onSucceed relies on.
     */
    private var Adapter: SuperAdapter? = null
    private val show_list = mutableListOf<PanheTrainCountryInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_country
    }

    override fun initView() {
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, Travel_CountryActivity::class.java))
        }
    }

    /**
     * search is sent as the fuzzy filter string.
     */
    private fun AllPanheTrainCountryInfo(search: String) {
        // show() before the request is paired with dismiss() on both the success and the failure path.
        WaitDialog.show("正在获取国家信息")
        EasyHttp.post(this).api(AllPanheTrainCountryInfoApi().apply {
            setToken(UserSession.getToken())
            setFuzzyString(search)
        }).request(object : OnHttpListener<HttpData<List<PanheTrainCountryInfoBean>>> {
            override fun onSucceed(data: HttpData<List<PanheTrainCountryInfoBean>>?) {
                // Replaces rather than appends, so each search shows only its own results; both
                // the response and its data must be non-null.
                show_list.also {
                    it.clear()
                    it.addAll(data!!.data!!)
                }
                Adapter!!.notifyDataSetChanged()
                WaitDialog.dismiss()
            }
            override fun onFail(e: Exception?) {
                toast(e?.message)
                WaitDialog.dismiss()
            }
        })

    }

    override fun initData() {
        Adapter = object : SuperAdapter(application, show_list, R.layout.item_counrty) {
            @SuppressLint("ResourceAsColor")
            @RequiresApi(Build.VERSION_CODES.M)
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                // Chinese and English names are joined with no separator.
                holder!!.itemView.findViewById<TextView>(R.id.tv_name).text =
                    show_list[position].countryName + show_list[position].countryEn
                // position is captured at bind time and used to pick the bean when the row is
                // tapped.
                holder.itemView.setOnClickListener {
                    // The event is posted before finish(), so a subscriber registered in another
                    // activity receives the chosen bean.
                    EventBus.getDefault().post(People_InforActivity.CountryCodeEvent(show_list[position]))
                    finish()
                }
            }
        }
        val rl_country = findViewById<RecyclerView>(R.id.rl_country)
        rl_country?.layoutManager = LinearLayoutManager(this)
        rl_country?.adapter = Adapter
        findViewById<TextInputEditText>(R.id.edit_search)?.let {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    Log.e("TextInputEditText", "beforeTextChanged 修改前：" + charSequence)
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    Log.e("TextInputEditText", "onTextChanged 修改中：" + s)
                }

                override fun afterTextChanged(editable: Editable) {
                    Log.e("TextInputEditText", "afterTextChanged 修改后：" + editable)
                    // Typing does not search by itself; only clearing the field re-runs the
                    // request, with an empty string. Non-empty searches run on Enter or tv_search.
                    if (editable.toString().isEmpty()) {
                        AllPanheTrainCountryInfo("")
                    }
                }
            })
        }
        findViewById<TextInputEditText>(R.id.edit_search).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Matching only ACTION_DOWN makes a single Enter press start one request rather
                // than one each on key down and key up; returning true consumes the key.
                return if (KeyEvent.KEYCODE_ENTER == keyCode && event.action == KeyEvent.ACTION_DOWN) {
                    AllPanheTrainCountryInfo(findViewById<TextInputEditText>(R.id.edit_search).text.toString())
                    true
                } else false
            }
        })
        findViewById<AppCompatTextView>(R.id.tv_search).setOnClickListener { AllPanheTrainCountryInfo(findViewById<TextInputEditText>(R.id.edit_search).text.toString()) }
        // Initial request, made once the adapter and listeners are in place.
        AllPanheTrainCountryInfo("")
    }
}
