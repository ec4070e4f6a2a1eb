/*
 * Collects a merchant settlement application from text fields, menu pickers and photo slots,
 * uploads every chosen photo to Qiniu storage, and posts the whole form once the items required
 * for the chosen settlement account type are present. On start, initData requests the upload
 * token, the region list and the merchant categories. It then builds hour and minute picker data
 * and wires two photo grids whose display lists begin with one empty-string placeholder that
 * stands for the add tile. Each photo passes through updateCropImage, which shows a local preview,
 * and then beginUpload, whose callback stores the remote URL in a list or a single field chosen by
 * an integer type code from 1 to 15. createMerchantApplyInfo reads those stored URLs, the widget
 * texts and the menu indices, so a photo counts only after its upload has finished.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseDialog
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.FileContentResolver
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener
import com.kongzue.dialogx.util.TextInfo
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CreateMerchantApplyInfoApi
import com.raltevex.mym.http.api.GetAllMerchantTypeInfoApi
import com.raltevex.mym.http.api.GetCityApi
import com.raltevex.mym.http.api.QiNiuTokenApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.http.model.bean.AllOperateAreaInfoBean
import com.raltevex.mym.http.model.bean.QiNiuTokenBean
import com.raltevex.mym.ui.activity.image.ImageSelect3_5Activity
import com.raltevex.mym.ui.activity.image.ImageSelectActivity
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.raltevex.mym.ui.dialog.AddressDialog2

import app.ids.UserSession
import app.util2.AppUtils2
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.qiniu.android.storage.UploadManager
import com.kongzue.dialogx.dialogs.BottomDialog

import java.io.File
import java.util.Calendar
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

//添加入驻申请
public class Add_Merchant_settlementActivity : AppActivity() {
    /**
     * start passes the signature address as the Autograph_url extra; initData copies it into
     * cooperationAgreementSignature, which goes out unchanged in the apply request.
     */
    companion object {
        /* 启动对象 */
        fun start(context: Context,Autograph_url:String) {
            val intent = Intent(context, Add_Merchant_settlementActivity::class.java)
            intent.putExtra("Autograph_url",Autograph_url)
            context.startActivity(intent)
        }
    }
     /**
      * Menu indices written by the nested selection listeners and sent as they are;
      * settlementAccountType also decides which fields createMerchantApplyInfo demands and which
      * rows AccountTypeSelectListener shows. All start at 0 until a menu item is picked.
      */
     var preferentialType: Int =0
     var manageTypeId: Int =0
     var payChannelType: Int =0
     var settlementAccountType: Int =0
    /**
     * Selector TextViews double as state: createMerchantApplyInfo treats one that still shows its
     * prompt text as not yet chosen.
     */
    val tv_discount by lazy { findViewById<TextView>(R.id.tv_discount) }
    private val et_shopName by lazy { findViewById<EditText>(R.id.et_shopName) }
    val tv_shop_type by lazy { findViewById<TextView>(R.id.tv_shop_type) }
    private val tv_start_time by lazy { findViewById<TextView>(R.id.tv_start_time) }
    private val tv_end_time by lazy { findViewById<TextView>(R.id.tv_end_time) }
    private val et_shop_mobile by lazy { findViewById<EditText>(R.id.et_shop_mobile) }
    private val et_name by lazy { findViewById<EditText>(R.id.et_name) }
    private val et_mobile by lazy { findViewById<EditText>(R.id.et_mobile) }
    private val tv_address by lazy { findViewById<TextView>(R.id.tv_address) }
    private val tv_address_detail by lazy { findViewById<EditText>(R.id.tv_address_detail) }
    private val et_characteristic by lazy { findViewById<EditText>(R.id.et_characteristic) }
    /**
     * Grid of up to five product photos, driven by Image_product_list_show.
     */
    private val rl_image_product by lazy { findViewById<RecyclerView>(R.id.rl_image_product) }//商家产品展示
    private val iv_license by lazy { findViewById<ImageView>(R.id.iv_license) }//营业执照
    private val iv_shop_logo by lazy { findViewById<ImageView>(R.id.iv_shop_logo) }//商家LOGO
    private val iv_door_image by lazy { findViewById<ImageView>(R.id.iv_door_image) }//商家门头
    private val rl_shop by lazy { findViewById<RecyclerView>(R.id.rl_shop) }//商家店铺实景图
    private val iv_id1 by lazy { findViewById<ImageView>(R.id.iv_id1) }//商家身份证1张
    private val iv_id2 by lazy { findViewById<ImageView>(R.id.iv_id2) }//商家身份证2张

    val tv_pay_type by lazy { findViewById<TextView>(R.id.tv_pay_type) }//通道名称
    val tv_account by lazy { findViewById<TextView>(R.id.tv_account) }// 账户类型
    /**
     * Each ll_* row wraps the input or image slot declared after it and is shown or hidden as a
     * unit by AccountTypeSelectListener.
     */
    val ll_company by lazy { findViewById<LinearLayout>(R.id.ll_company) }//对公认证
    private val et_company by lazy { findViewById<EditText>(R.id.et_company) }//公司名称
    val ll_banckCard_name by lazy { findViewById<LinearLayout>(R.id.ll_banckCard_name) }//对私
    private val et_banckCard_name by lazy { findViewById<EditText>(R.id.et_banckCard_name) } //户主名称

    val ll_bankCard by lazy { findViewById<LinearLayout>(R.id.ll_bankCard) }//银行卡号
    private val et_bankCard by lazy { findViewById<EditText>(R.id.et_bankCard) }
    val ll_bankWhere by lazy { findViewById<LinearLayout>(R.id.ll_bankWhere) }//开户行
    private val et_bankWhere by lazy { findViewById<EditText>(R.id.et_bankWhere) }
    val ll_bankAddress by lazy { findViewById<LinearLayout>(R.id.ll_bankAddress) }//开户地址
    private val et_bankAddress by lazy { findViewById<EditText>(R.id.et_bankAddress) }
    val ll_email by lazy { findViewById<LinearLayout>(R.id.ll_email) }//联系邮箱
    private val et_email by lazy { findViewById<EditText>(R.id.et_email) }
    val ll_iv_account by lazy { findViewById<LinearLayout>(R.id.ll_iv_account) }//对公账户资料图
    private val iv_account by lazy { findViewById<ImageView>(R.id.iv_account) }
    val ll_iv_bank_photo by lazy { findViewById<LinearLayout>(R.id.ll_iv_bank_photo) }//银行卡正面照
    private val iv_bank_photo by lazy { findViewById<ImageView>(R.id.iv_bank_photo) }
    val ll_iv_bank_user_getphoto by lazy { findViewById<LinearLayout>(R.id.ll_iv_bank_user_getphoto) }//法人手持银行卡照
    private val iv_bank_user_getphoto by lazy { findViewById<ImageView>(R.id.iv_bank_user_getphoto) }
    val ll_iv_bank_settlementuser_getphoto by lazy { findViewById<LinearLayout>(R.id.ll_iv_bank_settlementuser_getphoto) }//结算人持银行卡照
    private val iv_bank_settlementuser_getphoto by lazy { findViewById<ImageView>(R.id.iv_bank_settlementuser_getphoto) }
    val ll_iv_settlementperson_get_idcard by lazy { findViewById<LinearLayout>(R.id.ll_iv_settlementperson_get_idcard) }//结算人身份证正面照
    private val iv_settlementperson_get_idcard1 by lazy { findViewById<ImageView>(R.id.iv_settlementperson_get_idcard1) }
    private val iv_settlementperson_get_idcard2 by lazy { findViewById<ImageView>(R.id.iv_settlementperson_get_idcard2) }
    val ll_iv_legalperson_get_idcard by lazy { findViewById<LinearLayout>(R.id.ll_iv_legalperson_get_idcard) }//法人身份证正面照
    private val iv_legalperson_get_idcard by lazy { findViewById<ImageView>(R.id.iv_legalperson_get_idcard) }
    val ll_iv_grant_authorization by lazy { findViewById<LinearLayout>(R.id.ll_iv_grant_authorization) }//非法人授权声明及授权书
    private val iv_grant_authorization by lazy { findViewById<ImageView>(R.id.iv_grant_authorization) }
    private val tv_down by lazy { findViewById<TextView>(R.id.tv_down) }//下载授权书
    private val tv_submit by lazy { findViewById<TextView>(R.id.tv_submit) }//提交审核

    /**
     * Refilled by GetAllMerchantTypeInfo, which clears it first so a repeated fetch replaces the
     * entries instead of appending to them.
     */
    var MerchantType_list = mutableListOf<AllMerchantTypeInfoBean>()
    /**
     * Image_product_list holds remote URLs written by beginUpload type 1 and is what gets
     * submitted. Image_product_list_show holds local preview URIs plus, while fewer than five
     * photos are shown, a trailing empty string drawn as the add tile. Replacement by position
     * relies on index i naming the same photo in both lists.
     */
    var Image_product_list = mutableListOf<String>()//展示图
    var Image_product_list_show = mutableListOf<String>()//显示的展示图
    /**
     * Same pairing for the shop photos: uploaded URLs from type 5 here, previews plus the add tile
     * in Image_Shop_list_show.
     */
    var Image_Shop_list = mutableListOf<String>()//店铺实景照
    var Image_Shop_list_show = mutableListOf<String>()//显示的店铺实景照
    /**
     * Picker data from initData_time: options1Items holds the hour labels and options2Items[h] the
     * minute labels for hour index h; the time pickers use only these two levels.
     */
    var options1Items = mutableListOf<String>()
    var options2Items = mutableListOf<MutableList<String>>()
    var options3Items = mutableListOf<MutableList<MutableList<String>>>()
    var Adapter: SuperAdapter? = null
    private var AdapterImageProduct: SuperAdapter? = null
    private var AdapterImageShop: SuperAdapter? = null
    var cooperationAgreementSignature=""
    /**
     * Shared text styles for every BottomMenu on this screen; initView centres both, one used for
     * titles and one for items.
     */
    var textInfo = TextInfo()
    var textInfo2 = TextInfo()
    /**
     * Rebuilt on every address tap by getAddress.
     */
    var showFialog: AddressDialog2.Builder? = null
    /**
     * Filled by getCityAction; getAddress hands the list to the dialog as it stands at tap time,
     * so a tap before the request returns gives the dialog an empty list.
     */
    var City_list = mutableListOf<AllOperateAreaInfoBean>()//区域列表
    /**
     * Loads the merchant categories with the session token. The !! assertions require a success to
     * carry a non-null body and non-null data.
     */
    private fun GetAllMerchantTypeInfo() {
        EasyHttp.get(this)
            .api(GetAllMerchantTypeInfoApi().apply {
                token = UserSession.token
            })
            .request(object : HttpCallback<HttpData<MutableList<AllMerchantTypeInfoBean>>>(this) {
                override fun onSucceed(data: HttpData<MutableList<AllMerchantTypeInfoBean>>?) {
                    MerchantType_list.clear()
                    MerchantType_list.addAll(data!!.getData()!!)
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }
    /**
     * Shows a wait dialog while the region list loads; each callback dismisses it. On success the
     * list is replaced wholesale.
     */
    private fun getCityAction() {
        WaitDialog.show("正在获取区域信息~")
        EasyHttp.get(this)
            .api(GetCityApi().apply {
                token = UserSession.token
            })
            .request(object : OnHttpListener<HttpData<MutableList<AllOperateAreaInfoBean>>> {
                override fun onSucceed(data: HttpData<MutableList<AllOperateAreaInfoBean>>?) {
                    City_list.clear()
                    City_list.addAll(data?.getData()!!)
                    WaitDialog.dismiss()
                }

                override fun onFail(e: java.lang.Exception?) {
                    WaitDialog.dismiss()
                    toast(e?.message)
                }

            })
    }
    /**
     * Builds a new address dialog from the current City_list on each call. The selection callback
     * stores the province, city and area names and shows them joined without separators, which
     * clears the tv_address prompt check in createMerchantApplyInfo.
     */
    private fun getAddress() {
        showFialog = com.raltevex.mym.ui.dialog.AddressDialog2.Builder(this)
        showFialog!!.setData(City_list)
            .selectProvinceByName("")
            .selectCityByName("")
            .setOnListener(object : AddressDialog2.OnListener {
                //省市区
                override fun onAddressSelected(
                    dialog: BaseDialog?,
                    province: String,
                    city: String,
                    area: String,
                    provinceId: String?,
                    cityId: String?,
                    areaId: String?,
                    streetId: String?,
                    provincePosition: Int?,
                    cityPosition: Int?
                ) {
                    provincName=province
                    cityName=city
                    areaName=area
                    tv_address!!.setText(province + city + area)
                }

            }).show()
    }

    //获取七牛token
    private fun getToken() {
        // Fetches the upload token into UserSession.qiniuToken, where beginUpload reads it. The
        // toString call turns a missing token into the text "null" instead of keeping the old
        // value, and a failure leaves UserSession untouched.
        EasyHttp.get(this)
            .api(QiNiuTokenApi().apply {
                token = UserSession.token
            })
            .request(object : OnHttpListener<HttpData<QiNiuTokenBean>> {
                override fun onSucceed(data: HttpData<QiNiuTokenBean>?) {
                    UserSession.qiniuToken = data?.data?.qiuNiuUpdateToken.toString()
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }

            })
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_add_merchant_settlement
    }
    /**
     * Preview URI of the most recent photo; updateCropImage sets it and reads it again within the
     * same call.
     */
    private var idUrl: Uri? = null

    /* 最近一次上传的图片地址 */
    private var qiniuUrl: String = ""
    /* 营业执照 */
    private var qiniuUrl_license: String = ""
    /* 商家logo */
    private var qiniuUrl_shop_logo: String = ""
    /* 商家门头 */
    private var qiniuUrl_door: String = ""
    /* 商家身份证1 */
    private var qiniuUrl_cardid1: String = ""
    /* 商家身份证2*/
    private var qiniuUrl_cardid2: String = ""
    /* 对公账户资料图*/
    private var qiniuUrl_account_public: String = ""
    /* 银行卡正面照 */
    private var qiniuUrl_iv_bank_photo: String = ""

    /* 法人手持银行卡照 */
    private var qiniuUrl_iv_bank_user_getphoto: String = ""
    /* 结算人持银行卡照 */
    private var qiniuUrl_iv_bank_settlementuser_getphoto: String = ""
    /* 结算人身份证正面照 */
    private var qiniuUrl_iv_settlementperson_get_idcard1: String = ""
    /* 结算人身份证反面照 */
    private var qiniuUrl_iv_settlementperson_get_idcard2: String = ""
    /* 法人身份证正面照 */
    private var qiniuUrl_iv_legalperson_get_idcard: String = ""
    /* 非法人结算授权书照片 */
    private var qiniuUrl_iv_grant_authorization: String = ""

    //地址相关
    private var cityName: String = ""
    /**
     * provincName, cityName and areaName are set by either the address dialog or the address
     * event; streetName, detailedAddress, longitude and latitude are set only by
     * onEventEditIntroduction.
     */
    private var areaName: String = ""
    private var provincName: String = ""
    private var streetName: String = ""
    private var detailedAddress: String = ""
    private var longitude: String = ""
    private var latitude: String = ""
    /**
     * Uploads one local file under a fresh key and, on success, records the returned URL in the
     * slot chosen by type. Codes 1 and 5 are the product and shop lists, where postion -1 appends
     * and any other value replaces that index. Every other code from 2 to 15 overwrites one
     * single-photo field and ignores postion. The callback runs when the upload completes, so
     * results are stored as uploads finish.
     */
    private fun beginUpload( path: String,postion:Int,type:Int) {
        val calendar = Calendar.getInstance()
        // The key has the form images/<current millis>_<random UUID>.jpg. The UUID keeps keys
        // apart even when several photos picked at once start in the same millisecond.
        val key = "images/${calendar.timeInMillis}_${UUID.randomUUID()}.jpg"
        // An upload begun before getToken's request returns uses whatever UserSession held at that
        // moment.
        val token = UserSession.qiniuToken.toString()
        // The final null argument passes no upload options.
        UploadManager().put(path, key, token, { c, info, r ->
            if (info.isOK) {
                // The public URL is a fixed host prefix plus the key echoed in the response body
                // r. qiniuUrl keeps the latest one for the log line below.
                qiniuUrl = "http://images.example/${r.getString("key")}"
                when(type) {
                    1 -> {
                        // Example: with Image_product_list [A, B, C] and a new URL D, postion 1
                        // gives [A, D, C] and postion -1 gives [A, B, C, D].
                        if (postion==-1) {
                            Image_product_list.add(qiniuUrl)
                        }else{
                            Image_product_list.removeAt(postion)
                            Image_product_list.add(postion,qiniuUrl)
                        }
                    }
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
                        if (postion==-1) {
                            Image_Shop_list.add(qiniuUrl)
                        }else{
                            Image_Shop_list.removeAt(postion)
                            Image_Shop_list.add(postion,qiniuUrl)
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
                Log.e("MerchantSigningDialog", "qiniuUrl: $qiniuUrl")
            } else {
                toast("图片上传失败：${info.error}")
                Log.e("messagesss", "失败${info.error}")
                // An added list image that was not uploaded leaves its grid again, so grid
                // positions keep matching the uploaded lists.
                val shown = if (type == 1) Image_product_list_show else Image_Shop_list_show
                // Only appended list photos are rolled back. The string is rebuilt the same way
                // updateCropImage stores a plain file, so remove can find the preview. A tile is
                // put back only if none is left, which keeps at most one add tile in the grid.
                if ((type == 1 || type == 5) && postion == -1 && shown.remove(Uri.fromFile(File(path)).toString())) {
                    if (!shown.contains("")) shown.add("")
                    (if (type == 1) AdapterImageProduct else AdapterImageShop)?.notifyDataSetChanged()
                }
            }
        }, null)
    }
    /* 创建第三方商家提交申请 */
    private fun createMerchantApplyInfo() {
        // Checks run in form order and stop at the first gap with a single toast. Selector
        // TextViews count as unset while they show their prompt text, and inputs count as unset
        // only when exactly empty, so whitespace-only text passes.
        if(tv_discount?.text.toString()=="请选择商家优惠折扣"){
            toast("请选择商家优惠折扣")
            return
        }
        if(et_shopName?.text.toString()==""){
            toast("请输入店铺名称")
            return
        }
        if(tv_shop_type?.text.toString()=="请选择店铺经营分类"){
            toast("请选择店铺经营分类")
            return
        }
        if(tv_start_time?.text.toString()=="请选择营业开始时间"){
            toast("请选择营业开始时间")
            return
        }
        if(tv_end_time?.text.toString()=="请选择营业结束时间"){
            toast("请选择营业结束时间")
            return
        }
        if(et_shop_mobile?.text.toString()==""){
            toast("请输入商铺电话")
            return
        }
        if(et_name?.text.toString()==""){
            toast("请输入商铺负责人姓名")
            return
        }
        if(et_mobile?.text.toString()==""){
            toast("请输入商铺负责人电话")
            return
        }
        if(tv_address?.text.toString()=="请选择商铺地址"){
            toast("请选择商铺地址")
            return
        }
        if(et_characteristic?.text.toString()==""){
            toast("请描述商家特色")
            return
        }
        // Counts uploaded URLs, not previews, so photos still uploading or whose upload failed do
        // not count. At least three are needed; the grid itself stops at five.
        if(Image_product_list.size<3){
            toast("请选择产品介绍图(3~5张)")
            return
        }
        // A single photo counts once its upload has stored a URL; a preview alone is not enough.
        if(qiniuUrl_license==""){
            toast("请选择营业执照图")
            return
        }
        if(qiniuUrl_shop_logo==""){
            toast("请选择商家logo")
            return
        }
        if(qiniuUrl_door==""){
            toast("请选择商家门头照")
            return
        }

        if(Image_Shop_list.size<3){
            toast("请选择店内实景图(3~5张)")
            return
        }
        if(qiniuUrl_cardid1==""){
            toast("请选择法人身份证正面图")
            return
        }
        if(qiniuUrl_cardid2==""){
            toast("请选择法人身份证背面图")
            return
        }
        if(tv_pay_type?.text.toString()=="请选择支付通道"){
            toast("请选择支付通道")
            return
        }
        // From here on, the required items depend on settlementAccountType. 0 needs company name,
        // email and the corporate account image. 1 needs cardholder, card front, legal person
        // holding the card and the legal person ID photo. 2 needs cardholder, card front, the
        // legal person ID photo, the settlement person holding the card, both sides of the
        // settlement person's ID and the authorization. Bank number, bank and bank address are
        // required for all three.
        if(tv_account?.text.toString()=="请选择结算账户类型"){
            toast("请选择结算账户类型")
            return
        }
        if(settlementAccountType==0){
            if(et_company?.text.toString()==""){
                toast("请输入公司名称")
                return
            }
        }
        if(settlementAccountType==1||settlementAccountType==2){
            if(et_banckCard_name?.text.toString()==""){
                toast("请输入持卡人姓名")
                return
            }
        }
        if(et_bankCard?.text.toString()==""){
            toast("请输入银行卡号")
            return
        }
        if(et_bankWhere?.text.toString()==""){
            toast("请输入开户行")
            return
        }
        if(et_bankAddress?.text.toString()==""){
            toast("请输入开户行地址")
            return
        }
        if(settlementAccountType==0){
            if(et_email?.text.toString()==""){
                toast("请输入联系邮箱")
                return
            }
        }
        if(settlementAccountType==0&&qiniuUrl_account_public==""){
            toast("请选择对公账户资料图")
            return
        }
        if((settlementAccountType==1||settlementAccountType==2)&&qiniuUrl_iv_bank_photo==""){
            toast("请选择银行卡正面照")
            return
        }
        if(settlementAccountType==1&&qiniuUrl_iv_bank_user_getphoto==""){
            toast("请选择法人手持银行卡照")
            return
        }
        if((settlementAccountType==1||settlementAccountType==2)&&qiniuUrl_iv_legalperson_get_idcard==""){
            toast("请选择法人手持身份证照")
            return
        }
        if(settlementAccountType==2&&qiniuUrl_iv_bank_settlementuser_getphoto==""){
            toast("请选择结算人持银行卡照")
            return
        }
        if(settlementAccountType==2&&qiniuUrl_iv_settlementperson_get_idcard1==""){
            toast("请选择结算人身份证正面照")
            return
        }
        if(settlementAccountType==2&&qiniuUrl_iv_settlementperson_get_idcard2==""){
            toast("请选择结算人身份证反面照")
            return
        }
        if(settlementAccountType==2&&qiniuUrl_iv_grant_authorization==""){
            toast("请选择非法人结算授权书照片")
            return
        }
        // Every field is sent whatever the account type, so a field hidden for the chosen type
        // goes out with whatever it holds, including text or a URL entered before the type was
        // changed.
        EasyHttp.post(this)

            .api(CreateMerchantApplyInfoApi().apply {
                mayimaToken= UserSession.token
                preferentialType=this@Add_Merchant_settlementActivity.preferentialType//商家优惠等级（0-无优惠；1-9.0折；2-7.5折；3-6折；4-4.5折；5-3折；6-1.5折）
                cooperationAgreementSignature= this@Add_Merchant_settlementActivity.cooperationAgreementSignature
                storeName=this@Add_Merchant_settlementActivity.et_shopName?.text.toString()//商户店铺名称
                manageTypeId= this@Add_Merchant_settlementActivity.manageTypeId.toLong()//商户经营分类ID
                businessHoursStart=this@Add_Merchant_settlementActivity.tv_start_time?.text.toString()//营业时间开始点（如07:00:00）
                businessHoursEnd=this@Add_Merchant_settlementActivity.tv_end_time?.text.toString()//营业时间结束点（如20:00:00）
                storePhone=this@Add_Merchant_settlementActivity.et_shop_mobile?.text.toString()//商户电话号码
                principalName=this@Add_Merchant_settlementActivity.et_name?.text.toString()//负责人姓名
                principalMobile=this@Add_Merchant_settlementActivity.et_mobile?.text.toString()//负责人电话
                storeAddressLocation=this@Add_Merchant_settlementActivity.tv_address?.text.toString()//商户地址位置
                storeAddressDetail=this@Add_Merchant_settlementActivity.tv_address_detail?.text.toString()//商户详细地址
                storeFeature=this@Add_Merchant_settlementActivity.et_characteristic?.text.toString()//商户特色（文字描述）
                productIntroductionImgList=Image_product_list//商户产品介绍图
                businessLicenseUrl=qiniuUrl_license//营业执照链接
                merchantLogo=qiniuUrl_shop_logo//商家logo
                merchantFrontImg=qiniuUrl_door//商户门头照片
                interiorImgList=Image_Shop_list//商户店内实景图(3~5张)
                identityCardFace=qiniuUrl_cardid1//法人身份证正面链接
                identityCardBack=qiniuUrl_cardid2//法人身份证反面链接
                payChannelType=this@Add_Merchant_settlementActivity.payChannelType//支付通道类型（0-T+1）
                settlementAccountType=this@Add_Merchant_settlementActivity.settlementAccountType//结算账户类型（0-对公账户；1-法人代表银行账户；2-非法人代表银行账户）
               companyName=this@Add_Merchant_settlementActivity.et_company?.text.toString()//公司名称(结算账户类型为对公账户时传)
               cardholder=this@Add_Merchant_settlementActivity.et_banckCard_name?.text.toString()//持卡人( 结算账户类型为法人代表和非法人代表银行账户时传)
               bankCardNumber=this@Add_Merchant_settlementActivity.et_bankCard?.text.toString()//银行卡号
               bankName=this@Add_Merchant_settlementActivity.et_bankWhere?.text.toString()//开户行
               bankAddress=this@Add_Merchant_settlementActivity.et_bankAddress?.text.toString()//开户行地址
               contactEmail=this@Add_Merchant_settlementActivity.et_email?.text.toString()//联系邮箱(结算账户类型为对公账户时传)
               corporateAccountInfo=qiniuUrl_account_public//对公账户资料图(结算账户类型为对公账户时传)
                bankCardFront=qiniuUrl_iv_bank_photo//银行卡正面照(结算账户类型为法人代表和非法人代表银行账户时传)
               legalPersonCard=qiniuUrl_iv_bank_user_getphoto//法人手持银行卡照(结算账户类型为法人代表银行账户时传)
                legalPersonIc=qiniuUrl_iv_legalperson_get_idcard//法人手持身份证照(结算账户类型为法人代表和非法人代表银行账户时传)
                cardholderCard=qiniuUrl_iv_bank_settlementuser_getphoto//结算人持银行卡照(结算账户类型为非法人代表银行账户时传)
                cardholderIcFace=qiniuUrl_iv_settlementperson_get_idcard1//结算人身份证正面图(结算账户类型为非法人代表银行账户时传)
                cardholderIcBack=qiniuUrl_iv_settlementperson_get_idcard2//结算人身份证反面图(结算账户类型为非法人代表银行账户时传)
                cardholderAuthorization=qiniuUrl_iv_grant_authorization//非经营者结算授权书链接(结算账户类型为非法人代表银行账户时传)
            })
            .request(object : HttpCallback<HttpData<Void?>>(this) {
                // Shows the server message, posts UpdateSuccessEvent(true) on EventBus, then
                // closes this screen.
                override fun onSucceed(data: HttpData<Void?>?) {
                    toast(data?.message)
                    EventBus.getDefault().post(Merchant_settlementActivity.UpdateSuccessEvent(true))
                    finish()
                }

                override fun onFail(e: java.lang.Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * Builds the two-level time picker data: 25 hour labels from 00 to 24 and 60 minute labels
     * from 00 to 59, with values below 10 zero-padded. Example: hour index 8 and minute index 5
     * give "08" and "05", which onClick turns into 08:05:00. options1Items is cleared first.
     */
    fun initData_time() {
        options1Items.clear()
        var minute_list2 = mutableListOf<MutableList<String>>()
        var hour_list = mutableListOf<String>()
        var minute_list = mutableListOf<String>()
        for (i in 0..24) {
            //小时
            if (i < 10) {
                hour_list.add("0$i")
            } else {
                hour_list.add(i.toString())
            }
        }
        for (i in 0..59) {
            //分钟
            if (i < 10) {
                minute_list.add("0$i")
            } else {
                minute_list.add(i.toString())
            }

        }
        // Every hour entry refers to one shared minute list object.
        for (i in 0..24) {
            //每个小时对应的分钟
            minute_list2.add(minute_list)
        }
        //添加两级数据
        options1Items.addAll(hour_list)
        // options2Items[h] is what the picker and the onClick formatter read for hour h. Every
        // entry is the same minute list, so any hour index yields the same 60 minutes.
        for (i in 0..hour_list.size - 1) {
            options2Items.addAll(minute_list2)
        }
    }
    /**
     * Starts the token, region and category requests, reads the signature extra and builds the
     * time data, then builds both photo grids. Each grid starts with one empty-string entry, so
     * its first cell draws as the add tile.
     */
    override fun initData() {
        getToken()
        getCityAction()
        // getStringExtra returns null when the extra is absent, and toString then yields the text
        // "null".
        cooperationAgreementSignature=getIntent().getStringExtra("Autograph_url").toString()
        GetAllMerchantTypeInfo()
        initData_time()//初始化时分
        //产品介绍图
        Image_product_list_show.add("")
        // setWidget draws the cell at position: an empty string shows the add icon, and any other
        // entry is loaded by Glide as a preview URI, with ico_no_image shown while loading and on
        // error. The click listener is set on each bind and captures that position.
        AdapterImageProduct =object : SuperAdapter(application, Image_product_list_show, R.layout.item_image) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val iv_image = holder!!.itemView.findViewById<ImageView>(R.id.iv_image)
                if (Image_product_list_show[position] == "") {
                    iv_image.setImageDrawable(getDrawable(R.drawable.ico_add_image))
                } else {
                    holder.run {
                        GlideApp.with(this@Add_Merchant_settlementActivity)
                            .load(Image_product_list_show[position])
                            .placeholder(R.drawable.ico_no_image)
                            .error(R.drawable.ico_no_image)
                            .into(iv_image)
                    }
                }
                holder.itemView.setOnClickListener {
                    // Tapping the add tile removes it first, so the selector receives only real
                    // previews and the remaining quota. Example: two photos plus the tile leave
                    // size 2 after removal, so up to 3 more may be picked.
                    if (Image_product_list_show[position] == "") {
                        Image_product_list_show.removeAt(position)
                        // mutableListOf creates an ArrayList, so the cast holds.
                        ImageSelect3_5Activity.start(this@Add_Merchant_settlementActivity, (5 - Image_product_list_show.size), Image_product_list_show as ArrayList<String>, object : ImageSelect3_5Activity.OnPhotoSelectListener {
                            override fun onSelected(data: List<String>) {
                                Log.e("data", "onSelected: ${data.size}")
                                // Each picked file is previewed with postion -1, which appends it
                                // and re-adds the tile while under five, and is uploaded with -1,
                                // which appends to Image_product_list.
                                for (i in data) {
                                    updateCropImage(File(i),-1,1,null)
                                    val file = File(i)
                                    val path = file.path
                                    beginUpload(path,-1,1)
                                }
                            }

                            override fun onCancel() {
                                //未选择图片时，恢复添加占位项
                                if (!Image_product_list_show.contains("")) {
                                    Image_product_list_show.add("")
                                }
                            }
                        })
                    } else {
                        // Tapping an existing photo picks one replacement. position goes to both
                        // the preview and the upload, so the same index is replaced in the shown
                        // list and the uploaded list.
                        ImageSelectActivity.start(this@Add_Merchant_settlementActivity, object : ImageSelectActivity.OnPhotoSelectListener {
                            override fun onSelected(data: List<String>) {
                                Log.e("data", "onSelected: ${data.size}")
                                for (i in data) {
                                    updateCropImage(File(i),position,1,null)
                                    val file = File(i)
                                    val path = file.path
                                    beginUpload(path,position,1)
                                }
                            }

                            override fun onCancel() {
                            }
                        })
                    }
                }
            }
        }
        // Four cells per row; with the five-photo cap the grid needs at most two rows.
        rl_image_product?.setLayoutManager(GridLayoutManager(this, 4));
        rl_image_product?.setAdapter(AdapterImageProduct)
        //店铺实景图
        Image_Shop_list_show.add("")
        // Same scheme as the product grid, using type 5 and the shop lists.
        AdapterImageShop =object : SuperAdapter(application, Image_Shop_list_show, R.layout.item_image) {
            override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                val iv_image = holder!!.itemView.findViewById<ImageView>(R.id.iv_image)
                if (Image_Shop_list_show[position] == "") {
                    iv_image.setImageDrawable(getDrawable(R.drawable.ico_add_image))
                } else {
                    holder.run {
                        GlideApp.with(this@Add_Merchant_settlementActivity)
                            .load(Image_Shop_list_show[position])
                            .placeholder(R.drawable.ico_no_image)
                            .error(R.drawable.ico_no_image)
                            .into(iv_image)
                    }
                }
                holder.itemView.setOnClickListener {
                    if (Image_Shop_list_show[position] == "") {
                        Image_Shop_list_show.removeAt(position)
                        ImageSelect3_5Activity.start(this@Add_Merchant_settlementActivity, (5 - Image_Shop_list_show.size), Image_Shop_list_show as ArrayList<String>, object : ImageSelect3_5Activity.OnPhotoSelectListener {
                            override fun onSelected(data: List<String>) {
                                Log.e("data", "onSelected: ${data.size}")
                                for (i in data) {
                                    updateCropImage(File(i),-1,5,null)
                                    val file = File(i)
                                    val path = file.path
                                    beginUpload(path,-1,5)
                                }
                            }

                            override fun onCancel() {
                                //未选择图片时，恢复添加占位项
                                if (!Image_Shop_list_show.contains("")) {
                                    Image_Shop_list_show.add("")
                                }
                            }
                        })
                    } else {
                        ImageSelectActivity.start(this@Add_Merchant_settlementActivity, object : ImageSelectActivity.OnPhotoSelectListener {
                            override fun onSelected(data: List<String>) {
                                Log.e("data", "onSelected: ${data.size}")
                                for (i in data) {
                                    updateCropImage(File(i),position,5,null)
                                    val file = File(i)
                                    val path = file.path
                                    beginUpload(path,position,5)
                                }
                            }

                            override fun onCancel() {
                            }
                        })
                    }
                }
            }
        }
        rl_shop?.setLayoutManager(GridLayoutManager(this, 4));
        rl_shop?.setAdapter(AdapterImageShop)
    }

    /**
     * Registers for EventBus only if not already registered, since EventBus rejects a second
     * registration of the same subscriber. It then routes taps on every selector, photo slot and
     * button to onClick.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setOnClickListener(tv_discount,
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
            tv_submit)
        // Both menu styles are centred once here, and every BottomMenu opened in onClick reuses
        // them.
        textInfo.setGravity(Gravity.CENTER)
        textInfo2.setGravity(Gravity.CENTER)
    }

/**
 * Dispatches on the tapped view. Photo slots pass their type code to selectImage (2 to 4 and 6 to
 * 15, matching beginUpload's branches), and menus hand the chosen index to the nested listeners
 * below.
 */
@SingleClick
    override fun onClick(view: View) {
        if(view==tv_discount){//商家优惠折扣选择
            // Menu order fixes the index stored in preferentialType: "无折扣" is 0, "7.5折" is 2 and
            // "1.5折" is 6.
            BottomMenu.show(arrayOf("无折扣", "9.0折", "7.5折", "6折", "4.5折","3折", "1.5折"))//param
                .setTitle("请选择优惠折扣")
                .setTitleTextInfo(textInfo)
                .setMenuTextInfo(textInfo2)
                .setOnMenuItemClickListener(DiscountSelectListener(this))
        }else if(view==tv_shop_type){//商户经营分类选择
            // The category picker is a bottom dialog that cannot be cancelled, with content from
            // ShopTypeDialogBinder.
            BottomDialog.build()
                .setCustomView(ShopTypeDialogBinder(this))
                .setCancelable(false).show()
        } else if(view==tv_start_time){//营业开始时间
            //条件选择器
            val pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx = options1Items[options1] + ":" + options2Items[options1][option2]+":00"
                    // options1 indexes the hour and option2 the minute, and seconds are fixed at
                    // 00. For example, indices 9 and 30 give 09:30:00.
                    tv_start_time?.setText(tx)
                })
                .setTitleText("选择时间")
                .setContentTextSize(20)
                .build<Any>()
            // Only two levels are supplied, so the picker shows just hour and minute wheels.
            pvOptions.setPicker(options1Items, options2Items)
            pvOptions.show()
        }else if(view==tv_end_time){//营业结束时间
            //条件选择器
            val pvOptions = OptionsPickerBuilder(this,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    val tx = options1Items[options1] + ":" + options2Items[options1][option2]+":00"
                    tv_end_time?.setText(tx)
                })
                .setTitleText("选择时间")
                .setContentTextSize(20)
                .build<Any>()
            pvOptions.setPicker(options1Items, options2Items)
            pvOptions.show()
        }else if(view==tv_address){//商铺地址
            // The region dialog is built from whatever City_list holds at this moment.
            getAddress()
        }else if(view==iv_license){//营业执照2
            selectImage(0,2,this.iv_license)
        }else if(view==iv_shop_logo){//商家logo3
            selectImage(0,3,this.iv_shop_logo)
        }else if(view==iv_door_image){//商家门头照4
            selectImage(0,4,this.iv_door_image)
        }else if(view==iv_id1){//商家身份证正面照6
            selectImage(0,6,this.iv_id1)
        }else if(view==iv_id2){//商家身份证反面照7
            selectImage(0,7,this.iv_id2)
        }else if(view==tv_pay_type){//支付通道名
            // Only one channel is offered, so picking it always sets payChannelType to 0.
            BottomMenu.show(arrayOf("T+1通道"))//param
                .setTitle("请选择支付通道")
                .setTitleTextInfo(textInfo)
                .setMenuTextInfo(textInfo2)
                .setOnMenuItemClickListener(PayChannelSelectListener(this))
        }else if(view==tv_account){//账户类型
            // Menu order gives the settlementAccountType codes 0, 1 and 2.
            BottomMenu.show(arrayOf("对公账户","法人代表银行账户", "非法人代码银行账户"))//param
                .setTitle("请选择结算账户类型")
                .setTitleTextInfo(textInfo)
                .setMenuTextInfo(textInfo2)
                .setOnMenuItemClickListener(AccountTypeSelectListener(this))
        }else if(view==iv_account){//对公账户资料图8
            selectImage(0,8,this.iv_account)
        }else if(view==iv_bank_photo){//银行卡正面照9
            selectImage(0,9,this.iv_bank_photo)
        }else if(view==iv_bank_user_getphoto){//法人手持银行卡照10
            selectImage(0,10,this.iv_bank_user_getphoto)
        }else if(view==iv_bank_settlementuser_getphoto){//结算人持银行卡照11
            selectImage(0,11,this.iv_bank_settlementuser_getphoto)
        }else if(view==iv_settlementperson_get_idcard1){//结算人身份证正面照12
            selectImage(0,12,this.iv_settlementperson_get_idcard1)
        }else if(view==iv_settlementperson_get_idcard2){//结算人身份证反面照13
            selectImage(0,13,this.iv_settlementperson_get_idcard2)
        }else if(view==iv_legalperson_get_idcard){//法人身份证正面照14
            selectImage(0,14,this.iv_legalperson_get_idcard)
        }else if(view==iv_grant_authorization){//非法人结算授权书照片15
            selectImage(0,15,this.iv_grant_authorization)
        }else if(view==tv_down){
           //下载授权书
        }else if(view==tv_submit){
            // All checks on fields and uploaded photos run inside createMerchantApplyInfo before
            // anything is sent.
            createMerchantApplyInfo()//提交审核
        }
    }

    //支付通道选择
    class PayChannelSelectListener(activity: Add_Merchant_settlementActivity) : OnMenuItemClickListener<BottomMenu> {
        /**
         * The activity is passed in and kept here; onClick copies the menu index into
         * payChannelType and shows the chosen label.
         */
        private val activity: Add_Merchant_settlementActivity = activity
        override fun onClick(dialog: BottomMenu?, text: CharSequence?, index: Int): Boolean {
            activity. payChannelType = index
            activity.tv_pay_type?.text = text
            return false
        }
    }

    //结算账户类型（0-对公账户；1-法人代表银行账户；2-非法人代表银行账户）
    class AccountTypeSelectListener(activity: Add_Merchant_settlementActivity) : OnMenuItemClickListener<BottomMenu> {
        /**
         * Stores the account type and shows the chosen label, then switches which rows are
         * visible.
         */
        private val activity: Add_Merchant_settlementActivity = activity
        override fun onClick(dialog: BottomMenu?, text: CharSequence?, index: Int): Boolean {
            activity. settlementAccountType = index
            activity.tv_account?.setText(text)
            // Visibility mirrors the per-type requirements in createMerchantApplyInfo. Hiding a
            // row does not clear what was typed or uploaded into it.
            when (index) {
                0 -> {
                    activity.ll_bankCard?.visibility=View.VISIBLE
                    activity.ll_bankWhere?.visibility=View.VISIBLE
                    activity.ll_bankAddress?.visibility=View.VISIBLE
                    activity.ll_email?.visibility=View.VISIBLE
                    activity.ll_iv_account?.visibility=View.VISIBLE
                        activity.ll_iv_bank_user_getphoto?.visibility=View.GONE//法人手持银行卡照
                    activity.ll_iv_bank_photo?.visibility=View.GONE//银行卡正面照
                    activity.ll_iv_bank_settlementuser_getphoto?.visibility=View.GONE//结算人持银行卡照
                    activity.ll_iv_settlementperson_get_idcard?.visibility=View.GONE//结算人身份证正面照
                    activity.ll_iv_legalperson_get_idcard?.visibility=View.GONE//法人身份证正面照
                    activity.ll_iv_grant_authorization?.visibility=View.GONE//非法人授权书

                    activity.ll_banckCard_name?.visibility=View.GONE
                    activity.ll_company?.visibility=View.VISIBLE//对公认证
                }
                1 -> {
                    activity.ll_bankCard?.visibility=View.VISIBLE
                    activity.ll_bankWhere?.visibility=View.VISIBLE
                    activity.ll_bankAddress?.visibility=View.VISIBLE
                    activity.ll_iv_account?.visibility=View.GONE//对公账户资料图
                    activity.ll_iv_bank_user_getphoto?.visibility=View.VISIBLE//法人手持银行卡照
                    activity.ll_iv_bank_photo?.visibility=View.VISIBLE//银行卡正面照
                    activity.ll_iv_bank_settlementuser_getphoto?.visibility=View.GONE//结算人持银行卡照
                    activity.ll_iv_settlementperson_get_idcard?.visibility=View.GONE//结算人身份证正面照
                    activity.ll_iv_legalperson_get_idcard?.visibility=View.VISIBLE//法人身份证正面照
                    activity.ll_iv_grant_authorization?.visibility=View.GONE//非法人授权书
                    activity.ll_banckCard_name?.visibility=View.VISIBLE
                    activity.ll_company?.visibility=View.GONE
                    activity.ll_email?.visibility=View.GONE
                }
                2 -> {
                    activity.ll_bankCard?.visibility=View.VISIBLE
                    activity.ll_bankWhere?.visibility=View.VISIBLE
                    activity.ll_bankAddress?.visibility=View.VISIBLE
                    activity.ll_iv_account?.visibility=View.GONE//对公账户资料图
                    activity.ll_iv_bank_photo?.visibility=View.VISIBLE//银行卡正面照
                    activity.ll_iv_bank_user_getphoto?.visibility=View.GONE//法人手持银行卡照
                    activity.ll_iv_bank_settlementuser_getphoto?.visibility=View.VISIBLE//结算人持银行卡照
                    activity.ll_iv_settlementperson_get_idcard?.visibility=View.VISIBLE//结算人身份证正面照
                    activity.ll_iv_legalperson_get_idcard?.visibility=View.VISIBLE //法人身份证正面照
                    activity.ll_iv_grant_authorization?.visibility=View.VISIBLE
                    activity.ll_banckCard_name?.visibility=View.VISIBLE
                    activity.ll_company?.visibility=View.GONE
                    activity.ll_email?.visibility=View.GONE
                }
            }
            return false
        }
    }

    //商家优惠折扣选择
    class DiscountSelectListener(activity: Add_Merchant_settlementActivity) : OnMenuItemClickListener<BottomMenu> {
        /**
         * Stores the menu index as preferentialType and shows the label; the index-to-discount
         * codes are listed beside the request field.
         */
        private val activity: Add_Merchant_settlementActivity = activity
        override fun onClick(dialog: BottomMenu?, text: CharSequence?, index: Int): Boolean {
            activity.preferentialType = index
            activity.tv_discount?.text = text
            return false
        }
    }


        /**
         * Unregisters only if registered, pairing with the guarded register in initView.
         */
        override fun onDestroy() {
            super.onDestroy()
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }

        /**
         * Receives an address picked on another screen and fills the names, coordinates and both
         * address fields. An address containing 街道 is split there: for "某某街道12号", streetName
         * becomes "某某街道" and detailedAddress "12号". Otherwise the whole string becomes the detail.
         * In both cases the POI name is appended to the detail text.
         */
        @Subscribe
        fun onEventEditIntroduction(event: NewMyShippingActivity.UpdateAddressSuccessEvent) {
            provincName = event.provinceName2
            cityName = event.cityName2
            areaName = event.areaName2
            if (event.address2.contains("街道")) {
                // Because the address contains the marker, split returns at least two parts, so
                // split[1] exists.
                var split = event.address2.split("街道")
                streetName = split[0] + "街道"
                detailedAddress = split[1]
                tv_address?.text = event.provinceName2 + event.cityName2 + areaName
                tv_address_detail?.setText(streetName + detailedAddress + event.poiName2)
            } else {
                detailedAddress = event.address2
                tv_address?.text = event.provinceName2 + event.cityName2 + areaName
                tv_address_detail?.setText(detailedAddress + event.poiName2)
            }
            // Coordinates are stored as the strings carried by the event.
            longitude = event.longitude2
            latitude = event.latitude2
        }



        /**
         * Picks one image for a single-photo slot, rejects an empty file or one whose formatted
         * size exceeds 9, then previews it in view and uploads it under type. Only data[0] is
         * used, and the upload gets position 0, which single-photo types ignore.
         */
        fun selectImage(postion:Int,type:Int,view:ImageView?) {
            ImageSelectActivity.start(this, object : ImageSelectActivity.OnPhotoSelectListener {
                override fun onSelected(data: List<String>) {
                    // A size of 0 is rejected as a missing image before any preview or upload.
                    if (AppUtils2.getFileSize(File(data[0])).toInt() == 0) {
                        toast("图片不存在")
                        return
                    }
                    // The size is formatted with argument 3 and the result compared with 9, the
                    // limit named in the toast.
                    if (AppUtils2.formatFileSize(AppUtils2.getFileSize(File(data[0])),3)>9){
                        toast("单张照片不得超过9M")
                        return
                    }
                    // The preview comes before the upload, so the slot shows the photo at once. If
                    // the upload fails, the preview stays while the URL field keeps its earlier
                    // value (empty if none), so validation still counts only a stored URL.
                    updateCropImage(File(data[0]),postion,type,view)
                    val file = File(data[0])
                    val path = file.path
                    beginUpload(path,0,type)
                }

                override fun onCancel() {
                }
            })
        }


        /**
         * Shows a local preview. For types 1 and 5 it edits the matching show list and refreshes
         * that grid; for any other type it loads the image into view. idUrl uses the content URI
         * when the file is EasyHttp's FileContentResolver, but every call here passes a plain
         * File, so it is a file URI.
         */
        private fun updateCropImage(file: File,postion:Int,type:Int,view:ImageView?) {
            idUrl = if (file is FileContentResolver) file.contentUri else Uri.fromFile(file)

when(type){
    1->{
        //产品介绍图
        if (postion == -1) {
            // Append path: drop a trailing add tile, add the preview, then re-add the tile unless
            // five previews are now shown. Example: [a, b, ""] becomes [a, b, c, ""], while [a, b,
            // c, d, ""] becomes [a, b, c, d, e] with no tile, which is the five-photo cap.
            if (Image_product_list_show.size != 0) {
                if (Image_product_list_show[Image_product_list_show.size - 1] == "") {
                    Image_product_list_show.removeAt(Image_product_list_show.size-1)
                }
            }
            Image_product_list_show.add(idUrl.toString())
            if (Image_product_list_show.size != 5) {
                Image_product_list_show.add("")
            }
        }
        else{
            // The replace path keeps the list size and index, so beginUpload can replace the same
            // index in the uploaded list.
            Image_product_list_show.removeAt(postion)
            Image_product_list_show.add(postion,idUrl.toString())
        }
        // Refreshes the whole grid, rebinding every cell and the position its click listener
        // captures.
        AdapterImageProduct?.notifyDataSetChanged()
    }
    // Same append and replace rules for the shop grid.
    5->{
        //店铺实景图
        if (postion == -1) {
            if (Image_Shop_list_show.size != 0) {
                if (Image_Shop_list_show[Image_Shop_list_show.size - 1] == "") {
                    Image_Shop_list_show.removeAt(Image_Shop_list_show.size-1)
                }
            }
            Image_Shop_list_show.add(idUrl.toString())
            if (Image_Shop_list_show.size != 5) {
                Image_Shop_list_show.add("")
            }
        }
        else{
            Image_Shop_list_show.removeAt(postion)
            Image_Shop_list_show.add(postion,idUrl.toString())
        }
        AdapterImageShop?.notifyDataSetChanged()
    }
    else->{
        // view is null only on list-type calls. For single-photo slots Glide draws the preview,
        // with ico_no_image as the placeholder and error image.
        view?.let {
            GlideApp.with(this@Add_Merchant_settlementActivity)
                .load(idUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image).into(it) }
    }

}
        }
    }
