/*
 * Collects a car-insurance reimbursement claim and submits it to the server. On start it requests
 * an upload token, which it keeps in UserSession, and the points-to-cash exchange rates, which it
 * shows on screen. Picking an image shows a local preview and uploads the file with the Qiniu
 * UploadManager; the storage key returned by that upload is kept in qiniuUrl. Submitting checks
 * identity certification, then the upload key and each form field in turn. Only when all checks
 * pass does it post the claim, announce success over EventBus and close the screen.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.FileContentResolver
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.CreateCarInsuranceReimburseApi
import com.raltevex.mym.http.api.PayIntegralInfoApi
import com.raltevex.mym.http.api.QiNiuTokenApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.IntegralExchangeRateBean
import com.raltevex.mym.http.model.bean.QiNiuTokenBean
import com.raltevex.mym.ui.activity.image.ImageSelectActivity
import com.raltevex.mym.ui.activity.mine.IdentityAuthenticationActivity

import app.ids.UserSession
import app.util2.AppUtils2
import com.hjq.http.EasyHttp
import com.kongzue.dialogx.dialogs.MessageDialog
import com.qiniu.android.storage.UploadManager

import java.io.File
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import com.hjq.http.listener.HttpCallback
import com.kongzue.dialogx.style.MaterialStyle

/**
 * 提交车险报销
 */
class Add_Automobile_insuranceActivity : AppActivity() {

    /**
     * Overall exchange rate taken from the PayIntegralInfo response; it stays 0.0 until that
     * request succeeds.
     */
    var rate: Double = 0.0

    /**
     * Each view is found by findViewById on first access and then cached.
     */
    private val iv_image: ImageView by lazy { findViewById(R.id.iv_image) }
    private val edit_input_cxd by lazy { findViewById<RegexEditText>(R.id.edit_input_cxd) }
    private val edit_input_cph by lazy { findViewById<RegexEditText>(R.id.edit_input_cph) }
    private val edit_input_cxdje by lazy { findViewById<RegexEditText>(R.id.edit_input_cxdje) }
    private val edit_input_name by lazy { findViewById<RegexEditText>(R.id.edit_input_name) }
    private val edit_input_mobile by lazy { findViewById<RegexEditText>(R.id.edit_input_mobile) }
    private val edit_input_point by lazy { findViewById<RegexEditText>(R.id.edit_input_point) }

    private val cb_zfb by lazy { findViewById<CheckBox>(R.id.cb_zfb) }
    private val edit_input_zfb_name by lazy { findViewById<RegexEditText>(R.id.edit_input_zfb_name) }
    private val edit_input_zfb_user by lazy { findViewById<RegexEditText>(R.id.edit_input_zfb_user) }
    private val tv_submit by lazy { findViewById<TextView>(R.id.tv_submit) }

    /**
     * Uri of the image last shown in iv_image, set by updateCropImage; it only drives the preview,
     * while the submitted image comes from qiniuUrl.
     */
    private var idUrl: Uri? = null
    override fun getLayoutId(): Int = R.layout.activity_add_automobile_insurance

    override fun initView() {
        // Clicks on the image area and the submit button both go to onClick.
        setOnClickListener(iv_image, tv_submit)
    }

    override fun initData() {
        // Both requests start together, and neither waits for the other; an upload reads whatever
        // token UserSession holds at that moment.
        getToken()
        PayIntegralInfo()
    }

    @SingleClick
    override fun onClick(view: View) {
        // Only the first selected path, data[0], is checked and used.
        if (view === iv_image) {
            ImageSelectActivity.start(this@Add_Automobile_insuranceActivity, object : ImageSelectActivity.OnPhotoSelectListener {
                override fun onSelected(data: MutableList<String>) {
                    // A reported size of zero rejects the pick with a toast.
                    if (AppUtils2.getFileSize(File(data[0])).toInt() == 0) {
                        toast("图片不存在")
                    } else {
                        // AppUtils2.formatFileSize is called with argument 3, and a result above 9
                        // rejects the pick.
                        if (AppUtils2.formatFileSize(AppUtils2.getFileSize(File(data[0])), 3) > 9) {
                            toast("单张照片不得超过9M")
                        } else {
                            // The preview appears before the upload finishes; qiniuUrl changes
                            // only when the upload callback reports success, so a failed upload
                            // leaves the previous key in place.
                            updateCropImage(File(data[0]), false, iv_image)
                            beginUpload(File(data[0]).path, 1)
                        }

                    }
                }

                override fun onCancel() {

                }
            })
        }
        if (view === tv_submit) {
            // Null user info counts as not certified and leads to the prompt below.
            if (UserSession.getUserInfo()?.certification == true) {
                // qiniuUrl stays empty until an upload succeeds, so a submit made while the first
                // upload is still running stops here. After that come the field checks, in order;
                // the first empty one shows its toast and returns.
                if (qiniuUrl.isEmpty()) {
                    toast("请选择保险的图片")
                    return
                }
                if (edit_input_cxd.text.isNullOrEmpty()) {
                    toast("请输入车险单编号")
                    return
                }
                if (edit_input_cph.text.isNullOrEmpty()) {
                    toast("请输入车牌号")
                    return
                }
                if (edit_input_cxdje.text.isNullOrEmpty()) {
                    toast("请输入车险单金额")
                    return
                }
                if (edit_input_name.text.isNullOrEmpty()) {
                    toast("请输入真实姓名")
                    return
                }
                if (edit_input_mobile.text.isNullOrEmpty()) {
                    toast("请输入联系电话")
                    return
                }
                if (edit_input_point.text.isNullOrEmpty()) {
                    toast("请输入保险报销积分数量")
                    return
                }
                // The form offers a single payout method, which matches the fixed
                // setReceivingType(0) in the request, and its checkbox must be ticked.
                if (cb_zfb.isChecked == false) {
                    toast("选择到账方式")
                    return
                }
                if (edit_input_zfb_name.text.isNullOrEmpty()) {
                    toast("请输入真实姓名")
                    return
                }
                if (edit_input_zfb_user.text.isNullOrEmpty()) {
                    toast("请输入支付宝账号")
                    return
                }
                createCarInsuranceReimburse()
            } else {
                // Users who are not certified get a choice to go to identity authentication;
                // nothing is submitted either way.
                MessageDialog.build().setStyle(MaterialStyle.style()).setMessage("\n必须先进行身份认证才能使用车险报销功能，您现在是否要进行身份认证？")
                        .setOkButton("确定") { _, _ ->
                            IdentityAuthenticationActivity.start(this)
                            // Returning false lets DialogX dismiss the dialog after the button
                            // click.
                            false
                        }
                        .setCancelButton("取消") { _, _ -> false }
                        .show()
            }
        }
    }

    /**
     * 获取兑换几人币费率
     */
    private fun PayIntegralInfo() {
        EasyHttp.post(this).api(PayIntegralInfoApi().apply {
            setMayimaToken(UserSession.getToken())
            withExchangeTargetType(1)
            withExchangeUseType(9)
        })
                .request(object : HttpCallback<HttpData<IntegralExchangeRateBean>>(this) {
                    @RequiresApi(Build.VERSION_CODES.M)
                    override fun onSucceed(data: HttpData<IntegralExchangeRateBean>?) {
                        // With vipIntegralExchangeRate 100 the label reads the prefix followed by
                        // 100:1. The !! operators assume the response and its data are both
                        // present.
                        findViewById<TextView>(R.id.tv_vip).text = "积分：人民币=" + data!!.getData()!!.vipIntegralExchangeRate + ":1"
                        findViewById<TextView>(R.id.tv_mf).text = "积分：人民币=" + data.getData()!!.freeIntegralExchangeRate + ":1"
                        rate = data.getData()!!.integralExchangeRate!!
                    }

                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                    }
                })
    }

    private var qiniuUrl: String = ""
    /**
     * Uploads the file at path under a new key; the result arrives asynchronously in the lambda
     * below.
     */
    private fun beginUpload(path: String, type: Int) {
        val c = Calendar.getInstance()
        // With timeInMillis 1000 the key is images/1000.jpg. Two uploads started in the same
        // millisecond would get the same key.
        val key = "images/" + c.timeInMillis + ".jpg"
        val token: String = UserSession.getQiniuToken().toString()
        val uploadManager = UploadManager()
        /**
         * data 上传的数据
         * key  上传数据保存的文件名
         * token 生成的七牛token
         * completionHandler 上传完成后的回调函数
         * option 上传数据的一些可选项
         */
        uploadManager.put(path, key, token, { key, info, response ->
            if (info.isOK) {
                try {
                    // The key echoed back by storage is what createCarInsuranceReimburse later
                    // joins to the image base address.
                    qiniuUrl = response.getString("key")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                toast("失败")
                Log.d("messagesss", info.error)
            }
        }, null)
    }


    /**
     * A FileContentResolver provides its own content Uri, and any other File is wrapped with
     * Uri.fromFile. Glide shows the placeholder image while loading and on error.
     */
    internal fun updateCropImage(file: File, deleteFile: Boolean, view: ImageView?) {
        if (file is FileContentResolver) {
            idUrl = file.getContentUri()
        } else {
            idUrl = Uri.fromFile(file)
        }
        if (view != null) {
            GlideApp.with(this).load(idUrl).placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image).into(view)
        }

    }

    /**
     * 创建车险报销申请
     */
    private fun createCarInsuranceReimburse() {
        EasyHttp.post(this).api(CreateCarInsuranceReimburseApi().apply {
            setMayimaToken(UserSession.getToken())
            // The image field is the fixed base address followed by the stored key, for example
            // that base plus images/1000.jpg.
            setInsurancePolicyImg("http://images.cdn.example/" + qiniuUrl)
            setInsurancePolicyNumber(edit_input_cxd.text.toString())
            setLicensePlateNumber(edit_input_cph.text.toString())
            setInsuranceUserName(edit_input_name.text.toString())
            // Amount and points are parsed from text; onClick has already rejected empty fields
            // before this call.
            setInsurancePolicyAmount(edit_input_cxdje.text.toString().toDouble())
            setPayIntegral(edit_input_point.text.toString().toDouble())
            setReceivingType(0)
            setReceivingAccount(edit_input_zfb_user.text.toString())
            setReceivingName(edit_input_zfb_name.text.toString())
            setContactNumber(edit_input_mobile.text.toString())
        })
                .request(object : HttpCallback<HttpData<Void>>(this) {
                    override fun onSucceed(data: HttpData<Void>?) {
                        toast(data?.getMessage())
                        // Subscribers of Automobile_InsuranceActivity.UpdateSuccessEvent are
                        // notified before this screen closes.
                        EventBus.getDefault().post(Automobile_InsuranceActivity.UpdateSuccessEvent(true))
                        finish()
                    }

                    override fun onFail(e: Exception?) {
                        toast(e?.message)
                    }
                })
    }

    /**
     * 获取七牛token
     */
    private fun getToken() {
        // Stores the upload token in UserSession so that beginUpload can read it there.
        EasyHttp.get(this).api(QiNiuTokenApi().apply { setMayimaToken(UserSession.getToken()) }).request(object : OnHttpListener<HttpData<QiNiuTokenBean>> {
            override fun onSucceed(data: HttpData<QiNiuTokenBean>?) {
                UserSession.setQiniuToken(data?.getData()?.qiuNiuUpdateToken.toString())
            }

            override fun onFail(e: Exception?) {
                toast(e?.message)
            }
        })
    }

    companion object {
        /**
         * Opens the screen with a plain Intent and no extras.
         */
        fun start(context: Context) {
            val starter = Intent(context, Add_Automobile_insuranceActivity::class.java)
            context.startActivity(starter)
        }
    }
}
