/*
 * Collects a new shipping address (contact name, phone, gender and region) and posts it to the
 * server. initView wires the click and gender listeners and registers the screen with EventBus,
 * and initData loads the region list into City_list for the picker dialog. Two sources fill the
 * shared address fields: a pick from the region dialog sets province, city and area, and an
 * UpdateAddressSuccessEvent sets those plus the place name, street, coordinates and displayed
 * detail. saveAddress reads those fields and the edit boxes when tapped, and closes the screen
 * once the server accepts.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ids.UserSession
import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.RegexEditText
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.AddNewAddressApi
import com.raltevex.mym.http.api.GetCityApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllOperateAreaInfoBean
import com.raltevex.mym.ui.dialog.AddressDialog2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AddNewAddressActivity : AppActivity(), TextView.OnEditorActionListener,
    RadioGroup.OnCheckedChangeListener {
    companion object {
        const val ADD_ADDRESS_REQUEST_CODE = 2003

        /**
         * Starts the screen with no extras and no result request.
         */
        fun start(context: Context) {
            val intent = Intent(context, AddNewAddressActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Gender code sent as a string: 0 for rb_man, 1 for rb_woman. It stays 0 if the user never
     * touches the group.
     */
    private var sex = 0

    /**
     * Created in initView. getAddress dereferences it with !!, so the picker can only open after
     * initView has run.
     */
    var showFialog: AddressDialog2.Builder? = null

    /**
     * Each view is looked up on first access, so none of these may be read before the layout from
     * getLayoutId is set.
     */
    private val addAddressView: ConstraintLayout? by lazy { findViewById(R.id.layout_select_address) }
    private val addressName: TextView? by lazy { findViewById(R.id.tv_please_select_address) }
    private val addressDetail: TextView? by lazy { findViewById(R.id.tv_address_detail) }
    private val ll_address: LinearLayout? by lazy { findViewById(R.id.ll_address) }
    private val text_address: TextView? by lazy { findViewById(R.id.text_address) }
    private val edit_address_detail: RegexEditText? by lazy { findViewById(R.id.edit_address_detail) }
    private val saveView: TextView? by lazy { findViewById(R.id.tv_save_address_message) }
    private val detailAddress: RegexEditText? by lazy { findViewById(R.id.edit_contact) }
    private val contactName: RegexEditText? by lazy { findViewById(R.id.edit_contact_name) }
    private val contactMobile: RegexEditText? by lazy { findViewById(R.id.edit_contact_mobile) }
    private val group_sex: RadioGroup? by lazy { findViewById(R.id.group_sex) }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_new_address
    }

    /**
     * Region tree for the picker. It is cleared and refilled on every successful region fetch.
     */
    var City_list: MutableList<AllOperateAreaInfoBean> = ArrayList()

    override fun initView() {
        showFialog = AddressDialog2.Builder(this)
        setOnClickListener(addAddressView, saveView, ll_address)

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first. onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        group_sex!!.setOnCheckedChangeListener(this)

    }

    /**
     * 根据 RadioButtons 选中来确定性别.
     * 男 0
     * 女 1
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // If the check is cleared, the id matches neither branch and sex keeps its last value.
        when (group.checkedRadioButtonId) {
            R.id.rb_man -> {
                sex = 0
            }
            R.id.rb_woman -> {
                sex = 1
            }
        }
    }

    private fun getAddress() {
        showFialog!!
            .setData(City_list)
            .selectProvinceByName("")
            .selectCityByName("")
            .setOnListener(object : AddressDialog2.OnListener {
                // Only the names are kept. Ids, county name and indices are ignored, and nothing
                // is sent until save.
                override fun onAddressSelected(
                    dialog: BaseDialog?,
                    province: String,
                    city: String,
                    area: String,
                    provinceId: String?,
                    cityId: String?,
                    countyId: String?,
                    countyName: String?,
                    provinceIndex: Int?,
                    cityIndex: Int?
                ) {
                    provincName = province
                    cityName = city
                    areaName = area
                    // The parts are joined with no separator, so province "A", city "B" and area
                    // "C" show as "ABC".
                    text_address!!.text = province + city + area
                }
            }).show()
    }

    override fun initData() {
        getCityAction()
    }

    @SingleClick
    override fun onClick(view: View) {
        // Views are compared by reference against the lazily found instances. Any other clicked
        // view does nothing.
        if (view == ll_address) {
            getAddress()
        } else if (view == saveView) {
            saveAddress()
        }
    }

    private fun getCityAction() {
        // The wait dialog is dismissed in the failure path and at the end of the success path.
        WaitDialog.show("正在获取区域信息~")
        EasyHttp.get(this)
            .api(GetCityApi().also { it.setToken(UserSession.getToken()) })
            .request(object : OnHttpListener<HttpData<List<AllOperateAreaInfoBean>>> {
                override fun onSucceed(result: HttpData<List<AllOperateAreaInfoBean>>?) {
                    City_list.clear()
                    // The whole list is replaced rather than merged, so a repeat fetch leaves no
                    // duplicates.
                    City_list.addAll(result?.data!!)
                    WaitDialog.dismiss()
                }

                override fun onFail(e: Exception?) {
                    WaitDialog.dismiss()
                    toast(e?.message)
                }

            })
    }

    // 保存收货地址
    private fun saveAddress() {
        // Every value is read at tap time. Fields that neither the picker nor the event has set go
        // out as empty strings.
        EasyHttp.post(this)
            .api(AddNewAddressApi().also {
                it.setToken(UserSession.getToken())
                it.setContactName(contactName?.text.toString())
                it.setContactNumber(contactMobile?.text.toString())
                it.setContactGender(sex.toString())
                // New addresses are always sent as not the default address.
                it.setIsDefault("0")
                it.setProvincName(provincName)
                it.setCityName(cityName)
                it.setAreaName(areaName)
                it.setStreetName(streetName)
                // The edit_address_detail box becomes the detailed address, edit_contact becomes
                // the house number, and the place name shown in addressName becomes the estate.
                it.setDetailedAddress(edit_address_detail!!.text.toString())
                it.setHouseNumber(detailAddress!!.text.toString())
                it.setEstate(addressName!!.text.toString())
                it.setLongitude(longitude)
                it.setLatitude(latitude)
            })
            .request(object : HttpCallback<HttpData<Void>>(this) {
                // The server's message is shown, and the screen then closes, so the user returns
                // to the previous screen.
                override fun onSucceed(result: HttpData<Void>?) {
                    toast(result?.message)
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Done triggers the same path as tapping save, but only while the save view is enabled. It
     * returns true so the keyboard action is consumed. Any other action returns false and keeps
     * its default handling.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (saveView != null && saveView!!.isEnabled) {
                onClick(saveView!!)
            }
            return true
        }

        return false
    }

    data class AddNewAddressEvent(
        val provinceName: String,
        val cityName: String,
        val address: String,
        val longitude: String,
        val latitude: String,
        val poiName: String
    )

    /**
     * Address state shared by the picker callback, the EventBus handler and saveAddress. Whichever
     * of the first two runs last decides what is saved.
     */
    private var provincName = ""
    private var cityName = ""
    private var areaName = ""
    private var streetName = ""
    private var detailedAddress = ""
    private var longitude = ""
    private var latitude = ""

    @Subscribe
    fun onEventEditIntroduction(event: NewMyShippingActivity.UpdateAddressSuccessEvent) {
        addressName?.text = event.poiName2
        addressDetail?.text = event.provinceName2 + event.cityName2 + event.address2
        provincName = event.provinceName2
        cityName = event.cityName2
        areaName = event.areaName2

        // 省市区街道详细地址.
        if (event.address2.contains("街道")) {
            // Splitting on the street marker separates the street from the rest. "X街道Y" gives
            // streetName "X街道" and detailedAddress "Y". If the address ends with the marker,
            // detailedAddress becomes "".
            val split = event.address2.split("街道").toTypedArray()
            streetName = split[0] + "街道"
            detailedAddress = split[1]
            Log.e("onEventEditIntroduction", "streetName: $streetName")
            Log.e("onEventEditIntroduction", "detailedAddress: $detailedAddress")
        } else {
            // With no street marker, streetName keeps its previous value, which is "" unless an
            // earlier event set it.
            detailedAddress = event.address2
            Log.e("onEventEditIntroduction", "onEventEditIntroduction: $detailedAddress")
        }
        // Coordinates are kept as the event's strings and sent unchanged on save.
        longitude = event.longitude2
        latitude = event.latitude2
    }
}
