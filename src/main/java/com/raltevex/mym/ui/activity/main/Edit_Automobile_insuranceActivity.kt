/*
 * Shows one car insurance reimbursement claim and, when allowed, lets the user edit it and
 * resubmit. The claim and an edit flag arrive through a sticky EventBus event, which is delivered
 * while initView registers the activity. initView then decides whether the photo and submit
 * controls react. initData fills the status banner and form from that claim and requests an upload
 * token. Picking a new photo previews it locally and uploads it to Qiniu, and the upload callback
 * sets qiniuUrl. The submit handler checks every field, posts the edited claim, signals success
 * with another event and closes.
 */
package com.raltevex.mym.ui.activity.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.util2.AppUtils2
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.FileContentResolver
import com.hjq.widget.view.RegexEditText
import com.qiniu.android.storage.UploadManager
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.EditCarInsuranceReimburseApi
import com.raltevex.mym.http.api.QiNiuTokenApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.CarInsuranceReimburseInfoBean
import com.raltevex.mym.http.model.bean.QiNiuTokenBean
import com.raltevex.mym.ui.activity.image.ImageSelectActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import java.io.File
import java.util.Calendar

class Edit_Automobile_insuranceActivity : AppActivity() {


    private val rl_type: RelativeLayout? by lazy { findViewById(R.id.rl_type) }
    private val iv_type: ImageView? by lazy { findViewById(R.id.iv_type) }
    private val tv_type: TextView? by lazy { findViewById(R.id.tv_type) }
    private val tv_type_content: TextView? by lazy { findViewById(R.id.tv_type_content) }
    private val iv_image: ImageView? by lazy { findViewById(R.id.iv_image) }
    private val edit_input_cxd: RegexEditText? by lazy { findViewById(R.id.edit_input_cxd) }//保险单
    private val edit_input_cph: RegexEditText? by lazy { findViewById(R.id.edit_input_cph) }//车牌号
    private val edit_input_cxdje: RegexEditText? by lazy { findViewById(R.id.edit_input_cxdje) }//车险金额
    private val edit_input_name: RegexEditText? by lazy { findViewById(R.id.edit_input_name) }//真实姓名
    private val edit_input_mobile: RegexEditText? by lazy { findViewById(R.id.edit_input_mobile) }//联系电话
    private val edit_input_point: RegexEditText? by lazy { findViewById(R.id.edit_input_point) }//报销积分
    private val cb_zfb: CheckBox? by lazy { findViewById(R.id.cb_zfb) }//支付宝
    private val edit_input_zfb_name: RegexEditText? by lazy { findViewById(R.id.edit_input_zfb_name) }//支付宝姓名
    private val edit_input_zfb_user: RegexEditText? by lazy { findViewById(R.id.edit_input_zfb_user) }//支付宝账号
    private val tv_submit: TextView? by lazy { findViewById(R.id.tv_submit) }//提交
    /**
     * Local Uri of the picked photo, set by updateCropImage only for the preview; the image that
     * is submitted is qiniuUrl.
     */
    private var idUrl: Uri? = null //所选图片
    /**
     * Edit mode flag from the sticky event: 0 leaves the screen read-only, with no click listeners
     * on the photo or submit and submit hidden, while any other value enables editing.
     */
    var type: Int = 0
    /**
     * Remote URL of the policy photo that gets submitted. initData seeds it from the claim's
     * existing image, picking a new photo clears it, and the upload callback in beginUpload sets
     * it again.
     */
    private var qiniuUrl: String = ""
    /**
     * Claim being edited. onEventMainThread replaces it, and initData, onClick and
     * createCarInsuranceReimburse read it, so the sticky event must arrive before initData for the
     * form to show real values.
     */
    var data: CarInsuranceReimburseInfoBean.CarInsuranceReimburseInfoEntity =
        CarInsuranceReimburseInfoBean.CarInsuranceReimburseInfoEntity()


    override fun getLayoutId(): Int {
        return R.layout.activity_edit_automobile_insurance
    }

    override fun initView() {
        // Registering delivers any pending sticky Edit_DataEvent at once, so type and data are set
        // before the check below; moving this after the check would read type as 0.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        if (type != 0) {
            setOnClickListener(iv_image, tv_submit)
            tv_submit!!.visibility = View.VISIBLE
        } else {
            tv_submit!!.visibility = View.INVISIBLE
        }
    }

    override fun initData() {
        // The token request is asynchronous; its result is stored in UserSession, where
        // beginUpload reads it later.
        getToken()
        // Defaults for pending states are the under-review icon and the 2-7 working-day hint. The
        // rejection and payout branches below override them. A null or unlisted reimburseState
        // keeps these defaults and leaves tv_type as the layout sets it.
        iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_shz))
        tv_type_content!!.setTextColor(resources.getColor(R.color.product_price))
        tv_type_content!!.text = "预计需要2-7个工作日"
        when (data.reimburseState) {
            0 -> {
                tv_type!!.text = "审核中.."
            }

            1 -> {
                tv_type!!.text = "保单初级审核中.."
            }

            2 -> {
                tv_type!!.text = "初级审核未通过"
                // Primary-review rejections (states 2 and 3) show the reviewer's disposeBody in
                // place of the time hint.
                tv_type_content!!.text = data.disposeBody
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_wtg))
            }

            3 -> {
                tv_type!!.text = "初级审核拒绝"
                tv_type_content!!.text = data.disposeBody
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_wtg))
            }

            4 -> {
                tv_type!!.text = "报销审核通过"
            }

            5 -> {
                tv_type!!.text = "财务审核中"
            }

            6 -> {
                tv_type!!.text = "财务审核通过"
                tv_type_content!!.text = "等待打款"
            }

            7 -> {
                tv_type!!.text = "财务审核未通过"
                // Finance rejections (states 7 and 8) show financialBody instead; state 7 is also
                // the state that locks most fields further down.
                tv_type_content!!.text = data.financialBody
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_wtg))
            }

            8 -> {
                tv_type!!.text = "财务拒绝"
                tv_type_content!!.text = data.financialBody
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_wtg))
            }

            9 -> {
                tv_type!!.text = "已打款"
                // States 9 to 11 switch to the hint colour and the approved icon; state 11 uses
                // that same icon for a cancelled claim.
                tv_type_content!!.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                tv_type_content!!.text = "已打款至支付宝"
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_ytg))
            }

            10 -> {
                tv_type!!.text = "已完成"
                tv_type_content!!.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                tv_type_content!!.text = "已打款至支付宝"
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_ytg))
            }

            11 -> {
                tv_type!!.text = "已撤销"
                tv_type_content!!.setTextColor(resources.getColor(R.color.login_phone_hint_color))
                tv_type_content!!.text = "已撤销"
                iv_type!!.setImageDrawable(getDrawable(R.drawable.ico_cx_ytg))
            }

        }

        val insurancePolicyImg = data.insurancePolicyImg
        // Keeping the existing image URL lets a claim be resubmitted without picking a new photo,
        // because submit only checks that qiniuUrl is non-empty.
        if (!insurancePolicyImg.isNullOrEmpty()) {
            qiniuUrl = data.insurancePolicyImg.toString()
        }
        iv_image?.let {
            GlideApp.with(this)
                .load(qiniuUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(it)
        }

        edit_input_cxd!!.setText(data.insurancePolicyNumber.toString())
        edit_input_cph!!.setText(data.licensePlateNumber.toString())
        edit_input_cxdje!!.setText(data.insurancePolicyAmount.toString())
        edit_input_name!!.setText(data.insuranceUserName.toString())
        edit_input_mobile!!.setText(data.contactNumber.toString())
        edit_input_point!!.setText(data.payIntegral.toString())
        // receivingType 0 is the Alipay payout, the only method this screen offers, so the box is
        // ticked. Any other value leaves it unticked, and submit refuses until the user ticks it.
        if (data.receivingType == 0) {
            cb_zfb!!.isChecked = true
        }
        edit_input_zfb_name!!.setText(data.receivingName.toString())
        edit_input_zfb_user!!.setText(data.receivingAccount.toString())

        // In state 7 (finance rejected) only the Alipay name and account stay editable. onClick
        // blocks the photo separately, so after a finance rejection only payout details can be
        // corrected.
        if (data.reimburseState == 7) {
            edit_input_cxd!!.isEnabled = false
            edit_input_cph!!.isEnabled = false
            edit_input_cxdje!!.isEnabled = false
            edit_input_name!!.isEnabled = false
            edit_input_mobile!!.isEnabled = false
            edit_input_point!!.isEnabled = false
        }

    }


    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            iv_image -> {
                // A null state is let through; only state 7 blocks changing the photo, which
                // matches the fields locked in initData.
                if (data.reimburseState != null) {
                    if (data.reimburseState == 7) {
                        toast("当前状态无法编辑此处")
                        return
                    }
                }


                ImageSelectActivity.start(this@Edit_Automobile_insuranceActivity,
                    object : ImageSelectActivity.OnPhotoSelectListener {

                        override fun onSelected(data: List<String>) {

                            // A size of 0 counts as a missing file. The next check compares the
                            // formatted size with 9 to enforce the 9M limit in its message. Both
                            // checks use only the first selected path.
                            if (AppUtils2.getFileSize(File(data[0])).toInt() == 0) {
                                toast("图片不存在")
                                return
                            }
                            if (AppUtils2.formatFileSize(
                                    AppUtils2.getFileSize(
                                        File(
                                            data[0]
                                        )
                                    ), 3
                                ) > 9
                            ) {
                                toast("单张照片不得超过9M")
                                return
                            }

                            // The preview comes from the local file first, so the user sees the
                            // choice while the upload runs.
                            updateCropImage(
                                File(data[0]),
                                false,
                                iv_image!!
                            )

                            // Clearing before the upload means a failed upload leaves no URL to
                            // submit, rather than the previous photo's URL.
                            qiniuUrl = ""
                            beginUpload(
                                File(data[0]).path,
                                1
                            )
                        }

                        override fun onCancel() {}
                    })
            }
            tv_submit -> {


                // qiniuUrl is cleared when a new photo is picked and set again only when its upload
                // succeeds, so until then this check fails.
                if (qiniuUrl.isEmpty()) {
                    toast("请选择保险的照片")
                    return
                }
                // Checks run in form order and stop at the first empty field, so each tap shows at
                // most one toast. They test only for emptiness; numeric parsing happens later in
                // createCarInsuranceReimburse.
                if (edit_input_cxd!!.text.isNullOrEmpty()) {
                    toast("请输入车险单编号")
                    return
                }
                if (edit_input_cph!!.text.isNullOrEmpty()) {
                    toast("请输入车牌号")
                    return
                }
                if (edit_input_cxdje!!.text.isNullOrEmpty()) {
                    toast("请输入车险单金额")
                    return
                }
                if (edit_input_name!!.text.isNullOrEmpty()) {
                    toast("请输入真实姓名")
                    return
                }
                if (edit_input_mobile!!.text.isNullOrEmpty()) {
                    toast("请输入联系电话")
                    return
                }
                if (edit_input_point!!.text.isNullOrEmpty()) {
                    toast("请输入保险报销积分数量")
                    return
                }
                // The checkbox must be ticked because the request always sends receivingType 0.
                if (!cb_zfb?.isChecked!!) {
                    toast("选择到账方式")
                    return
                }
                if (edit_input_zfb_name!!.text.isNullOrEmpty()) {
                    toast("请输入真实姓名")
                    return
                }
                if (edit_input_zfb_user!!.text.isNullOrEmpty()) {
                    toast("请输入支付宝账号")
                    return
                }

                createCarInsuranceReimburse()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the guarded register in initView, so a destroyed activity leaves no EventBus
        // subscription behind.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun beginUpload(
        path: String?,
        type: Int
    ) {
        // The object key is images/ followed by the current epoch milliseconds and .jpg.
        val calendar = Calendar.getInstance()
        val key = "images/" + calendar.timeInMillis + ".jpg"
        // The token comes from the last getToken response saved in UserSession.
        val token = UserSession.getQiniuToken().toString()
        val uploader = UploadManager()
        uploader.put(path, key, token, { key, info, response ->
            if (info.isOK) {
                try {
                    // The stored URL is the CDN base joined with the key returned in the JSON
                    // response. A missing key throws JSONException, which is only printed, so
                    // qiniuUrl stays empty.
                    qiniuUrl = "http://images.cdn.example/" + response.getString("key")
                    Log.d("urlsss", key)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            } else {
                // On failure qiniuUrl stays cleared, so submit keeps asking for a photo until
                // another pick uploads successfully.
                toast("失败")
                Log.d("messagesss", info.error)
            }
        }, null)

    }

    //车险报销修改提交接口
    private fun createCarInsuranceReimburse() {
        // Sends the claim id with the current form values; the image sent is qiniuUrl, not the
        // locally previewed idUrl.
        EasyHttp.post(this)
            .api(EditCarInsuranceReimburseApi().apply {
                mayima_token = UserSession.getToken()
                cirId = data.id.toString()
                insurancePolicyImg = qiniuUrl
                insurancePolicyNumber = edit_input_cxd!!.text.toString()
                licensePlateNumber = edit_input_cph!!.text.toString()
                insuranceUserName = edit_input_name!!.text.toString()
                payIntegral = edit_input_point!!.text.toString().toDouble()
                insurancePolicyAmount = edit_input_cxdje!!.text.toString().toDouble()
                receivingType = 0
                receivingAccount = edit_input_zfb_user!!.text.toString()
                receivingName = edit_input_zfb_name!!.text.toString()
                contactNumber = edit_input_mobile!!.text.toString()
            })
            .request(object : HttpCallback<HttpData<Void>>(this) {

                override fun onSucceed(data: HttpData<Void>?) {
                    toast(data?.message)
                    // Posts the success event before finish, so subscribers of
                    // Automobile_InsuranceActivity.UpdateSuccessEvent learn of the edit before
                    // this screen closes.
                    EventBus.getDefault().post(Automobile_InsuranceActivity.UpdateSuccessEvent(true))
                    finish()
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }


    //七牛云token
    private fun getToken() {
        EasyHttp.get(this)
            .api(QiNiuTokenApi().apply {
                mayimaToken = UserSession.getToken()
            })
            .request(object : OnHttpListener<HttpData<QiNiuTokenBean?>> {
                override fun onSucceed(data: HttpData<QiNiuTokenBean?>?) {
                    // Overwrites the session token that beginUpload reads; a failed request leaves
                    // the previously stored token in place.
                    UserSession.setQiniuToken(data?.data?.qiuNiuUpdateToken.toString())

                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    fun updateCropImage(
        file: File,
        deleteFile: Boolean,
        view: ImageView?
    ) {
        // FileContentResolver is a File subtype that carries a content Uri, and that Uri is used
        // directly; a plain file becomes a file Uri.
        idUrl = if (file is FileContentResolver) {
            // 裁剪后的图片一种是通过内容共享的方式返回的
            (file as FileContentResolver).contentUri
        } else {
            // 裁剪后的图片一种是直接通过文件路径返回的
            Uri.fromFile(file)
        }
        if (view != null) {
            GlideApp.with(this)
                .load(idUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(view)
        }
    }


    /**
     * Sticky subscription with the default posting mode, so an event posted before start is handed
     * over during register in initView.
     */
    @Subscribe(sticky = true)
    fun onEventMainThread(event: Automobile_InsuranceActivity.Edit_DataEvent) {
        type = event.type
        data = event.data
    }

    companion object {
        /**
         * Passes no extras. The claim and mode must be posted beforehand as a sticky
         * Edit_DataEvent; otherwise type stays 0 and data stays an empty entity.
         */
        fun start(
            context: Context
        ) {
            val intent =
                Intent(context, Edit_Automobile_insuranceActivity::class.java)
            context.startActivity(intent)
        }
    }


}
