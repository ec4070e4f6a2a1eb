/*
 * Lets the user draw a signature, uploads it to Qiniu storage and passes the resulting URL to the
 * merchant settlement screen. initData requests an upload token and caches it in UserSession, and
 * beginUpload later reads it back from there, so the token request must succeed before a save can
 * upload. Saving in the signature dialog shows the bitmap, writes it to a file and uploads that
 * file. A successful upload sets qiniuUrl, and the submit button needs that value before it closes
 * this screen and starts Add_Merchant_settlementActivity. A WebView shows a bundled local page
 * with JavaScript enabled.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.hjq.base.BaseDialog
import com.hjq.http.listener.OnHttpListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.QiNiuTokenApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.QiNiuTokenBean
import com.raltevex.mym.ui.dialog.MerchantSigningDialog

import app.util2.AppUtils2
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.qiniu.android.storage.UploadManager

import java.util.Calendar

import org.json.JSONException

class Merchant_signingActivity : AppActivity() {

    private val webView: WebView? by lazy { findViewById(R.id.webView) }
    private val imgv: ImageView? by lazy { findViewById(R.id.imgv) }
    private val tv_submit: TextView? by lazy { findViewById(R.id.tv_submit) }

    /**
     * 七牛云url上传
     */
    private var qiniuUrl = ""

    companion object {
        /**
         * Opens this screen with no extras, because the signature is produced here rather than
         * passed in.
         */
        fun start9(context: Context) {
            val intent = Intent(context, Merchant_signingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_signing
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Starting the token request here lets it finish while the user is still drawing.
     */
    override fun initData() {
        //获取七牛云token
        getToken()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    @Permissions("android.permission.MANAGE_EXTERNAL_STORAGE")
    override fun initView() {
        setOnClickListener(imgv, tv_submit)
        // JavaScript is enabled for the bundled page, and the plain WebViewClient makes links load
        // inside this WebView.
        webView!!.getSettings().setJavaScriptEnabled(true)
        webView!!.webViewClient = WebViewClient()
        // 创建子线程
        object : Thread() {
            override fun run() {
                // 创建加载框对象
                WaitDialog.show("正在加载数据").setCancelable(true)
                // 等待一秒
                try {
                    // The cancelable wait dialog stays up for a fixed one second on a background
                    // thread.
                    sleep(1 * 1000.toLong())
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // 加载框对象消失
                WaitDialog.dismiss()
            }
        }.start()
        //加载页面
        webView!!.loadUrl("file:///android_asset/web/index.html")
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view == imgv) {
            show()
        } else if (view == tv_submit) {
            // Submit is refused until an upload callback has stored a URL. finish() is called
            // before the next screen starts, so this screen leaves the back stack.
            if (qiniuUrl == "") {
                toast("请先签名")
                return
            }
            finish()
            Add_Merchant_settlementActivity.start(this, qiniuUrl)
        }
    }

    private fun show() {
        // Cancel only closes the dialog, while save triggers the upload.
        MerchantSigningDialog.Builder(this)
            .setListener(object : MerchantSigningDialog.OnListener<String> {
                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss();
                }

                override fun onSave(dialog: BaseDialog?, bitmap: Bitmap) {
                    imgv?.setImageBitmap(bitmap)
                    // The bitmap is written to a file first because the upload takes a file path.
                    // The preview is already set at this point, so it stays visible even if the
                    // upload fails.
                    val path = AppUtils2.saveBitmapToFile(bitmap).path
                    beginUpload(path, 1)
                    Log.e("MerchantSigningDialog", "uri: $bitmap")
                    dialog?.dismiss();
                }
            })
            .show()
    }

    private fun beginUpload(filePath: String, type: Int) {
        //开始上传啦
        val c = Calendar.getInstance()
        // The object key comes from the current time in milliseconds, giving a key of the form
        // images/<millis>.jpg. Two saves within the same millisecond would produce the same key.
        val key = "images/" + c.timeInMillis + ".jpg"
        val token: String = UserSession.getQiniuToken().toString()

        // The completion handler receives the key, a ResponseInfo and the JSON response. The last
        // null argument leaves the upload options at their defaults.
        UploadManager().put(filePath,
            key,
            token,
            { key, info, response ->
                if (info.isOK()) {
                    try {
                        // The public URL is built from the key echoed in the server response, not
                        // from the local key variable.
                        qiniuUrl = "http://cdn.example/" + response.getString("key")
                        Log.e("MerchantSigningDialog", "qiniuUrl: $qiniuUrl")
                    } catch (localJSONException: JSONException) {
                        localJSONException.printStackTrace()
                    }
                } else {
                    // On failure qiniuUrl keeps its earlier value, so an earlier successful upload
                    // still allows submit.
                    toast("图片上传失败" + info.error)
                    Log.e("messagesss", "失败" + info.error)
                }
            }, null
        )
    }

    private fun getToken() {
        // The request sends the user's session token, and the upload token from the reply is
        // cached for beginUpload.
        EasyHttp.get(this)
            .api(QiNiuTokenApi().apply {
                setUserToken(UserSession.getToken())
            })
            .request(object : OnHttpListener<HttpData<QiNiuTokenBean>> {
                override fun onSucceed(t: HttpData<QiNiuTokenBean>?) {
                    UserSession.setQiniuToken(t?.data?.qiuNiuUpdateToken.toString())
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                }
            })
    }
}
