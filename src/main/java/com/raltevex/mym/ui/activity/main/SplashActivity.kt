/*
 * Runs the launch screen: it shows a consent panel or goes straight to a version check, then plays
 * a splash ad or opens the main screen. Tapping the agree button starts crash reporting, push, the
 * device-id SDK and the ad SDK before the version check runs. The version check stores the
 * server's version codes in UserSession and then chooses one of three paths: an update dialog, the
 * splash ad, or NewMainActivity. An accepted update downloads an APK into external storage, shows
 * its progress in a dialog and hands the file to the system installer. GoApp is the single exit to
 * the main screen, reached from the ad callbacks, a failed ad SDK init, a cancelled update, or a
 * zero ad flag.
 */
package com.raltevex.mym.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import cn.jiguang.api.JCoreInterface
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.AppUtils
import com.bun.miitmdid.core.MdidSdkHelper
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.listener.OnHttpListener
import com.hjq.widget.view.ITextListener
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.raltevex.mym.R
import com.raltevex.mym.aop.Permissions
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import app.ids.SlotIds
import com.raltevex.mym.other.AppConfig
import app.ids.UserSession
import com.raltevex.mym.http.api.GetVersionInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.VersionInfoBean
import com.raltevex.mym.manager.ActivityManager
import com.raltevex.mym.ui.activity.login.WebActivity
import com.tb.mob.TbManager
import com.tb.mob.config.TbInitConfig
import com.tb.mob.config.TbSplashConfig
import com.tencent.bugly.crashreport.CrashReport
import com.zhy.view.flowlayout.TagFlowLayout
import com.hjq.http.EasyHttp
import common.ui.widget.span.AgreementSpannable
import com.kongzue.dialogx.dialogs.MessageDialog
import java.io.File

class SplashActivity : AppActivity(), ITextListener {

    /**
     * Lazy view lookups return null if the id is missing from activity_splash, and the !! uses
     * elsewhere would then throw.
     */
    private val mProtocolView: TextView? by lazy { findViewById<TextView>(R.id.tv_agreement) }

    private val tv_aggress: TextView? by lazy { findViewById<TextView>(R.id.tv_aggress) }
    private val tv_finsh: TextView? by lazy { findViewById<TextView>(R.id.tv_finsh) }
    private val tv_wlecom: TextView? by lazy { findViewById<TextView>(R.id.tv_wlecom) }
    private val ll_ll: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_ll) }


    private val urlUserAgreement = "http://portal.example/agreement/service"
    private val urlUserPrivacyAgreement = "http://portal.example/agreement/privacy"
    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    /**
     * Both buttons share onClick, which tells them apart by comparing the view that was tapped.
     */
    override fun initView() {
        setOnClickListener(tv_aggress, tv_finsh)
    }

    /**
     * When getAgreementAccepted() is true, the welcome text and button row are shown and the flow
     * waits for a tap in onClick. Otherwise the version check starts at once.
     */
    override fun initData() {
        Log.d("加载开屏"," SplashActivity initData  ")
        initSpannableText()

        if (UserSession.getAgreementAccepted()==true){
            tv_wlecom!!.setVisibility(View.VISIBLE)
            ll_ll!!.setVisibility(View.VISIBLE)
        }else{
            getVersionInfo()
        }
    }

    @SingleClick
    override fun onClick(view: View) {
        // The SDK set-up runs before getVersionInfo, so it has been called by the time loadSplash
        // can be reached from the network callback on this path.
        if (view == tv_aggress) {
            tv_wlecom!!.visibility = View.GONE
            ll_ll!!.visibility = View.GONE
            UserSession.setAgreementAccepted(false)
            //腾讯bugly
            val context = application
            CrashReport.initCrashReport(context, AppConfig.buglyId, AppConfig.isDebug)

            val app = getApplication()
            JCoreInterface.setWakeEnable(app, false)
            JPushInterface.setDebugMode(true)
            JPushInterface.init(this)

            initOaid()
            initTb()
            getVersionInfo()
        }
        if (view == tv_finsh) {
            finish()
        }
    }

    /**
     * The wait dialog is dismissed in both callbacks. On failure only a toast is shown and the
     * screen stays where it is, with no navigation.
     */
    private fun getVersionInfo() {
        WaitDialog.show("正在检查版本信息")
        Log.d("加载开屏", "SplashActivity  getVersionInfo  ")
        EasyHttp.post(
            this
        )
            .api(GetVersionInfoApi().apply {
                this.token = UserSession.getToken()
                setVersionType(2)
            })
            .request(object : OnHttpListener<HttpData<VersionInfoBean>?> {
                override fun onSucceed(data: HttpData<VersionInfoBean>?) {
                    WaitDialog.dismiss()
                    val info = data?.getData()
                    // A missing payload stores zero for both version values and skips the update
                    // check entirely.
                    if (info == null) {
                        toast("获取版本信息有误 data: null")
                        UserSession.setVersionCode(0)
                        UserSession.setCurrentVersion(0)
                        loadSplash()
                    } else {
                        UserSession.setVersionCode(info.versionCode!!)
                        UserSession.setCurrentVersion(info.currentVersionCode!!)
                        // Worked example: installed 10, latest 12, minimum 8. Since 12 > 10 this
                        // is the update branch, and since 8 < 10 the force version becomes
                        // fallbackVersionCode. With a minimum of 10 the check 10 < 10 fails and
                        // the force version is 0.
                        if (info.latestVersionCode!! > AppUtils.getAppVersionCode()) {
                            if (info.minAppVersionCode!! < AppUtils.getAppVersionCode()) {
                                UserSession.setForceVersion(info.fallbackVersionCode!!)
                            } else {
                                UserSession.setForceVersion(0)
                            }
                            // Type 1 shows a dialog whose only choice is to download. Type 2 adds
                            // a cancel button that leads to GoApp. Any other type carries on to
                            // the splash.
                            when (info.updateType) {
                                1 -> {
                                    // The title and content are passed on as the url and name that
                                    // AppDownload uses for the download address and file name.
                                    showMessageDialog(1, info.title!!, info.content!!)
                                }

                                2 -> {
                                    showMessageDialog(2, info.title!!, info.content!!)
                                }

                                else -> {
                                    loadSplash()
                                }
                            }
                        } else {
                            if (info.minAppVersionCode!! < AppUtils.getAppVersionCode()) {
                                UserSession.setForceVersion(info.fallbackVersionCode!!)
                            } else {
                                UserSession.setForceVersion(0)
                            }
                            loadSplash()
                        }
                    }
                }

                override fun onFail(e: Exception?) {
                    toast(e?.message)
                    WaitDialog.dismiss()
                }
            })
    }

    private fun loadSplash() {
        // A flag of 0 skips the ad and goes straight to GoApp. Otherwise the ad load waits 500 ms
        // and then makes the container visible to hold it.
        if (UserSession.getSplashAdFlag() != 0) {
            Log.d("加载开屏", "SplashActivity  loadSplash  ")
            Handler().postDelayed({
                mSplashContainer!!.visibility = View.VISIBLE
                TbManager.loadSplash(
                    TbSplashConfig.Builder().codeId(SlotIds.SPLASH_CODE_ID).container(mSplashContainer).build(),
                    this,
                    object : TbManager.SplashLoadListener {
                        override fun onClicked() {
                            Log.d("加载开屏", "onClicked")
                        }

                        // Only onDismiss and onFail move on to the main screen. onSkip and
                        // onTimeOver only log, so leaving after a skip or timeout depends on
                        // onDismiss also firing.
                        override fun onDismiss() {
                            Log.d("加载开屏", "SplashActivity onDismiss")
                            GoApp()
                        }

                        override fun onExposure() {
                            Log.d("加载开屏", "onExposure")
                        }

                        override fun onFail(s: String) {
                            Log.d("加载开屏", "SplashActivity  onFail=$s")
                            GoApp()
                        }

                        override fun onSkip() {
                            Log.d("加载开屏", "SplashActivity onSkip")
                        }

                        override fun onTick(l: Long) {
                            Log.d("加载开屏", "onTick")
                        }

                        override fun onTimeOver() {
                            Log.d("加载开屏", "onTimeOver")
                        }
                    })
            }, 500)
        } else {
            GoApp()
        }
    }

    private fun initTb() {
        TbManager.init(
            this,
            TbInitConfig.Builder().appId(SlotIds.SLOT_ID_1).build(),
            object : TbManager.IsInitListener {
                override fun onSuccess() {
                    Log.d("加载开屏  SDK初始化 ", "SplashActivity  onSuccess")
                }

                // A failed ad SDK init sends the user to the main screen right away, even if the
                // version check started elsewhere is still running.
                override fun onFail(s: String) {
                    Log.d("加载开屏  SDK初始化 ", "SplashActivity  onFail=$s")
                    GoApp()
                }
            })
    }


    private fun initOaid() {
        // 回调结果暂不处理
        MdidSdkHelper.InitSdk(
            this, true
        ) { b, idSupplier -> {} }
    }

    /**
     * The two bracketed phrases in the notice become links to bundled asset pages. Tapping one
     * reaches onClickText, because this activity is passed in as the listener.
     */
    private fun initSpannableText() {
        var mAgreementSpannable =
            AgreementSpannable(application?.baseContext, this)

        mAgreementSpannable.setAgreement(
            "本应用尊重并保护所有用户的个人隐私权。为了给您提供更准确的服务，本应用会按照隐私政策的规定使用和披露您的个人信息。可阅读《示例用户协议》和《示例用户隐私协议》",
            "《示例用户协议》",
            "《示例用户隐私协议》",
            "file:///android_asset/web/mym_yhxy.html",
            "file:///android_asset/web/mym_yhysxy.html"
        )
        mAgreementSpannable.setLinkColor(R.color.product_tab, false)

        mAgreementSpannable.bindTo(mProtocolView)
    }

    /**
     * The frame that the splash ad SDK renders into; it stays hidden until loadSplash makes it
     * visible.
     */
    private val mSplashContainer: FrameLayout? by lazy { findViewById<FrameLayout>(R.id.splash_fl) } //开屏展示实例化布局


    /**
     * Both branches reopen this same dialog on a download error, which gives a retry loop. The OK
     * and cancel handlers return false.
     */
    @Permissions("android.permission.MANAGE_EXTERNAL_STORAGE")
    fun showMessageDialog(type: Int, url: String, name: String) {
        if (type == 1) {
            MessageDialog.build()
                .setTitle("更新提示")
                .setMessage("您当前的版本不是最新的版本，请更新版本!")
                .setOkButton("确定") { baseDialog, v ->
                    AppDownload(type, url, name)
                    false
                }.show()
        } else {
            MessageDialog.build()
                .setTitle("更新提示")
                .setMessage("您当前的版本不是最新的版本，请更新版本!")
                .setOkButton("确定") { baseDialog, v ->
                    AppDownload(type, url, name)
                    false
                }.setCancelButton(
                    "取消"
                ) { baseDialog, v ->
                    GoApp()
                    false
                }.show()
        }
    }


    private fun AppDownload(type: Int, url: String, name: String) {

        // The APK is saved at the root of external storage as "APP_Version" + name + ".apk", so a
        // name of "3" gives APP_Version3.apk.
        EasyHttp.download(this)
            .file(
                File(
                    Environment.getExternalStorageDirectory(),
                    "APP_Version$name.apk"
                )
            )
            .url(
                url
            )
            .listener(object : OnDownloadListener {
                override fun onStart(file: File?) {
                    WaitDialog.show("正在加载更新数据")
                }

                override fun onEnd(file: File?) {
                }

                // The first progress event replaces the wait dialog with a MessageDialog holding a
                // horizontal bar out of 100. Later events only update that bar, because the
                // progressBar field is no longer null.
                override fun onProgress(file: File?, i: Int) {
                    WaitDialog.dismiss()
                    Log.e("", "http onProgress: $i")
                    if (progressBar == null) {
                        progressBar = ProgressBar(
                            this@SplashActivity, null,
                            android.R.attr.progressBarStyleHorizontal
                        )
                        progressBar!!.max = 100
                        progressBar!!.progress = 0
                        MessageDialog.show(
                            "更新下载", "正在下载数据"
                        ).setCustomView(DownloadProgressBindView(this@SplashActivity, progressBar))
                    }
                    progressBar!!.progress = i
                }

                // All dialogs are closed, the installer is opened and the splash is finished, so
                // the flow does not go on to GoApp.
                override fun onComplete(file: File?) {
                    toast("下载完成")
                    BaseDialog.cleanAll()
                    openFile(this@SplashActivity, file!!)
                    this@SplashActivity.finish()
                }

                // The progressBar field is reset here so that a retried download builds a new
                // progress dialog instead of updating the old, cleared one.
                override fun onError(file: File?, e: Exception?) {
                    BaseDialog.cleanAll()
                    progressBar = null
                    toast(e?.message)
                    showMessageDialog(type, url, name)
                }
            })
            .start()

    }
    // 进度条
    var progressBar: ProgressBar? = null

    /**
     * On API 24 and above, a content URI from the FileProvider authority with a read grant is
     * used. Older versions get a plain file URI. The package-archive MIME type sends the intent to
     * the package installer.
     */
    private fun openFile(activity: Activity, file: File) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                this@SplashActivity,
                "com.raltevex.mym.provider",
                file
            )
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        activity.startActivity(intent)
    }

    /**
     * Hands the progress bar to the dialog as its custom view and pads the custom box by 20 dp on
     * every side, converted to pixels.
     */
    class DownloadProgressBindView(
        val activity: SplashActivity,
        progressBar: ProgressBar?
    ) : OnBindView<MessageDialog>(progressBar) {
        override fun onBind(dialog: MessageDialog, v: View) {
            val dip2px = TagFlowLayout.dip2px(activity, 20f)
            dialog.dialogImpl.boxCustom.setPadding(dip2px, dip2px, dip2px, dip2px)
        }
    }

    /**
     * Starts the main screen and then finishes every tracked activity except NewMainActivity,
     * which includes this splash.
     */
    fun GoApp() {
        NewMainActivity.start(this)
        ActivityManager.getInstance().finishAllActivities(NewMainActivity::class.java)
    }

    /**
     * Opens the tapped agreement link in WebActivity under the "URL" extra.
     */
    override fun onClickText(url: String?) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("URL", url)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
