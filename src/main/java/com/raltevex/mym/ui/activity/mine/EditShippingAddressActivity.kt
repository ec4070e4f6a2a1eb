/*
 * Shows a form for editing one saved shipping address and sends the edited fields to the server.
 * Callers start it through the companion's start functions, which pack the record into intent
 * extras. initData copies those extras into fields and views, then loads the region list that the
 * region picker dialog needs. Picking a region, changing the gender radio or receiving event-bus
 * events rewrites the stored fields. editAddress reads them with the text inputs when save or the
 * title bar's right button is pressed, and on success posts UpdateAddressEvent and closes the
 * screen.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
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
import com.raltevex.mym.http.api.EditAddressApi
import com.raltevex.mym.http.api.GetCityApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllOperateAreaInfoBean
import com.raltevex.mym.http.model.bean.ShippingAddressBean
import com.raltevex.mym.ui.dialog.AddressDialog2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EditShippingAddressActivity  :AppActivity(),RadioGroup.OnCheckedChangeListener{

    /**
     * Posted on the default EventBus after a successful save; addressName and addressDetail stay
     * empty unless an UpdateAddressSuccessEvent arrived while this screen was open.
     */
    data class UpdateAddressEvent(
        val shippingAddressId: String,
        val addressName: String,
        val addressDetail: String,
        val provincName: String
    )

    private val addAddressView: ConstraintLayout by lazy { findViewById(R.id.layout_select_address) }
    private val addressNameView: TextView     by lazy { findViewById(R.id.tv_please_select_address) }

    private val addressDetailView: TextView     by lazy { findViewById(R.id.tv_address_detail) }

    private val  ll_address by lazy { findViewById<LinearLayout>(R.id.ll_address) }
    private val  text_address by lazy { findViewById<TextView>(R.id.text_address) }
    private val  edit_address_detail by lazy { findViewById<RegexEditText>(R.id.edit_address_detail) }


    private val saveView : TextView         by lazy { findViewById(R.id.tv_save_address_message) }

    private val detailAddress: RegexEditText by lazy { findViewById(R.id.edit_contact) }

    private val contactName: RegexEditText by lazy { findViewById(R.id.edit_contact_name) }
    private val contactMobile: RegexEditText by lazy { findViewById(R.id.edit_contact_mobile) }

    private  val group_sex by lazy { findViewById<RadioGroup>(R.id.group_sex) }

    /**
     * Server id of the record being edited; set from the "id" extra and replaced when a sticky
     * IntentAddressDataEvent carries a record.
     */
    private var shippingAddressId : String = ""

    /**
     * Region names come from the extras, the picker dialog or UpdateAddressSuccessEvent, whichever
     * wrote last, and editAddress sends them unchanged.
     */
    private var provincName : String = ""
    private var cityName : String = ""
    private var areaName : String = ""
    private var detailedAddress : String = ""

    private var longitude : String = ""
    private var latitude : String = ""

    private var addressName : String = ""
    private var addressDetail : String = ""
    private var data: ShippingAddressBean.RecordsDTO? = null
    /**
     * 0 stands for rb_man and 1 for rb_woman; onCheckedChanged keeps it in step with the radio
     * group, and editAddress sends it as a string.
     */
    private  var sex : Int = 0

    private var estate : String = ""


    companion object ActivityStarter {
        /**
         * Nullable fields become the text "null" through toString and the template, which initData
         * strips again; with streetName null and detailedAddress "Room 5", the extra holds
         * "nullRoom 5" and the screen shows "Room 5". A missing gender becomes 0.
         */
        fun startWithRecord(context: Context, data: ShippingAddressBean.RecordsDTO) {
            // The record's fields go under the extra keys that initData reads.
            startWithDetails(context, "${data.streetName}${data.detailedAddress}", data.houseNumber.toString(),
                data.contactName.toString(), data.contactNumber.toString(), data.id.toString(), data.estate.toString(),
                data.provincName.toString(), data.cityName.toString(), data.areaName.toString(), data.contactGender ?: 0)
        }

        fun startWithDetails(
            context: Context,
            detailedAddress: String,
            houseNumber: String,
            contactName: String,
            contactNumber: String,
            id: String,
            estate: String,
            provincName: String,
            cityName: String,
            areaName: String,
            sex: Int
        ) {
            // Every key written here must match the one initData reads, or that field starts blank
            // or shows the stripped fallback.
            context.startActivity(Intent(context, EditShippingAddressActivity::class.java).apply {
                putExtra("detailedAddress", detailedAddress)
                putExtra("houseNumber", houseNumber)
                putExtra("contactName", contactName)
                putExtra("contactNumber", contactNumber)
                putExtra("estate", estate)
                putExtra("id", id)
                putExtra("provincName", provincName)
                putExtra("cityName", cityName)
                putExtra("areaName", areaName)
                putExtra("sex", sex)
            })
        }
    }


    /**
     * 编辑收货地址
     */
    private  fun editAddress(){

        // The request is built from the views' current text at call time, so the estate comes from
        // the label addressNameView and the house number from the edit_contact input. The callback
        // is bound to this activity.
        EasyHttp.post(this)
            .api(EditAddressApi().apply {
                this.setMayimaToken(UserSession.getToken())
                //收货地址id
                this.withShippingAddressId(shippingAddressId)
                //联系人
                this.withContactName(contactName.text.toString())
                //联系电话
                this.withContactNumber(contactMobile.text.toString())
                //性别
                this.withContactGender(sex.toString())
                //门牌号
                this.withHouseNumber(detailAddress.text.toString())
                //小区名称
                this.withEstate(addressNameView.text.toString())
                //省
                this.withProvincName(provincName)
                //市
                this.withCityName(cityName)
                //区
                this.withAreaName(areaName)
                //详细地址
                this.withDetailedAddress(edit_address_detail.text.toString())

            }).request(object : HttpCallback<HttpData<Void>>(this) {
                override fun onSucceed(data: HttpData<Void>?) {
                    super.onSucceed(data)
                    toast(data?.message)
                    // Listeners get the event before finish closes the screen.
                    EventBus.getDefault().post(
                        UpdateAddressEvent(
                            shippingAddressId,
                            addressName,
                            addressDetail,
                            provincName
                        )
                    )
                    finish()
                }

                override fun onFail(e: Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }


    var showFialog: AddressDialog2.Builder? = null

    private fun getAddress(){
        // A fresh builder is made on every tap. City_list is filled by the request started in
        // initData; if that has not returned yet, the list passed here is still empty.
        showFialog = AddressDialog2.Builder(this)

        showFialog!!.setData(City_list)
            .selectProvinceByName("")
            .selectCityByName("")
            .setOnListener(object : AddressDialog2.OnListener {

                override fun onAddressSelected(
                    dialog: BaseDialog?,
                    province: String,
                    city: String,
                    area: String,
                    provinceCode: String?,
                    cityCode: String?,
                    areaCode: String?,
                    streetCode: String?,
                    provinceIndex: Int?,
                    cityIndex: Int?
                ) {
                    // The chosen names overwrite the ones from the extras; the codes and indices
                    // from the dialog are not kept. Province "A", city "B" and area "C" show as
                    // "ABC".
                    provincName = province
                    cityName = city
                    areaName = area
                    text_address!!.text=province+city+area
                }
            })
            .show()
    }

    var City_list: MutableList<AllOperateAreaInfoBean> = mutableListOf()
    /**
     * Shows a wait dialog while loading; on success the list's contents are replaced in place, so
     * the same object that getAddress hands to the dialog stays valid.
     */
    private fun getCityAction() {
        WaitDialog.show("正在获取区域信息~")
        EasyHttp.get(this)
            .api(GetCityApi().apply {
                this.setMayimaToken(UserSession.getToken())
            }).request(object : OnHttpListener<HttpData<MutableList<AllOperateAreaInfoBean>>> {
                override fun onSucceed(result: HttpData<MutableList<AllOperateAreaInfoBean>>?) {
                    City_list.clear()
                    City_list.addAll(result?.data!!)
                    WaitDialog.dismiss()
                }
                override fun onFail(e: Exception?) {
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })


    }

    @SingleClick
    override fun onClick(view: View) {
        // Views are matched by identity against the lazily found ones; only ll_address and
        // saveView have a branch.
        when (view) {
            ll_address->{
                getAddress()
            }
            saveView->{
             editAddress()
        }
    }
}

override fun initData() {
    // A string template turns a missing extra into the text "null".
    shippingAddressId = "${intent.getStringExtra("id")}"

    provincName = "${intent.getStringExtra("provincName")}"
    cityName = "${intent.getStringExtra("cityName")}"
    areaName = "${intent.getStringExtra("areaName")}"
    sex =intent.getIntExtra("sex",0)
    // replace removes every "null" substring, not only a leading one, so "nullRoom 5" becomes
    // "Room 5".
    detailedAddress = "${intent.getStringExtra("detailedAddress")}"
        .replace("null", "")
        if (addressDetailView != null) {
            // The summary joins province, city and detail without the area, while text_address
            // below joins province, city and area.
            addressDetailView.text = provincName + cityName +detailedAddress
        }
        text_address.text = provincName + cityName +areaName
        edit_address_detail.setText(detailedAddress)

        if (addressNameView != null) {
            addressNameView.text = intent.getStringExtra("estate")?.replace("null", "")

        }

        if (detailAddress != null) {
            detailAddress.setText(intent.getStringExtra("houseNumber")?.replace("null", ""))
        }



        if (contactName != null) {
            contactName.setText(intent.getStringExtra("contactName")?.replace("null", ""))
        }

        if (contactMobile != null) {
            contactMobile.setText(intent.getStringExtra("contactNumber")?.replace("null", ""))
        }

        // Any value other than 0 selects rb_woman.
        if (sex==0){
            group_sex?.check(R.id.rb_man);
        }else{
            group_sex?.check(R.id.rb_woman);
        }


        // The region list is fetched once per launch, after the fields are filled.
        getCityAction()
    }

    override fun initView() {
        // The check keeps a second call from registering twice. On registering, EventBus delivers
        // the latest sticky event to the sticky subscriber below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        setOnClickListener(addAddressView, saveView, ll_address)
        group_sex .setOnCheckedChangeListener(this);
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Reads the group's checked id rather than checkedId; any other id leaves sex unchanged.
        when (group.checkedRadioButtonId) {
            R.id.rb_man->{
                sex=0
            }
            R.id.rb_woman->{
                sex=1
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from holding this activity or calling it after destroy.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Because it is sticky, this also receives an IntentAddressDataEvent posted before the
     * activity existed. Its record id replaces the one from the extras, and a null record leaves
     * the id unchanged.
     */
    @Subscribe(sticky = true)
    fun onEventAddressThread(event: ShippingAddressActivity.IntentAddressDataEvent) {
        if (event.recordsList != null) {
            shippingAddressId = "${event.recordsList!!.id}"
            Log.d("shippingAddressId", shippingAddressId)
        }
    }

    @Subscribe
    fun onEventEditIntroduction(event: NewMyShippingActivity.UpdateAddressSuccessEvent) {
        if (addressNameView != null) {
            addressNameView.text = event.poiName2
        }

        addressName = event.poiName2

        if (addressDetailView != null) {
            addressDetailView.text = event.provinceName2+ event.cityName2 + event.address2
        }
        // For example province "A", city "B" and address "12 Road" give "AB12 Road", the same text
        // shown in addressDetailView.
        addressDetail =
            event.provinceName2 + event.cityName2 + event.address2

        provincName = event.provinceName2
        cityName = event.cityName2
        areaName = event.areaName2
        detailedAddress = event.address2
        longitude = event.longitude2
        latitude = event.latitude2

    }

    /**
     * The title bar's right button saves exactly as the save view does.
     */
    override fun onRightClick(view: View) {
        //添加编辑地址
        editAddress()
    }

    override fun getLayoutId(): Int = R.layout.activity_edit_shipping_address
}
