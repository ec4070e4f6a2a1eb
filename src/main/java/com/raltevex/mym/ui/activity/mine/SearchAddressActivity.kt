/*
 * Lets the user search for addresses by keyword and return one chosen result to the caller.
 * Tapping the search icon sends the field's text, with the region picked in the right-title
 * dialog, as an asynchronous AMap input-tips query. The callback refills mSearchList and binds it
 * to the list. Tapping a row returns that Tip from mSearchList as the activity result, so the list
 * and the adapter's data must stay the same list in the same order.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.widget.view.ClearEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.Log
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.ui.adapter.mine.SearchAddressAdapter
import com.raltevex.mym.ui.dialog.AddressDialog
import org.greenrobot.eventbus.EventBus

/**
 *    @desc   : 搜索位置
 */
class SearchAddressActivity: AppActivity(), TextView.OnEditorActionListener, BaseAdapter.OnItemClickListener {

    private val rvSearch : RecyclerView? by lazy { findViewById(R.id.rlv_search) }
    private val searchIcon : ImageButton? by lazy { findViewById(R.id.searchIcon) }
    private val searchEdittext : ClearEditText? by lazy { findViewById(R.id.searchEdittext) }

    private var adapter: SearchAddressAdapter? = null

    /**
     * Default province and city given to the address dialog as its first selection; the dialog's
     * result does not change them.
     */
    private var province: String? = "浙江省"
    private var city: String? = "宁波市"
    private var mSearchList: MutableList<Tip> = arrayListOf()

    /**
     * City or province name chosen in the dialog and passed as the region of every later query; it
     * stays empty until the user picks one.
     */
    private var rightCity = ""

    companion object Starter {
        const val DELAY_MESSAGE = 2003

        fun start(context: Context) {
            context.startActivity(Intent(context, SearchAddressActivity::class.java))
        }
    }

    override fun getLayoutId(): Int  = R.layout.activity_search_address
    override fun initView() {
        // 设置点击监听
        setOnClickListener(searchIcon)
        // The adapter is only attached to the RecyclerView when the first query answers, so the
        // list shows nothing before a search.
        adapter = SearchAddressAdapter(this)
        adapter?.setOnItemClickListener(this)
    }


    override fun initData() {
    }

    override fun onClick(view: View) {
       when (view) {
           searchIcon -> { getInputquery(searchEdittext?.text.toString()) }
       }
    }

    @Log
    private fun getInputquery(keyWord: String) {
        // 第二个参数表示搜索城市,也可以填写城市名称
        val inputquery = InputtipsQuery(keyWord, rightCity)
        // With cityLimit off, rightCity does not exclude results from other regions.
        inputquery.cityLimit = false//不限制在当前城市
        // 初始化Inputtips
        val inputTips = Inputtips(this, inputquery)
        inputTips.setInputtipsListener { tipList, rCode ->
            mSearchList.clear()
            if (rCode == 1000) {
                if (tipList.isNotEmpty()) {
                    val filterList: MutableList<Tip> = ArrayList()
                    for (tip in tipList) {
                        // Tips with no point and an empty POI ID are dropped; for example, five
                        // tips where two lack both leave three rows.
                        if (tip.point != null || tip.poiID.length > 0) //只保留带坐标或 POI ID 的提示
                            filterList.add(tip)
                    }
                    for (inputTip in filterList) {
                        println("搜索到的数据为===${inputTip}")
                        mSearchList.add(inputTip)
                    }
                }
            }
            // The adapter gets the same list object, so a row position in onItemClick indexes the
            // matching Tip.
            adapter?.setData(mSearchList)
            rvSearch!!.adapter = adapter
        }
        inputTips.requestInputtipsAsyn()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // The check lets onDestroy run whether or not the activity was ever registered.
        if (EventBus.getDefault().isRegistered(this))  EventBus.getDefault().unregister(this)

    }

    override fun onRightClick(view: View) {
        // 选择城市或者区域
        AddressDialog.Builder(this).setProvince(province).setCity(city).setListener(object : AddressDialog.OnListener {
            // 选择地址之后根据最后一个编号决定取市还是省
            override fun onSelected(dialog: BaseDialog?, province: String, city: String, area: String, provinceCode: String?, cityCode: String?, areaCode: String?) {
                // An areaCode of "0" keeps the city name as the search region, "1" keeps the
                // province, and any other value or null changes nothing.
                if (areaCode?.equals("0") == true) {
                    rightCity = city
                    setRightTitle(city)
                    println("============${rightCity}")
                } else if (areaCode?.equals("1") == true) {
                    rightCity = province
                    setRightTitle(province)
                    println("============${rightCity}")
                }
            }
        }).show()
    }

    /**
     * Holds a single Tip; getSearchTip returns it.
     */
    data class UpdateCityEvent(val mSearchList: Tip) {
        fun getSearchTip(): Tip { return mSearchList }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        val intent = Intent()
        // 要传的数据传给intent
        intent.putExtra("SELECT_POSITION", mSearchList[position])
        // 设置返回码和返回携带的数据
        setResult(RESULT_OK, intent)
        finish()
    }
    /**
     * 打开软键盘
     * @param editText
     */
    fun openSoftKey(editText: EditText) {
        // Both focus flags are set before requestFocus, because a view that is not focusable
        // ignores the request.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        //请求获取焦点
        editText.requestFocus()
        //调用系统输入法
        val inputManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(editText, 0)
    }

}
