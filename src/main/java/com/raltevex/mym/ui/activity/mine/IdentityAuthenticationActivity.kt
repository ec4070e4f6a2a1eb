/*
 * Collects an ID number, a real name and front and back ID photos, uploads each photo to Qiniu
 * storage, then posts the details to the server. When the screen opens, initData fetches a Qiniu
 * upload token into UserSession, and beginUpload reads it back from there. Picking a photo runs
 * one of two listeners, which check the file size, show a preview through updateCropImage and
 * start an upload with type 1 or 2. The returned storage key is kept in qiniuUrl1 or qiniuUrl2.
 * Submit requires both keys, then refreshes the user info, stores it and closes the screen.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.hjq.http.EasyHttp
import com.hjq.http.exception.TokenException
import com.hjq.http.listener.HttpCallback
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.FileContentResolver
import com.hjq.widget.view.RegexEditText
import com.kongzue.dialogx.dialogs.WaitDialog
import com.qiniu.android.storage.UploadManager
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.QiNiuTokenApi
import com.raltevex.mym.http.api.SetUserIDCardApi
import com.raltevex.mym.http.api.UserBaseInfoApi
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.QiNiuTokenBean
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.ui.activity.image.ImageSelectActivity
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.fragment.mine.MineFragment
import app.ids.UserSession
import app.util2.AppUtils2
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import java.io.File
import java.util.Calendar

//提交审核
class IdentityAuthenticationActivity : AppActivity() {

    /**
     * Each view is looked up on first access and then cached. The nullable types let the later ?.
     * calls pass over a missing id.
     */
    private val editInputId: RegexEditText? by lazy { findViewById(R.id.edit_input_id) }
    private val editName: RegexEditText? by lazy { findViewById(R.id.edit_name) }
    private val ivId1: ImageView? by lazy { findViewById(R.id.iv_id1) }
    private val ivId2: ImageView? by lazy { findViewById(R.id.iv_id2) }
    private val tvSubmit: TextView? by lazy { findViewById(R.id.tv_submit) }

    override fun getLayoutId(): Int {
        return R.layout.activity_identity_authentication
    }

    override fun initView() {
        setOnClickListener(ivId1, ivId2, tvSubmit)
    }


    /**
     * Uploads read whatever token UserSession holds when they start, so a photo picked before this
     * request returns uses the token stored earlier.
     */
    override fun initData() {
        getToken()
    }

    /**
     * Both photo sides share this field, and each selection overwrites it with the Uri of the
     * latest preview.
     */
    private var idUrl: Uri? = null

    @SingleClick
    override fun onClick(view: View) {
        when (view) {
            ivId1 ->{
                ImageSelectActivity.start(this, FrontPhotoSelectListener(this))
            }
            ivId2 ->{
                ImageSelectActivity.start(this, BackPhotoSelectListener(this))
            }
            tvSubmit ->{
                setUserIDCard()
            }
        }
    }

    /**
     * These hold storage keys, not full URLs. An empty value means that side has no successful
     * upload yet, and setUserIDCard refuses to submit until both are set.
     */
    private var qiniuUrl1: String = ""
    private var qiniuUrl2: String = ""

    /**
     * Only the first selected path, data[0], is used. A zero size is reported as a missing image.
     * The value from formatFileSize is compared against 9, the limit named in the toast.
     */
    internal class FrontPhotoSelectListener(@JvmField val activity: IdentityAuthenticationActivity, ) : ImageSelectActivity.OnPhotoSelectListener {
        override fun onSelected(data: List<String>) {
            Log.e("","getFileSize:size: "+AppUtils2.getFileSize(File(data[0])))
            if (AppUtils2.getFileSize(File(data[0])).toInt() == 0) {
                activity.toast("图片不存在")
                return
            }
            if (AppUtils2.formatFileSize(AppUtils2.getFileSize(File(data[0])), 3) > 9) {
                activity.toast("单张照片不得超过9M")
                return
            }
            val file = File(data[0])
            val view = activity.ivId1!!
            // The preview is shown before the upload starts, so it stays visible even if the
            // upload later fails.
            activity.updateCropImage(file, false, view)
            val url =File(data[0]).path
            // Type 1 sends the returned key to qiniuUrl1.
            activity.beginUpload(url,1)
        }

        override fun onCancel() {}
    }

    /**
     * Works the same as the front listener, but it previews into ivId2 and uploads with type 2, so
     * the key lands in qiniuUrl2.
     */
    internal class BackPhotoSelectListener(@JvmField val activity: IdentityAuthenticationActivity, ) : ImageSelectActivity.OnPhotoSelectListener {
        override fun onSelected(data: List<String>) {

            if (AppUtils2.getFileSize(File(data[0])).toInt() == 0) {
                activity.toast("图片不存在")
                return
            }
            if (AppUtils2.formatFileSize(AppUtils2.getFileSize(File(data[0])), 3) > 9) {
                activity.toast("单张照片不得超过9M")
                return
            }
            val file = File(data[0])
            val view = activity.ivId2!!
            activity.updateCropImage(file, false, view)
            val url =File(data[0]).path
            activity.beginUpload(url,2)
        }
        override fun onCancel() {}
    }

    private fun updateCropImage(file: File, isCamera: Boolean,imageView: ImageView?) {
        // A FileContentResolver exposes its own content Uri. A plain File is converted with
        // Uri.fromFile. Glide shows ico_no_image while loading and if loading fails.
        if (file is FileContentResolver) {
            idUrl = file.contentUri
        } else {
            idUrl = Uri.fromFile(file)
        }
        imageView?.let {
            GlideApp.with(this)
                .load(idUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .into(it)
        }
    }


    // type：1 正面，2 反面
   public fun beginUpload(path: String,type: Int) {
        var calendar:Calendar = Calendar.getInstance()
        // The object key comes from the current time in milliseconds. For example, a reading of
        // 123456 gives images/123456.jpg.
        val key ="images/"+calendar.timeInMillis+".jpg"
        var token : String

        token = UserSession.getQiniuToken().toString()
        // The completion handler gets the key, the response info and the JSON body. On success,
        // the stored key is read from the body's "key" field into the field chosen by type. A
        // JSONException is only printed, so that field keeps its previous value.
        UploadManager().put(path, key, token, { url, info, response ->
                if (info.isOK) {
                    try {
                        if(type ==1){
                            qiniuUrl1 =  response.getString("key")
                          }else{
                            qiniuUrl2 =  response.getString("key")
                            }
                        Log.d("urlsss",url)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                } else {
                    // On failure only a toast and a log entry follow. The side's field keeps any
                    // earlier key.
                    toast("失败")
                    Log.d("messagesss",info.error)
                }
        }, null)
    }




    /**
     * 设置身份认证
     */
    private fun setUserIDCard() {
        // The checks run in order: ID number, then name, then both photos. The first one that
        // fails shows its toast and stops the submission.
        if (editInputId?.text.isNullOrEmpty()){
            toast("请输入身份证号")
            return
        }

        if (editName?.text.isNullOrEmpty()){
            toast("请输入真实姓名")
            return
        }

        if (qiniuUrl1.isEmpty()||qiniuUrl2.isEmpty()){
            toast("请选择身份证正反面照片")
            return
        }

        WaitDialog.show("正在提交数据...")

        // Each photo URL is built by putting the fixed CDN base in front of the stored key. The
        // name and ID number are sent as the text entered in the fields.
        EasyHttp.post(this)
            .api(
                SetUserIDCardApi()
                .withUserToken(UserSession.getToken())
                    .withCardFaceUrl("http://cdn.example/" + qiniuUrl1)
                    .withCardBackUrl("http://cdn.example/" + qiniuUrl2)
                    .withCardName(editName?.text.toString())
                    .withCardNo(editInputId?.text.toString())
            )
            .request(object : OnHttpListener<HttpData<Void>> {
                // On success, the dialog closes and the server message is shown. User info is then
                // reloaded, and UpdateMinEvent(true) is posted on the default EventBus for any
                // subscriber.
                override fun onSucceed(result: HttpData<Void>?) {
                    WaitDialog.dismiss()
                    toast(result?.message)
                    //获取用户基本信息
                    getUserBaseInfoAction()
                    EventBus.getDefault().post(MineFragment.UpdateMinEvent(true))
                }

                override fun onFail(e: Exception?) {
                    WaitDialog.dismiss()
                    toast(e?.message)
                }
            })
    }

    /**
     * Fetches the upload token with the session token. On success, qiuNiuUpdateToken is saved for
     * beginUpload. On failure only the message is shown; there is no retry.
     */
    private fun getToken() {
        EasyHttp.get(this)
            .api(QiNiuTokenApi()
                .withUserToken(UserSession.getToken())
            )
            .request( object : OnHttpListener<HttpData<QiNiuTokenBean>> {
                override fun onSucceed(result: HttpData<QiNiuTokenBean>?) {
                    UserSession.setQiniuToken(result?.data?.qiuNiuUpdateToken.toString())
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }

    /**
     * 获取用户基本信息
     */
    private fun getUserBaseInfoAction(){
        // This request shows its own wait dialog. When it succeeds, the fetched data replaces the
        // stored user info and the activity finishes.
        WaitDialog.show("正在获取用户数据...")
        EasyHttp.get(this)
            .api(UserBaseInfoApi()
                .withUserToken(UserSession.getToken())
            )
            .request(object : HttpCallback<HttpData<UserBaseInfoBean>>(this){
                @RequiresApi(23)
                override fun onSucceed(result: HttpData<UserBaseInfoBean>?) {
                    UserSession.setUserInfo(result?.data)
                    WaitDialog.dismiss()
                    finish()
                }
                override fun onFail(e: Exception?) {
                    WaitDialog.dismiss()
                    // A refused or expired token is cleared and login opens with the saved mobile
                    // and password. Any other failure only shows its message.
                    if (e !is TokenException) {
                        toast(e?.message)
                        return
                    }
                    UserSession.setToken("")
                    toast(e?.message)
                    LoginActivity.start(this@IdentityAuthenticationActivity, UserSession.getAccount(), UserSession.getPassword())
                }
            })
    }

    companion object {
        /**
         * Launches the screen with no extras. Nothing in this activity reads intent data.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, IdentityAuthenticationActivity::class.java))
        }
    }
}
