/*
 * Sets up the app process at start. onCreate reads the current process name and, only in the main
 * process, runs initSdks (toasts, activity tracking, key-value storage, HTTP client, JSON error
 * reporting, logging, network-loss toast), then dialogs and utilities. When the user is not logged
 * in, it also starts crash reporting, push, the device-identifier SDK and TbManager. appContext is
 * set during this setup, so getContext() works only after onCreate has run in the main process.
 * attachBaseContext runs first and fixes the font scale.
 */
package com.raltevex.mym.app

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.multidex.MultiDex
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.Utils
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IdSupplier
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import com.hjq.http.config.IRequestApi
import com.kongzue.dialogx.DialogX
import com.raltevex.mym.R
import com.raltevex.mym.http.model.RequestHandler
import com.raltevex.mym.http.model.RequestServer
import com.raltevex.mym.manager.ActivityManager
import com.tb.mob.TbManager
import com.tb.mob.config.TbInitConfig
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.model.HttpHeaders
import com.hjq.http.model.HttpParams
import com.hjq.toast.ToastUtils
import com.raltevex.mym.other.DebugLoggerTree
import com.raltevex.mym.other.ToastLogInterceptor
import com.raltevex.mym.other.ToastStyle
import com.raltevex.mym.other.AppConfig
import app.ids.SlotIds
import app.ids.UserSession
import app.util2.AppUtils2
import okhttp3.OkHttpClient
import timber.log.Timber

class AppApplication : Application() {

    @com.raltevex.mym.aop.Log("启动耗时")
    override fun onCreate() {
        super.onCreate()
        val processName = AppUtils2.getCurrentProcessName(this)
        // If the process name is null, nothing below runs, so no SDK is set up in that process.
        processName?.run {
            // Any process of the app whose name differs from the package name skips all of the
            // initialisation below.
            val isMainProcess = (this == "com.raltevex.mym")
            Log.d("加载开屏  Application", "processName: $this")
            if (isMainProcess) {
                initSdks(this@AppApplication)
                MultiDex.install(this@AppApplication)
                DialogX.init(this@AppApplication)
                DialogX.globalStyle = com.kongzue.dialogx.style.MaterialStyle.style()
                appContext = this@AppApplication
                Utils.init(this@AppApplication)
                Log.d("加载开屏  Application", "Application")
                // getLoginState() can be null here; "!= true" treats null like false, so these
                // SDKs start for both false and null.
                if (UserSession.getLoginState() != true) {
                    CrashReport.initCrashReport(this@AppApplication, AppConfig.buglyId, AppConfig.isDebug)
                    JPushInterface.setDebugMode(true)
                    JPushInterface.init(this@AppApplication)
                    initMdidSdk()
                    initTbSdk()
                }
            }
        }
    }

    companion object {

        private var appContext: Context? = null

        /** 获取上下文对象 */
        fun getContext(): Context {
            // Throws NullPointerException if called before onCreate has set appContext, or in a
            // process where it is never set.
            return appContext!!
        }

        @SuppressLint("MissingPermission")
        fun initSdks(application: Application) {
            ToastUtils.init(application, ToastStyle())
            ToastUtils.setDebugMode(AppConfig.isDebug)
            ToastUtils.setInterceptor(ToastLogInterceptor())
            ActivityManager.getInstance().init(application)
            MMKV.initialize(application)

            // Builds the global HTTP setup with one retry per request. The interceptor runs on
            // each request to add the JSON content type.
            com.hjq.http.EasyConfig
                .with(OkHttpClient.Builder().build())
                .setLogEnabled(AppConfig.isLogEnable)
                .setServer(RequestServer())
                .setHandler(RequestHandler(application))
                .setRetryCount(1)
                .setInterceptor { api: IRequestApi, params: HttpParams, headers: HttpHeaders -> addJsonHeaders(api, params, headers) }
                .into()

            // The callback gets the expected type, a string and the token actually found, and
            // hands all three to reportTypeParseError.
            GsonFactory.setJsonCallback { typeToken, s, jsonToken ->
                reportTypeParseError(typeToken, s, jsonToken)
            }
            if (AppConfig.isLogEnable) {
                Timber.plant(DebugLoggerTree())
            }
            // registerDefaultNetworkCallback needs API 24 (N). On older devices, or if the service
            // is null, no network-loss toast is shown.
            ContextCompat.getSystemService(application, ConnectivityManager::class.java)?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    it.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
                        override fun onLost(network: Network) {
                            // The toast shows only when the top activity is a LifecycleOwner in
                            // the RESUMED state, so losing the network while the app is in the
                            // background stays silent.
                            val activity = ActivityManager.getInstance().getTopActivity()
                            if (activity !is LifecycleOwner) {
                                return
                            }
                            if ((activity as LifecycleOwner).lifecycle.currentState
                                != Lifecycle.State.RESUMED) {
                                return
                            }
                            ToastUtils.show(R.string.common_network_error)
                        }
                    })
            }
        }

        private fun addJsonHeaders(api: IRequestApi, params: HttpParams, headers: HttpHeaders) {
            // Every request gets the same header, whatever its api or params.
            headers.put("Content-type", "application/json")
        }

        private fun reportTypeParseError(typeToken: TypeToken<*>, s: String?, jsonToken: JsonToken) {
            // Reports the mismatch to the crash service as a caught exception, so the report is
            // sent without throwing here.
            CrashReport.postCatchedException(IllegalArgumentException(
                "类型解析异常：" + typeToken + "#" + s + "，后台返回的类型为：" + jsonToken)
            )
        }

        //mdid返回
        private fun onMdidIdsResult(isSupport: Boolean, supplier: IdSupplier?) {

        }
    }

    private fun getContext(context: Context): Context {
        val configuration = context.resources.configuration
        // Setting fontScale to 1 before creating the context makes text sizes ignore the user's
        // system font setting.
        configuration.fontScale = 1f//1.0f是标准字体
        return context.createConfigurationContext(configuration)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context before onCreate, so every resource lookup through this
        // Application uses the fixed font scale.
        super.attachBaseContext(getContext(newBase))
    }

    private fun initMdidSdk() {
        // Results from the SDK are passed on to the companion's onMdidIdsResult.
        MdidSdkHelper.InitSdk(this, true) { b, idSupplier ->
            onMdidIdsResult(b, idSupplier)
        }
    }

    private fun initTbSdk() {
        Log.d("", "initTb")
        // Uses SlotIds.SLOT_ID_1 as the app id. Success and failure are only logged, so startup
        // goes on either way.
        TbManager.init(
            this,
            TbInitConfig.Builder().appId(SlotIds.SLOT_ID_1)
                .build(), object : TbManager.IsInitListener {
                override fun onSuccess() {
                    Log.d("加载开屏  SDK初始化  APP", "Application onSuccess")
                }

                override fun onFail(msg: String) {
                    Log.d("加载开屏  SDK初始化 APP", "Application onFail=$msg")
                }
            }
        )
    }
}
