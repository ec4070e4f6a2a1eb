/*
 * Shows one merchant settlement application, either read-only or editable, and in edit mode lets
 * the user change it and send it back to the server. A sticky EventBus event supplies the
 * application entity and the mode flag. initView registers for that event, and initData then fills
 * the form, the image grids and the status banner from the entity; in edit mode it also starts
 * requests for merchant types, an upload token and the area list. Each picked image is shown at
 * once by updateCropImage and uploaded by beginUpload, whose numeric type code decides which URL
 * field or list receives the returned address. createMerchantApplyInfo checks the form in a fixed
 * order, posts every field, broadcasts a success event and closes the screen.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import app.util2.AppUtils2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseDialog
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.FileContentResolver
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.util.TextInfo
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.EditMerchantApplyInfoApi
import com.raltevex.mym.http.api.GetAllMerchantTypeInfoApi
import com.raltevex.mym.http.api.GetCityApi
import com.raltevex.mym.http.api.QiNiuTokenApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.http.model.bean.AllOperateAreaInfoBean
import com.raltevex.mym.http.model.bean.MerchantApplyInfoPageBean
import com.raltevex.mym.http.model.bean.QiNiuTokenBean
import com.raltevex.mym.ui.activity.image.ImageSelect3_5Activity
import com.raltevex.mym.ui.activity.image.ImageSelectActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.dialog.AddressDialog2
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.qiniu.android.storage.UploadManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import java.io.File
import java.util.Calendar
import java.util.UUID

/**
 * The Int field type, set only by the sticky subscriber, is 1 for edit mode and 0 for view-only
 * mode. With 0, initView wires no click listeners and hides the submit button, and taps on grid
 * cells return at once. With 1, initData also builds the time picker data and starts the three
 * background requests.
 */
class Merchant_settlementDetailActivity : AppActivity() {

    companion object {
        /**
         * The intent carries no extras. The entity and mode reach the new screen only through a
         * sticky Merchant_settlementActivity.Merchant_DataEvent, so the caller has to post that
         * event before starting this screen.
         */
        fun start(context: Context) {
            context.startActivity(
                Intent(
                    context,
                    Merchant_settlementDetailActivity::class.java
                )
            )
        }
    }

    /**
     * Set from data.manageTypeId in initData, then sent back as a Long in the edit request.
     */
    var manageTypeId: Int = 0
    var Adapter: SuperAdapter? = null
    /**
     * Bound to Image_product_list_show, so every change to that list has to be followed by a
     * notify call on this adapter before the grid redraws.
     */
    private var AdapterImageProduct: SuperAdapter? = null
    private var AdapterImageShop: SuperAdapter? = null
    /**
     * URI of the most recently displayed picked image. Each updateCropImage call overwrites it
     * before putting it into a grid or an image view.
     */
    private var idUrl: Uri? = null

    //权限类型
    var type: Int = 0
    /**
     * Index 0 to 6 into the discount labels. The same order is used by the when in initData and by
     * the bottom menu in onClick, so for example 2 shows "7.5折". The value is submitted unchanged.
     */
    var preferentialType: Int = 0
    /**
     * Only 0 has a label, "T+1通道", matching the single entry of the payment channel menu.
     */
    var payChannelType: Int = 0
    /**
     * 0 is the corporate account, 1 the legal representative's bank account and 2 the other bank
     * account, in the same order as the account menu in onClick. It decides which rows initData
     * shows and which checks in createMerchantApplyInfo apply.
     */
    var settlementAccountType: Int = 0

    /**
     * Views are looked up lazily on first use and typed as nullable. Calls made through ?. do
     * nothing when an id is missing from the layout, while calls made through !! throw.
     */
    private val rl_type: RelativeLayout? by lazy { findViewById(R.id.rl_type) }
    private val iv_type : ImageView? by lazy { findViewById(R.id.iv_type) }
    private val tv_type : TextView? by lazy { findViewById(R.id.tv_type) }
    private val tv_type_content : TextView? by lazy { findViewById(R.id.tv_type_content) }

    /**
     * The texts of tv_discount, tv_shop_type, tv_start_time, tv_end_time, tv_address, tv_pay_type
     * and tv_account also act as state. createMerchantApplyInfo compares each one with its prompt
     * text to tell whether a choice was made. It also submits the start time, end time and address
     * text as displayed.
     */
    val tv_discount : TextView? by lazy { findViewById(R.id.tv_discount) }
    private val et_shopName : EditText? by lazy { findViewById(R.id.et_shopName) }
    val tv_shop_type : TextView? by lazy { findViewById(R.id.tv_shop_type) }
    private val tv_start_time : TextView? by lazy { findViewById(R.id.tv_start_time) }
    private val tv_end_time : TextView? by lazy { findViewById(R.id.tv_end_time) }
    private val et_shop_mobile : EditText? by lazy { findViewById(R.id.et_shop_mobile) }
    private val et_name : EditText? by lazy { findViewById(R.id.et_name) }
    private val et_mobile : EditText? by lazy { findViewById(R.id.et_mobile) }
    private val tv_address : TextView? by lazy { findViewById(R.id.tv_address) }
    private val tv_address_detail : EditText? by lazy { findViewById(R.id.tv_address_detail) }
    private val et_characteristic : EditText? by lazy { findViewById(R.id.et_characteristic) }

    /**
     * Four-column grid of product images, drawn from Image_product_list_show, with upload type
     * code 1.
     */
    private val rl_image_product : RecyclerView? by lazy { findViewById(R.id.rl_image_product) }
    /**
     * iv_license, iv_shop_logo, iv_door_image, iv_id1 and iv_id2 use upload type codes 2, 3, 4, 6
     * and 7. onClick passes that code through selectImage to beginUpload.
     */
    private val iv_license : ImageView? by lazy { findViewById(R.id.iv_license) }
    private val iv_shop_logo : ImageView? by lazy { findViewById(R.id.iv_shop_logo) }
    private val iv_door_image : ImageView? by lazy { findViewById(R.id.iv_door_image) }
    /**
     * Four-column grid of interior images, drawn from Image_Shop_list_show, with upload type code
     * 5.
     */
    private val rl_shop : RecyclerView? by lazy { findViewById(R.id.rl_shop) }
    private val iv_id1 : ImageView? by lazy { findViewById(R.id.iv_id1) }
    private val iv_id2 : ImageView? by lazy { findViewById(R.id.iv_id2) }

    val tv_pay_type : TextView? by lazy { findViewById(R.id.tv_pay_type) }
    val tv_account : TextView? by lazy { findViewById(R.id.tv_account) }
    //对公
    val ll_company : LinearLayout? by lazy { findViewById(R.id.ll_company) }
    /**
     * The company name is shown and required only for account type 0, but it is always submitted.
     */
    private val et_company : EditText? by lazy { findViewById(R.id.et_company) }
    /**
     * These rows are shown or hidden by settlementAccountType in initData. A hidden row keeps its
     * text, and that text is still sent by createMerchantApplyInfo.
     */
    val ll_banckCard_name : LinearLayout? by lazy { findViewById(R.id.ll_banckCard_name) }
    private val et_banckCard_name : EditText? by lazy { findViewById(R.id.et_banckCard_name) }
    val ll_bankCard : LinearLayout? by lazy { findViewById(R.id.ll_bankCard) }
    private val et_bankCard : EditText? by lazy { findViewById(R.id.et_bankCard) }
    val ll_bankWhere : LinearLayout? by lazy { findViewById(R.id.ll_bankWhere) }
    private val et_bankWhere : EditText? by lazy { findViewById(R.id.et_bankWhere) }
    val ll_bankAddress : LinearLayout? by lazy { findViewById(R.id.ll_bankAddress) }
    private val et_bankAddress : EditText? by lazy { findViewById(R.id.et_bankAddress) }
    val ll_email : LinearLayout? by lazy { findViewById(R.id.ll_email) }
    private val et_email : EditText? by lazy { findViewById(R.id.et_email) }
    val ll_iv_account : LinearLayout? by lazy { findViewById(R.id.ll_iv_account) }
    /**
     * The account material image uses upload code 8 and is required only for account type 0.
     */
    private val iv_account : ImageView? by lazy { findViewById(R.id.iv_account) }
    //银行
    val ll_iv_bank_photo : LinearLayout? by lazy { findViewById(R.id.ll_iv_bank_photo) }
    /**
     * Bank card front, legal person holding the card, settlement person holding the card,
     * settlement person ID front and back, legal person holding the ID, and the authorization use
     * upload codes 9, 10, 11, 12, 13, 14 and 15 in that order.
     */
    private val iv_bank_photo : ImageView? by lazy { findViewById(R.id.iv_bank_photo) }
    val ll_iv_bank_user_getphoto : LinearLayout? by lazy { findViewById(R.id.ll_iv_bank_user_getphoto) }
    private val iv_bank_user_getphoto : ImageView? by lazy { findViewById(R.id.iv_bank_user_getphoto) }
    val ll_iv_bank_settlementuser_getphoto : LinearLayout? by lazy { findViewById(R.id.ll_iv_bank_settlementuser_getphoto) }
    private val iv_bank_settlementuser_getphoto : ImageView? by lazy { findViewById(R.id.iv_bank_settlementuser_getphoto) }
    val ll_iv_settlementperson_get_idcard : LinearLayout? by lazy { findViewById(R.id.ll_iv_settlementperson_get_idcard) }
    private val iv_settlementperson_get_idcard1 : ImageView? by lazy { findViewById(R.id.iv_settlementperson_get_idcard1) }
    private val iv_settlementperson_get_idcard2 : ImageView? by lazy { findViewById(R.id.iv_settlementperson_get_idcard2) }
    val ll_iv_legalperson_get_idcard : LinearLayout? by lazy { findViewById(R.id.ll_iv_legalperson_get_idcard) }
    private val iv_legalperson_get_idcard : ImageView? by lazy { findViewById(R.id.iv_legalperson_get_idcard) }
    val ll_iv_grant_authorization : LinearLayout? by lazy { findViewById(R.id.ll_iv_grant_authorization) }
    private val iv_grant_authorization : ImageView? by lazy { findViewById(R.id.iv_grant_authorization) }

    /**
     * tv_submit is the only trigger for createMerchantApplyInfo and is hidden in view mode.
     */
    private val tv_down : TextView? by lazy { findViewById(R.id.tv_down) }
    private val tv_submit : TextView? by lazy { findViewById(R.id.tv_submit) }

    //列表
    var MerchantType_list : MutableList<AllMerchantTypeInfoBean> = ArrayList()
    /**
     * Server URLs of the product images. This is the list that is submitted and that the
     * three-image minimum counts. It starts from the saved JSON list and changes only when an
     * upload succeeds, so a picture still uploading, or one whose upload failed, is not counted.
     */
    var Image_product_list : MutableList<String> = ArrayList()
    /**
     * What the product grid shows: saved URLs, local file URIs of new picks and, in edit mode, a
     * trailing "" entry drawn as the add tile. It holds at most 5 entries, and the add tile is
     * dropped once 5 images are present.
     */
    var Image_product_list_show : MutableList<String> = ArrayList()
    /**
     * Server URLs of the interior images, kept the same way as Image_product_list but with upload
     * code 5.
     */
    var Image_Shop_list : MutableList<String> = ArrayList()
    /**
     * Interior grid contents, with the same add-tile and five-entry rules as
     * Image_product_list_show.
     */
    var Image_Shop_list_show : MutableList<String> = ArrayList()
    /**
     * Hour strings "00" to "24" for the first column of the time picker, filled by initData_time.
     */
    var options1Items : MutableList<String> = ArrayList()
    /**
     * Minute columns for the time picker. For hour index h, options2Items[h] holds the minute
     * strings "00" to "59".
     */
    var options2Items : MutableList<List<String>> = ArrayList()
    var options3Items : MutableList<List<List<String>>> = ArrayList()
    //合作协议
    var cooperationAgreementSignature: String = ""
    /**
     * The application entity from the sticky event. initData reads it to fill the form, and the
     * edit request needs its id.
     */
    var data  = MerchantApplyInfoPageBean.MerchantApplyInfoEntity()
    /**
     * Rebuilt on every tap of the address field, so each dialog is fed the current City_list.
     */
    var showFialog: AddressDialog2.Builder? = null
    /**
     * Text styles for the titles and items of the bottom menus. They are given gravity 17 in
     * initView in edit mode only.
     */
    var textInfo = TextInfo()
    var textInfo2 = TextInfo()
    //省市区数据
    var City_list : MutableList<AllOperateAreaInfoBean> = ArrayList()
    //图片
    private var qiniuUrl = ""
    /**
     * Each field holds the uploaded URL for one image slot. initData seeds it from the entity so
     * that untouched images are sent again, beginUpload overwrites it when an upload succeeds, and
     * createMerchantApplyInfo rejects a required slot whose value is empty.
     */
    private var qiniuUrl_license = ""
    private var qiniuUrl_shop_logo = ""
    private var qiniuUrl_door = ""
    private var qiniuUrl_cardid1 = ""
    private var qiniuUrl_cardid2 = ""
    private var qiniuUrl_account_public = ""
    private var qiniuUrl_iv_bank_photo = ""
    private var qiniuUrl_iv_bank_user_getphoto = ""
    private var qiniuUrl_iv_bank_settlementuser_getphoto = ""
    private var qiniuUrl_iv_settlementperson_get_idcard1 = ""
    private var qiniuUrl_iv_settlementperson_get_idcard2 = ""
    private var qiniuUrl_iv_legalperson_get_idcard = ""
    private var qiniuUrl_iv_grant_authorization = ""
    /**
     * Set by the address event and by the address dialog. The edit request takes the address from
     * tv_address and tv_address_detail rather than from these fields.
     */
    private var provincName = ""
    private var cityName = ""
    private var areaName = ""
    private var streetName = ""
    private var detailedAddress = ""
    /**
     * Coordinates copied from the address event as strings.
     */
    private var longitude = ""
    private var latitude = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_add_merchant_settlement
    }

    /**
     * Reads data and type, so the sticky event must already have been delivered. The type list,
     * time options, upload token and area list are only fetched in edit mode.
     */
    override fun initData() {
        // These requests run in the background, and their results arrive after initData has
        // returned. Until each one succeeds, MerchantType_list and City_list stay empty, and
        // beginUpload uses whatever token UserSession already held.
        if (type == 1) {
            //获取类型
            GetAllMerchantTypeInfo()
            initData_time()
            //七牛token
            getToken()
            //地区列表
            getCityAction()
        }

        // The banner first gets the pending icon, the price color and the 2–7 working days text.
        // States 0 and 3 then only change the title, while the other listed states replace the
        // icon and the text. An applyState outside 0 to 6 keeps these defaults and leaves tv_type
        // unchanged.
        rl_type?.visibility = View.VISIBLE
        iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_shz))
        tv_type_content!!.setTextColor(resources.getColor(R.color.product_price))
        tv_type_content!!.text = "预计需要2-7个工作日"
        // States 4 and 6 show the server's disposeBody as the reason text. State 5 is the only one
        // that switches the text to the hint color.
        when (data.applyState) {
            0, 3 -> tv_type!!.text = "审核中.."
            1 -> {
                tv_type!!.text = "已取消"
                tv_type_content!!.text = "已取消"
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_wtg))
            }
            2 -> {
                tv_type!!.text = "已删除"
                tv_type_content!!.text = "已删除"
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_wtg))
            }
            4 -> {
                tv_type!!.text = "未通过"
                tv_type_content!!.text = data.disposeBody
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_wtg))
            }
            5 -> {
                tv_type!!.text = "已通过"
                tv_type_content!!.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                tv_type_content!!.text = "已通过"
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_ytg))
            }
            6 -> {
                tv_type!!.text = "已拒绝"
                tv_type_content!!.text = data.disposeBody
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_wtg))
            }
        }

        // The !! here, and those on manageTypeId, payChannelType and settlementAccountType below,
        // throw a NullPointerException if the entity leaves that value null. So the event has to
        // carry all four.
        preferentialType = data.preferentialType!!
        when (preferentialType) {
            0 -> tv_discount?.text = "无折扣"
            1 -> tv_discount?.text = "9.0折"
            2 -> tv_discount?.text = "7.5折"
            3 -> tv_discount?.text = "6折"
            4 -> tv_discount?.text = "4.5折"
            5 -> tv_discount?.text = "3折"
            6 -> tv_discount?.text = "1.5折"
        }
        // Text fields are filled from the entity, so the prompt-text checks in
        // createMerchantApplyInfo pass for values that were saved before.
        et_shopName?.setText(data.storeName)
        tv_shop_type?.text = data.typeName
        manageTypeId = data.manageTypeId!!.toInt()
        tv_start_time?.text = data.businessHoursStart
        tv_end_time?.text = data.businessHoursEnd
        et_shop_mobile?.setText(data.storePhone)
        et_name?.setText(data.principalName)
        et_mobile?.setText(data.principalMobile)
        tv_address?.text = data.storeAddressLocation
        tv_address_detail?.setText(data.storeAddressDetail)
        et_characteristic?.setText(data.storeFeature)
        // For each single image, the saved URL is loaded into its view if it is present. Its value
        // is then copied into the matching qiniuUrl_* field, so the slot passes validation and is
        // resubmitted without a new upload.
        data.businessLicenseUrl?.let {
            Load_ViewImage(iv_license, it)
        }
        qiniuUrl_license = data.businessLicenseUrl.toString()
        data.merchantLogo?.let {
            Load_ViewImage(iv_shop_logo, it)
        }
        qiniuUrl_shop_logo = data.merchantLogo.toString()
        data.merchantFrontImg?.let {
            Load_ViewImage(iv_door_image, it)
        }
        qiniuUrl_door = data.merchantFrontImg.toString()
        data.identityCardFace?.let {
            Load_ViewImage(iv_id1, it)
        }
        qiniuUrl_cardid1 = data.identityCardFace.toString()
        data.identityCardBack?.let {
            Load_ViewImage(iv_id2, it)
        }
        qiniuUrl_cardid2 = data.identityCardBack.toString()

        // Only channel 0 sets a label. Any other value leaves tv_pay_type with the text from the
        // layout.
        payChannelType = data.payChannelType!!
        if (payChannelType == 0) {
            tv_pay_type?.text = "T+1通道"
        }

        settlementAccountType = data.settlementAccountType!!
        // Type 0 shows the company, card number, bank, bank address, email and account-material
        // rows. Type 1 shows the cardholder, the bank rows, the card front, the legal person
        // holding the card and the legal person holding the ID. Type 2 shows the cardholder, the
        // bank rows, the card front, the settlement person holding the card, the settlement
        // person's ID faces, the legal person's ID and the authorization. Any other value changes
        // no visibility.
        if (settlementAccountType == 0) {
            tv_account?.text = "对公账户"
            ll_company?.visibility = View.VISIBLE
            et_company?.setText(data.companyName)
            ll_banckCard_name?.visibility = View.GONE
            ll_bankCard?.visibility = View.VISIBLE
            et_bankCard?.setText(data.bankCardNumber.toString())
            ll_bankWhere?.visibility = View.VISIBLE
            et_bankWhere?.setText(data.bankName.toString())
            ll_bankAddress?.visibility = View.VISIBLE
            et_bankAddress?.setText(data.bankAddress.toString())
            ll_email?.visibility = View.VISIBLE
            et_email?.setText(data.contactEmail)
            ll_iv_account?.visibility = View.VISIBLE
            data.corporateAccountInfo?.let {
                Load_ViewImage(iv_account, it)
            }
            qiniuUrl_account_public = data.corporateAccountInfo.toString()
            ll_iv_bank_photo?.visibility = View.GONE
            ll_iv_bank_user_getphoto?.visibility = View.GONE
            ll_iv_bank_settlementuser_getphoto?.visibility = View.GONE
            ll_iv_settlementperson_get_idcard?.visibility = View.GONE
            ll_iv_legalperson_get_idcard?.visibility = View.GONE
            ll_iv_grant_authorization?.visibility = View.GONE
        } else if (settlementAccountType == 1) {
            tv_account?.text = "法人代表银行账户"
            ll_company?.visibility = View.GONE
            ll_banckCard_name?.visibility = View.VISIBLE
            et_banckCard_name?.setText(data.cardholder.toString())
            ll_bankCard?.visibility = View.VISIBLE
            et_bankCard?.setText(data.bankCardNumber.toString())
            ll_bankWhere?.visibility = View.VISIBLE
            et_bankWhere?.setText(data.bankName.toString())
            ll_bankAddress?.visibility = View.VISIBLE
            et_bankAddress?.setText(data.bankAddress.toString())
            ll_email?.visibility = View.GONE
            ll_iv_account?.visibility = View.GONE
            ll_iv_bank_photo?.visibility = View.VISIBLE
            data.bankCardFront?.let {
                Load_ViewImage(iv_bank_photo, it)
            }
            qiniuUrl_iv_bank_photo = data.bankCardFront.toString()
            ll_iv_bank_user_getphoto?.visibility = View.VISIBLE
            data.legalPersonCard?.let {
                Load_ViewImage(iv_bank_user_getphoto, it)
            }
            qiniuUrl_iv_bank_user_getphoto = data.legalPersonCard.toString()
            ll_iv_bank_settlementuser_getphoto?.visibility = View.GONE
            ll_iv_settlementperson_get_idcard?.visibility = View.GONE
            ll_iv_legalperson_get_idcard?.visibility = View.VISIBLE
            data.legalPersonIc?.let {
                Load_ViewImage(iv_legalperson_get_idcard, it)
            }
            qiniuUrl_iv_legalperson_get_idcard = data.legalPersonIc.toString()
            ll_iv_grant_authorization?.visibility = View.GONE
        } else if (settlementAccountType == 2) {
            tv_account?.text = "非法人代码银行账户"
            ll_company?.visibility = View.GONE
            ll_banckCard_name?.visibility = View.VISIBLE
            et_banckCard_name?.setText(data.cardholder.toString())
            ll_bankCard?.visibility = View.VISIBLE
            et_bankCard?.setText(data.bankCardNumber.toString())
            ll_bankWhere?.visibility = View.VISIBLE
            et_bankWhere?.setText(data.bankName.toString())
            ll_bankAddress?.visibility = View.VISIBLE
            et_bankAddress?.setText(data.bankAddress.toString())
            ll_email?.visibility = View.GONE
            ll_iv_account?.visibility = View.GONE
            ll_iv_bank_photo?.visibility = View.VISIBLE
            data.bankCardFront?.let {
                Load_ViewImage(iv_bank_photo, it)
            }
            qiniuUrl_iv_bank_photo = data.bankCardFront.toString()
            ll_iv_bank_user_getphoto?.visibility = View.GONE
            ll_iv_bank_settlementuser_getphoto?.visibility = View.VISIBLE
            data.cardholderCard?.let {
                Load_ViewImage(iv_bank_settlementuser_getphoto, it)
            }
            qiniuUrl_iv_bank_settlementuser_getphoto = data.cardholderCard.toString()
            ll_iv_settlementperson_get_idcard?.visibility = View.VISIBLE
            data.cardholderIcFace?.let {
                Load_ViewImage(iv_settlementperson_get_idcard1, it)
            }
            qiniuUrl_iv_settlementperson_get_idcard1 = data.cardholderIcFace.toString()
            data.cardholderIcBack?.let {
                Load_ViewImage(iv_settlementperson_get_idcard2, it)
            }
            qiniuUrl_iv_settlementperson_get_idcard2 = data.cardholderIcBack.toString()
            ll_iv_legalperson_get_idcard?.visibility = View.VISIBLE
            data.legalPersonIc?.let {
                Load_ViewImage(iv_legalperson_get_idcard, it)
            }
            qiniuUrl_iv_legalperson_get_idcard = data.legalPersonIc.toString()

            ll_iv_grant_authorization?.visibility = View.VISIBLE
            data.cardholderAuthorization?.let {
                Load_ViewImage(iv_grant_authorization, it)
            }
            qiniuUrl_iv_grant_authorization = data.cardholderAuthorization.toString()
        }

        //保存的图片加载
        var listType = object : TypeToken<List<String?>?>(){}.type
        // productIntroductionImg must hold a JSON array of strings, for example ["u1","u2"]. Both
        // lists receive the same elements in the same order, which keeps grid positions equal to
        // indices in the uploaded list.
        var product_list = Gson().fromJson<List<String>>(data.productIntroductionImg.toString(), listType)
        // Image_product_list and Image_product_list_show get the same parsed elements but are
        // separate lists, so later changes to one do not reach the other.
        Image_product_list.addAll(product_list)
        Image_product_list_show.addAll(product_list)
        // The add tile goes on only in edit mode and only below five images. For example, three
        // saved images become [u1, u2, u3, ""].
        if (type == 1 && Image_product_list_show.size < 5) {
            Image_product_list_show.add("")
        }

        // setWidget binds one cell: an "" entry draws the add icon, and any other entry is loaded
        // by Glide, with the no-image icon while loading and on error.
        AdapterImageProduct = object : SuperAdapter(application, Image_product_list_show, R.layout.item_image) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val image = holder!!.itemView.findViewById<ImageView>(R.id.image)
                if (Image_product_list_show[position] == "") {
                    image.setImageDrawable(getDrawable(R.drawable.ico_add_image))
                } else {
                    GlideApp.with(this@Merchant_settlementDetailActivity).load(Image_product_list_show[position])
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(image)
                }

                // The listener is set again on every bind and captures the position of that bind.
                // The notifyDataSetChanged calls after each list change rebind the cells, so
                // positions stay current.
                holder.itemView.setOnClickListener {
                    //仅查看时不允许选择图片
                    if (type == 0) {
                        return@setOnClickListener
                    }
                    // The add tile is removed first so that 5 minus the size counts only the free
                    // slots. For example, [u1, u2, ""] becomes [u1, u2], and the picker allows 3
                    // more.
                    if (Image_product_list_show[position] == "") {
                        Image_product_list_show.removeAt(position)
                        ImageSelect3_5Activity.start(this@Merchant_settlementDetailActivity, 5 - Image_product_list_show.size,
                            Image_product_list_show as ArrayList<String>,
                            object : ImageSelect3_5Activity.OnPhotoSelectListener {
                                // Each picked path is first shown, then uploaded with position -1,
                                // which appends it. Picking c, d and e on [u1, u2] gives [u1, u2,
                                // c, ""], then [u1, u2, c, d, ""], then [u1, u2, c, d, e] with no
                                // add tile.
                                override fun onSelected(data: List<String>) {
                                    Log.e("data", "onSelected: " + data.size )
                                    for (i in 0 until data.size) {
                                        updateCropImage(File(data[i]),-1, 1, null)
                                        val path = File(data[i]).path
                                        beginUpload(path, -1, 1)
                                    }
                                }

                                // Puts the add tile back if the user leaves the picker, since it
                                // was removed before the picker opened.
                                override fun onCancel() {
                                    if (!Image_product_list_show.contains("")) {
                                        Image_product_list_show.add("")
                                    }
                                }
                            })
                    } else {
                        // Tapping an existing image replaces it. Every returned path is written
                        // into that same position, in both the shown list and the uploaded list.
                        ImageSelectActivity.start(this@Merchant_settlementDetailActivity, object : ImageSelectActivity.OnPhotoSelectListener {
                            override fun onSelected(data: List<String>) {
                                Log.e("data", "onSelected: " + data.size )
                                for (i in 0 until data.size) {
                                    updateCropImage(File(data[i]), position, 1, null)
                                    val path = File(data[i]).path
                                    beginUpload(path, position, 1)
                                }
                            }

                            override fun onCancel() {

                            }
                        })
                    }

                }
            }
        }

        // Four columns, so a full set of five images takes two rows.
        rl_image_product?.layoutManager = GridLayoutManager(this@Merchant_settlementDetailActivity, 4)
        rl_image_product?.adapter = AdapterImageProduct

        //保存的图片加载
        listType = object : TypeToken<List<String?>?>(){}.type
        // interiorImg must also be a JSON array of strings. It seeds the interior lists in the
        // same way as the product lists above.
        product_list = Gson().fromJson<List<String>>(data.interiorImg.toString(), listType)
        Image_Shop_list.addAll(product_list)
        Image_Shop_list_show.addAll(product_list)
        // The interior add tile follows the same rule: edit mode only, and only while fewer than
        // five images are shown.
        if (type == 1 && Image_Shop_list_show.size < 5) {
            Image_Shop_list_show.add("")
        }
        // Mirrors the product grid, but edits Image_Shop_list_show and uses upload code 5.
        AdapterImageShop = object : SuperAdapter(application, Image_Shop_list_show, R.layout.item_image) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val image = holder!!.itemView.findViewById<ImageView>(R.id.image)
                if (Image_Shop_list_show[position] == "") {
                    image.setImageDrawable(getDrawable(R.drawable.ico_add_image))
                } else {
                    GlideApp.with(this@Merchant_settlementDetailActivity).load(Image_Shop_list_show[position])
                        .placeholder(R.drawable.ico_no_image)
                        .error(R.drawable.ico_no_image)
                        .into(image)
                }

                holder.itemView.setOnClickListener {
                    //仅查看时不允许选择图片
                    if (type == 0) {
                        return@setOnClickListener
                    }

                    // Removing the add tile here sets the limit for the multi-picker to 5 minus
                    // the number of interior images already present.
                    if (Image_Shop_list_show[position] == "") {
                        Image_Shop_list_show.removeAt(position)
                        ImageSelect3_5Activity.start(this@Merchant_settlementDetailActivity, 5 - Image_Shop_list_show.size,
                            Image_Shop_list_show as ArrayList<String>,
                            object : ImageSelect3_5Activity.OnPhotoSelectListener {
                                override fun onSelected(data: List<String>) {
                                    Log.e("data", "onSelected: " + data.size )
                                    // Position -1 makes updateCropImage and beginUpload append
                                    // rather than replace.
                                    for (i in 0 until data.size) {
                                        updateCropImage(File(data[i]), -1, 5, null)
                                        val path = File(data[i]).path
                                        beginUpload(path, -1, 5)
                                    }
                                }

                                override fun onCancel() {
                                    if (!Image_Shop_list_show.contains("")) {
                                        Image_Shop_list_show.add("")
                                    }
                                }
                            })
                    } else {
                        // Replaces the tapped interior image at its position in both the shown
                        // list and the uploaded list.
                        ImageSelectActivity.start(this@Merchant_settlementDetailActivity, object : ImageSelectActivity.OnPhotoSelectListener {
                            override fun onSelected(data: List<String>) {
                                Log.e("data", "onSelected: " + data.size )
                                for (i in 0 until data.size) {
                                    updateCropImage(File(data[i]), position,5, null)
                                    val path = File(data[i]).path
                                    beginUpload(path, position, 5)
                                }
                            }

                            override fun onCancel() {

                            }
                        })
                    }

                }
            }
        }

        rl_shop?.layoutManager = GridLayoutManager(this@Merchant_settlementDetailActivity, 4)
        rl_shop?.adapter = AdapterImageShop
    }

    /**
     * Builds the two columns of the time picker. It runs only in edit mode, from initData, and the
     * start and end time pickers depend on it.
     */
    fun initData_time() {
        options1Items.clear()
        var list: MutableList<String> = ArrayList()
        var list1: MutableList<String> = ArrayList()
        var list2: MutableList<List<String>> = ArrayList()
        // Values below 10 get a leading "0", so 7 becomes "07". This gives 60 minute strings and
        // 25 hour strings from "00" to "24".
        for (i in 0 until 60) {
            if (i < 10) {
                list.add("0" + i)
            } else {
                list.add(i.toString())
            }
        }
        for (i in 0 until 25) {
            if (i < 10) {
                list1.add("0" + i)
            } else {
                list1.add(i.toString())
            }
            // list2 holds 25 references to the same minute list.
            list2.add(list)
        }
        options1Items.addAll(list1)
        // options2Items gains list2 once per hour. Every element refers to the same minute list,
        // so options2Items[h] gives all 60 minutes for any hour index from 0 to 24.
        for (x in 0 until list1.size) {
            options2Items.addAll(list2)
        }
    }

    /**
     * Registering here delivers the sticky Merchant_DataEvent during the register call, under
     * EventBus's default posting thread mode. So type and data are already set when the mode check
     * below runs.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // In edit mode only these views are wired to onClick, and they are the only views it
        // handles. In view mode nothing is wired and the submit button is hidden.
        if (type == 1) {
            setOnClickListener(
                tv_discount,
                tv_shop_type,
                tv_start_time,
                tv_end_time,
                tv_address,
                iv_license,
                iv_shop_logo,
                iv_door_image,
                iv_id1,
                iv_id2,
                tv_pay_type,
                tv_account,
                iv_account,
                iv_bank_photo,
                iv_bank_user_getphoto,
                iv_bank_settlementuser_getphoto,
                iv_settlementperson_get_idcard1,
                iv_settlementperson_get_idcard2,
                iv_legalperson_get_idcard,
                iv_grant_authorization,
                tv_down,
                tv_submit
            )
            textInfo.setGravity(17)
            textInfo2.setGravity(17)
        } else {
            tv_submit?.visibility = View.GONE
        }
    }

    /**
     * Dispatches on view identity. Each image view maps to a fixed upload code, and the menus map
     * their item index to the matching type field.
     */
    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            tv_discount -> {
                // The order of these labels must match the preferentialType indices used by
                // initData.
                BottomMenu.show(arrayOf("无折扣", "9.0折", "7.5折", "6折", "4.5折", "3折", "1.5折"))
                    .setTitle("请选择优惠折扣")
                    .setTitleTextInfo(textInfo)
                    .setMenuTextInfo(textInfo2)
                    .setOnMenuItemClickListener(PreferentialTypeMenuListener(this@Merchant_settlementDetailActivity))
            }
            // Non-cancelable bottom dialog for choosing the merchant type.
            tv_shop_type -> {
                BottomDialog.build()
                    .setCustomView(ShopTypeOnBindView(this@Merchant_settlementDetailActivity))
                    .setCancelable(false)
                    .show()
            }
            tv_start_time -> {
                // options1 is the hour index and option2 the minute index, while the third column
                // is ignored. For example, 9 and 5 give "09:05:00", and the largest value is
                // "24:59:00".
                val pvTime = OptionsPickerBuilder(
                    this
                ) { options1: Int, option2: Int, _: Int, _: View? ->
                    //返回的分别是三个级别的选中位置
                    val tx: String = options1Items[options1]+ ":" + options2Items[options1][option2] + ":00"
                    tv_start_time?.text = tx
                }
                    .setTitleText("选择时间")
                    .setContentTextSize(20)
                    .build<Any>()
                // Two-level data only. Opening the picker in view mode cannot happen, because the
                // listener is not wired there.
                pvTime.setPicker(options1Items, options2Items)
                pvTime.show()
            }
            tv_end_time -> {
                val pvTime = OptionsPickerBuilder(
                    this
                ) { options1: Int, option2: Int, _: Int, _: View? ->
                    //返回的分别是三个级别的选中位置
                    val tx: String = options1Items[options1]+ ":" + options2Items[options1][option2] + ":00"
                    tv_end_time?.text = tx
                }
                    .setTitleText("选择时间")
                    .setContentTextSize(20)
                    .build<Any>()
                pvTime.setPicker(options1Items, options2Items)
                pvTime.show()
            }
            // Opens the area dialog. It is fed City_list, which stays empty until getCityAction
            // has succeeded.
            tv_address -> {
                getAddress()
            }
            // The 0 is a grid position, which is not used for single-image codes. The code decides
            // which qiniuUrl_* field beginUpload fills.
            iv_license -> selectImage(0, 2, iv_license)

            iv_shop_logo -> selectImage(0, 3, iv_shop_logo)

            iv_door_image -> selectImage(0, 4, iv_door_image)

            iv_id1 -> selectImage(0, 6, iv_id1)

            iv_id2 -> selectImage(0, 7, iv_id2)

            // The single menu entry corresponds to payChannelType 0.
            tv_pay_type -> {
                BottomMenu.show(arrayOf("T+1通道"))
                    .setTitle("请选择支付通道")
                    .setTitleTextInfo(textInfo)
                    .setMenuTextInfo(textInfo2)
                    .setOnMenuItemClickListener(PayTypeMenuListener(this@Merchant_settlementDetailActivity))
            }
            tv_account -> {
                // The order of these labels must match settlementAccountType 0, 1 and 2.
                BottomMenu.show(arrayOf("对公账户", "法人代表银行账户", "非法人代码银行账户"))
                    .setTitle("请选择结算账户类型")
                    .setTitleTextInfo(textInfo)
                    .setMenuTextInfo(textInfo2)
                    .setOnMenuItemClickListener(SettlementAccountMenuListener(this@Merchant_settlementDetailActivity))
            }
            iv_account -> selectImage(0, 8, iv_account)

            iv_bank_photo -> selectImage(0, 9, iv_bank_photo)

            iv_bank_user_getphoto -> selectImage(0, 10, iv_bank_user_getphoto)

            iv_bank_settlementuser_getphoto -> selectImage(0, 11, iv_bank_settlementuser_getphoto)

            iv_settlementperson_get_idcard1 -> selectImage(0, 12, iv_settlementperson_get_idcard1)

            iv_settlementperson_get_idcard2 -> selectImage(0, 13, iv_settlementperson_get_idcard2)

            iv_legalperson_get_idcard -> selectImage(0, 14, iv_legalperson_get_idcard)

            iv_grant_authorization -> selectImage(0, 15, iv_grant_authorization)

            tv_down -> {

            }
            tv_submit -> {
                createMerchantApplyInfo()
            }
        }
    }

    /**
     * Unregisters so that the address and data subscribers stop receiving events once the screen
     * is gone. This mirrors the registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Fills the address from an address event. The province, city and area go into tv_address, and
     * the street, the rest of the address and the POI name go into the detail field.
     */
    @Subscribe
    fun onEventEditIntroduction (event: NewMyShippingActivity.UpdateAddressSuccessEvent) {
        provincName = event.provinceName2
        cityName = event.cityName2
        areaName = event.areaName2
        if (event.address2.contains("街道")) {
            // Kotlin's split keeps trailing empty parts. "A街道B" gives streetName "A街道" and
            // detailedAddress "B", while "A街道" gives detailedAddress "".
            val address: Array<String> = event.address2.split("街道").toTypedArray()
            streetName = address[0] + "街道"
            detailedAddress = address[1]
            tv_address?.text = event.provinceName2 + event.cityName2 + areaName
            tv_address_detail?.setText(streetName + detailedAddress + event.poiName2)
        } else {
            detailedAddress = event.address2
            tv_address?.text = event.provinceName2 + event.cityName2 + areaName
            tv_address_detail?.setText(detailedAddress + event.poiName2)
        }
        longitude = event.longitude2
        latitude = event.latitude2
    }

    /**
     * Sticky subscriber delivered when initView registers. The values it sets are read by
     * initView's mode check and by initData.
     */
    @Subscribe(sticky = true)
    fun onEventMainThread(event: Merchant_settlementActivity.Merchant_DataEvent) {
        data = event.data
        type = event.type
    }

    /**
     * 显示所选图片：type 1、5 更新对应图片列表，其余加载到传入的 view
     */
    private fun updateCropImage(file: File, postion:Int, type: Int, view: ImageView?) {
        // Every caller here passes a File built from a path string, so the Uri.fromFile branch is
        // taken. The resulting file URI string is what the failure branch of beginUpload searches
        // the shown list for.
        idUrl = if (file is FileContentResolver) (file as FileContentResolver).getContentUri() else Uri.fromFile(file)
        when (type) {
            1 -> {
                // Append: a trailing add tile is dropped, the new URI is added, and the tile
                // returns unless the list has reached five. For example, [u1, ""] becomes [u1, c,
                // ""].
                if (postion == -1) {
                    if (Image_product_list_show.size != 0) {
                        if (Image_product_list_show[Image_product_list_show.size - 1] == "") {
                            Image_product_list_show.removeAt(Image_product_list_show.size - 1)
                        }
                    }
                    Image_product_list_show.add(idUrl.toString())
                    if (Image_product_list_show.size != 5) {
                        Image_product_list_show.add("")
                    }
                } else {
                    // Replace at the index: the list length and the add tile stay where they were.
                    Image_product_list_show.removeAt(postion)
                    Image_product_list_show.add(postion, idUrl.toString())
                }
                AdapterImageProduct?.notifyDataSetChanged()
            }
            5 -> {
                if (postion == -1) {
                    if (Image_Shop_list_show.size != 0) {
                        if (Image_Shop_list_show[Image_Shop_list_show.size - 1] == "") {
                            Image_Shop_list_show.removeAt(Image_Shop_list_show.size - 1)
                        }
                    }
                    Image_Shop_list_show.add(idUrl.toString())
                    if (Image_Shop_list_show.size != 5) {
                        Image_Shop_list_show.add("")
                    }
                } else {
                    Image_Shop_list_show.removeAt(postion)
                    Image_Shop_list_show.add(postion, idUrl.toString())
                }
                AdapterImageShop?.notifyDataSetChanged()
            }
            else -> {
                 // Every code other than 1 and 5 shows the picked image in the given view. A null
                 // view does nothing.
                 view?.let {
                     GlideApp.with(this).load(idUrl).placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image).into(it)
                }
            }
        }
    }

    /**
     * Loads a remote URL with the no-image icon as placeholder and on error. A null view is
     * ignored.
     */
    fun Load_ViewImage(view: ImageView?, url: String) {
        view?.let { GlideApp.with(this).load(url).placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image).into(it) }
    }

    /**
     * 7牛上传
     */
    private fun beginUpload(path: String, postion:Int, type: Int) {
        // Uploads one local file and records the returned address in the slot chosen by type. For
        // codes 1 and 5, postion -1 appends and any other value replaces at that index.
        val fileUri = path
        val instance = Calendar.getInstance()
        // The key is "images/" plus the current time in milliseconds, "_", a random UUID and ".jpg".
        val fileKey = "images/" + instance.timeInMillis + "_" + UUID.randomUUID() + ".jpg"
        // Reads the token at call time. It has to have been stored by getToken earlier for the
        // upload to be accepted.
        val uploadToken = UserSession.getQiniuToken().toString()
        // The last argument passes no upload options. The handler receives the key, the response
        // info and the JSON response.
        UploadManager().put(fileUri, fileKey, uploadToken, { _, info, response ->
            if (info.isOK()) {
                try {
                    // The stored address is a fixed image host followed by the key returned in the
                    // response, and qiniuUrl is reused as scratch space for each upload.
                    qiniuUrl = "http://images.app.example/" + response.getString("key")
                    when (type) {
                        1 -> {
                            // Uploads finish in any order, so appended URLs follow completion
                            // order, not pick order.
                            if (postion == -1) {
                                Image_product_list.add(qiniuUrl)
                            } else {
                                Image_product_list.removeAt(postion)
                                Image_product_list.add(postion, qiniuUrl)
                            }
                        }
                        // Codes 2 to 15 each fill exactly one field. Any other code only logs the
                        // address.
                        2 -> {
                            qiniuUrl_license = qiniuUrl
                        }
                        3 -> {
                            qiniuUrl_shop_logo = qiniuUrl
                        }
                        4 -> {
                            qiniuUrl_door = qiniuUrl
                        }
                        5 -> {
                            if (postion == -1) {
                                Image_Shop_list.add(qiniuUrl)
                            } else {
                                Image_Shop_list.removeAt(postion)
                                Image_Shop_list.add(postion, qiniuUrl)
                            }
                        }
                        6 -> {
                            qiniuUrl_cardid1 = qiniuUrl
                        }
                        7 -> {
                            qiniuUrl_cardid2 = qiniuUrl
                        }
                        8 -> {
                            qiniuUrl_account_public = qiniuUrl
                        }
                        9 -> {
                            qiniuUrl_iv_bank_photo = qiniuUrl
                        }
                        10 -> {
                            qiniuUrl_iv_bank_user_getphoto = qiniuUrl
                        }
                        11 -> {
                            qiniuUrl_iv_bank_settlementuser_getphoto = qiniuUrl
                        }
                        12 -> {
                            qiniuUrl_iv_settlementperson_get_idcard1 = qiniuUrl
                        }
                        13 -> {
                            qiniuUrl_iv_settlementperson_get_idcard2 = qiniuUrl
                        }
                        14 -> {
                            qiniuUrl_iv_legalperson_get_idcard = qiniuUrl
                        }
                        15 -> {
                            qiniuUrl_iv_grant_authorization = qiniuUrl
                        }
                    }
                    Log.e("MerchantSigningDialog", "qiniuUrl: " +  qiniuUrl)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                // On failure the slot keeps its previous URL, even though the picked image is
                // already displayed. An added list image leaves its grid again, so grid positions
                // keep matching the uploaded lists.
                toast("图片上传失败")
                Log.e("messagesss", "失败" +  info.error)
                val shown = if (type == 1) Image_product_list_show else Image_Shop_list_show
                if ((type == 1 || type == 5) && postion == -1 && shown.remove(Uri.fromFile(File(fileUri)).toString())) {
                    if (!shown.contains("")) shown.add("")
                    (if (type == 1) AdapterImageProduct else AdapterImageShop)?.notifyDataSetChanged()
                }
            }
        }, null)
    }

    /**
     * Lets the user pick one image for a single-image slot. Only the first returned path is used,
     * and it must pass the two checks below before it is shown and uploaded.
     */
    fun selectImage(postion:Int, type: Int, view: ImageView?) {
        ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
            override fun onSelected(data: List<String>) {
                // A size of zero is treated as a missing file.
                if (AppUtils2.getFileSize(File(data[0])).toInt() == 0) {
                    toast("图片不存在")
                    return
                }
                // The value returned by formatFileSize with argument 3 is compared with 9.0, which
                // matches the 9M limit in the toast.
                if (AppUtils2.formatFileSize(AppUtils2.getFileSize(File(data[0])), 3) > 9.0) {
                    toast("单张照片不得超过9M")
                    return
                }
                updateCropImage(File(data[0]), postion, type, view)
                val path = File(data[0]).path
                // beginUpload always receives position 0 here. That is harmless, because position
                // only matters for codes 1 and 5, and onClick never passes those.
                beginUpload(path, 0, type)
            }
            override fun onCancel() {
            }
        })
    }

    /**
     * Replaces City_list with the server's area tree, which later feeds the address dialog. The !!
     * throws if the response carries no data.
     */
    private fun getCityAction() {
        EasyHttp.get(this)
            .api(GetCityApi().apply {
                this.mayimaToken = UserSession.getToken()
            })
            .request(object : HttpCallback<HttpData<List<AllOperateAreaInfoBean>>>(this) {
                override fun onSucceed(data: HttpData<List<AllOperateAreaInfoBean>>?) {
                    City_list.clear()
                    City_list.addAll(data?.data!!)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Stores the upload token in UserSession, where beginUpload reads it at the start of each
     * upload.
     */
    private fun getToken() {
        EasyHttp.get(this)
            .api(QiNiuTokenApi()
                .apply {
                    this.mayimaToken = UserSession.getToken()
                })
            .request(object : OnHttpListener<HttpData<QiNiuTokenBean?>> {
                override fun onSucceed(data: HttpData<QiNiuTokenBean?>?) {
                    UserSession.setQiniuToken(data?.data?.qiuNiuUpdateToken.toString())
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Replaces MerchantType_list with the server's merchant types. This list is public, so other
     * code can read it.
     */
    private fun GetAllMerchantTypeInfo() {
        EasyHttp.get(this)
            .api(GetAllMerchantTypeInfoApi().apply {
                this.mayimaToken = UserSession.getToken()
            })
            .request(object : HttpCallback<HttpData<List<AllMerchantTypeInfoBean>>>(this) {
                override fun onSucceed(data: HttpData<List<AllMerchantTypeInfoBean>>?) {
                    MerchantType_list.clear()
                    MerchantType_list.addAll(data?.data as MutableList<AllMerchantTypeInfoBean>)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }
    /**
     * Builds a new dialog on every call, fed with City_list. A choice updates the three name
     * fields and tv_address, but leaves the detail field as it was.
     */
    private fun getAddress() {
        showFialog = AddressDialog2.Builder(this)
        showFialog!!
            .setData(City_list)
            .selectProvinceByName("")
            .selectCityByName("")
            .setOnListener(object : AddressDialog2.OnListener {
                override fun onAddressSelected(dialog: BaseDialog?, province: String, city: String, area: String, provinceCode: String?, cityCode: String?, areaCode: String?, streetCode: String?, provinceIndex: Int?, cityIndex: Int?) {
                    provincName = province
                    cityName = city
                    areaName = area
                    tv_address!!.text = province + city + area
                }
            })
            .show()
    }

    private fun createMerchantApplyInfo() {
        // The checks run top to bottom, and the first failure shows its message and stops.
        // Prompt-text checks pass only if the displayed text differs from the layout's prompt, so
        // the prompt strings here must match the layout exactly.
        if (tv_discount?.text.toString() == "请选择商家优惠折扣") {
            toast("请选择商家优惠折扣")
            return
        }
        if (et_shopName?.text.toString() == "") {
            toast("请输入店铺名称")
            return
        }
        if (tv_shop_type?.text.toString() == "请选择店铺经营分类") {
            toast("请选择店铺经营分类")
            return
        }
        if (tv_start_time?.text.toString() == "请选择营业开始时间") {
            toast("请选择营业开始时间")
            return
        }
        if (tv_end_time?.text.toString() == "请选择营业结束时间") {
            toast("请选择营业结束时间")
            return
        }
        if (et_shop_mobile?.text.toString() == "") {
            toast("请输入商铺电话")
            return
        }
        if (et_name?.text.toString() == "") {
            toast("请输入商铺负责人姓名")
            return
        }
        if (et_mobile?.text.toString() == "") {
            toast("请输入商铺负责人电话")
            return
        }
        if (tv_address?.text.toString() == "请选择商铺地址") {
            toast("请选择商铺地址")
            return
        }
        if (et_characteristic?.text.toString() == "") {
            toast("请描述商家特色")
            return
        }
        // Counts uploaded URLs, not grid tiles, so images still uploading do not count. The upper
        // bound of 5 comes from the grid, not from this check.
        if (Image_product_list.size < 3) {
            toast("请选择产品介绍图(3~5张)")
            return
        }
        if (qiniuUrl_license == "") {
            toast("请选择营业执照图")
            return
        }
        if (qiniuUrl_shop_logo == "") {
            toast("请选择商家logo")
            return
        }
        if (qiniuUrl_door == "") {
            toast("请选择商家门头照")
            return
        }
        if (Image_Shop_list.size < 3) {
            toast("请选择店内实景图(3~5张)")
            return
        }
        if (qiniuUrl_cardid1 == "") {
            toast("请选择法人身份证正面图")
            return
        }
        if (qiniuUrl_cardid2 == "") {
            toast("请选择法人身份证背面图")
            return
        }
        if (tv_pay_type?.text.toString() == "请选择支付通道") {
            toast("请选择支付通道")
            return
        }
        if (tv_account?.text.toString() == "请选择结算账户类型") {
            toast("请选择结算账户类型")
            return
        }
        // The checks from here on depend on settlementAccountType and follow the row visibility
        // set in initData.
        if (settlementAccountType == 0) {
            if (et_company?.text.toString() == "") {
                toast("请输入公司名称")
                return
            }
        }
        if (settlementAccountType == 1 || settlementAccountType == 2) {
            if (et_banckCard_name?.text.toString() == "") {
                toast("请输入持卡人姓名")
                return
            }
        }
        // Card number, bank and bank address are required for all three account types.
        if (et_bankCard?.text.toString() == "") {
            toast("请输入银行卡号")
            return
        }
        if (et_bankWhere?.text.toString() == "") {
            toast("请输入开户行")
            return
        }
        if (et_bankAddress?.text.toString() == "") {
            toast("请输入开户行地址")
            return
        }
        if (settlementAccountType == 0) {
            if (et_email?.text.toString() == "") {
                toast("请输入联系邮箱")
                return
            }
        }
        if (settlementAccountType == 0) {
            if (qiniuUrl_account_public == "") {
                toast("请选择对公账户资料图")
                return
            }
        }
        if (settlementAccountType == 1 || settlementAccountType == 2) {
            if (qiniuUrl_iv_bank_photo == "") {
                toast("请选择银行卡正面照")
                return
            }
        }
        // Only account type 1 requires the legal person holding the card.
        if (settlementAccountType == 1) {
            if (qiniuUrl_iv_bank_user_getphoto == "") {
                toast("请选择法人手持银行卡照")
                return
            }
        }
        if (settlementAccountType == 1 || settlementAccountType == 2) {
            if (qiniuUrl_iv_legalperson_get_idcard == "") {
                toast("请选择法人手持身份证照")
                return
            }
        }
        // Type 2 also requires the settlement person's card photo, both ID faces and the
        // authorization.
        if (settlementAccountType == 2) {
            if (qiniuUrl_iv_bank_settlementuser_getphoto == "") {
                toast("请选择结算人持银行卡照")
                return
            }
        }
        if (settlementAccountType == 2) {
            if (qiniuUrl_iv_settlementperson_get_idcard1 == "") {
                toast("请选择结算人身份证正面照")
                return
            }
        }
        if (settlementAccountType == 2) {
            if (qiniuUrl_iv_settlementperson_get_idcard2 == "") {
                toast("请选择结算人身份证反面照")
                return
            }
        }
        if (settlementAccountType == 2) {
            if (qiniuUrl_iv_grant_authorization == "") {
                toast("请选择非法人结算授权书照片")
                return
            }
        }

        // Sends every field, including rows hidden for the current account type, and the !! on
        // data.id throws if the entity has no id. The two image lists are passed as the activity's
        // own lists.
        EasyHttp.post(this)
            .api(EditMerchantApplyInfoApi()
                .apply {
                this.mayima_token = UserSession.getToken()
                this.maiId = data.id!!.toLong()
                this.preferentialType = this@Merchant_settlementDetailActivity.preferentialType
                this.cooperationAgreementSignature = this@Merchant_settlementDetailActivity.cooperationAgreementSignature
                this.storeName = et_shopName?.text.toString()
                this.manageTypeId = this@Merchant_settlementDetailActivity.manageTypeId.toLong()
                this.businessHoursStart = tv_start_time?.text.toString()
                this.businessHoursEnd = tv_end_time?.text.toString()
                this.storePhone = et_shop_mobile?.text.toString()
                this.principalName = et_name?.text.toString()
                this.principalMobile = et_mobile?.text.toString()
                this.storeAddressLocation = tv_address?.text.toString()
                this.storeAddressDetail = tv_address_detail?.text.toString()
                this.storeFeature = et_characteristic?.text.toString()
                this.productIntroductionImgList = Image_product_list
                this.businessLicenseUrl = qiniuUrl_license
                this.merchantLogo = qiniuUrl_shop_logo
                this.merchantFrontImg = qiniuUrl_door
                this.interiorImgList = Image_Shop_list
                this.identityCardFace = qiniuUrl_cardid1
                this.identityCardBack = qiniuUrl_cardid2
                this.payChannelType = this@Merchant_settlementDetailActivity.payChannelType
                this.settlementAccountType = this@Merchant_settlementDetailActivity.settlementAccountType
                this.companyName = et_company?.text.toString()
                this.cardholder = et_banckCard_name?.text.toString()
                this.bankCardNumber = et_bankCard?.text.toString()
                this.bankName = et_bankWhere?.text.toString()
                this.bankAddress = et_bankAddress?.text.toString()
                this.contactEmail = et_email?.text.toString()
                this.corporateAccountInfo = qiniuUrl_account_public
                this.bankCardFront = qiniuUrl_iv_bank_photo
                this.legalPersonCard = qiniuUrl_iv_bank_user_getphoto
                this.legalPersonIc = qiniuUrl_iv_legalperson_get_idcard
                this.cardholderCard = qiniuUrl_iv_bank_settlementuser_getphoto
                this.cardholderIcFace = qiniuUrl_iv_settlementperson_get_idcard1
                this.cardholderIcBack = qiniuUrl_iv_settlementperson_get_idcard2
                this.cardholderAuthorization = qiniuUrl_iv_grant_authorization
            })
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                // On success, shows the server's message, posts UpdateSuccessEvent(true) so
                // subscribers can refresh, and closes this screen. On failure the form stays as it
                // is.
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                    EventBus.getDefault().post(Merchant_settlementActivity.UpdateSuccessEvent(true))
                    this@Merchant_settlementDetailActivity.finish()
                }
                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }
}
