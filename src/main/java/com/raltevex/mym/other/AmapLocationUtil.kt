/*
 * Runs a single AMap position request and passes the outcome to one listener. initLocation must be
 * called before startLocation: it builds the client once, and if the SDK refuses, startLocation
 * reports a failed fix after a delay instead. onLocationChanged stops the client after the first
 * fix. stopLocation cancels both the client and any pending delayed failure.
 */
package com.raltevex.mym.other

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import timber.log.Timber

/**
 * One-shot AMap positioning. Every fix, good or bad, is reported to the listener; a failure
 * comes with isSucdess = false and zero coordinates.
 */
class AmapLocationUtil(private val context: Context) : AMapLocationListener {

    interface onCallBackListener {
        fun onCallBack(longitude: Double, latitude: Double, location: AMapLocation?, isSucdess: Boolean, address: String?)
    }

    private var client: AMapLocationClient? = null
    private var listener: onCallBackListener? = null
    /**
     * Bound to the main looper, so the delayed failure callback runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun setOnCallBackListener(listener: onCallBackListener?) {
        this.listener = listener
    }

    fun initLocation() {
        // A second call keeps the existing client; after a failed attempt client is null, so a
        // later call tries again.
        if (client != null) return
        try {
            // The SDK refuses to build a client until the privacy consent was given through
            // AMapLocationClient.updatePrivacyShow/updatePrivacyAgree.
            client = AMapLocationClient(context.applicationContext).apply {
                setLocationOption(AMapLocationClientOption().apply {
                    locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
                    isOnceLocation = true
                    isNeedAddress = true
                    isLocationCacheEnable = false
                })
                setLocationListener(this@AmapLocationUtil)
            }
        } catch (e: Exception) {
            Timber.e(e, "AMapLocationClient unavailable")
            // Leaving client null sends startLocation down the delayed-failure path.
            client = null
        }
    }

    fun startLocation() {
        val locationClient = client
        if (locationClient == null) {
            // No client: report a failed fix after the SDK's usual 2 s interval, as a device
            // without a location would.
            handler.postDelayed({ listener?.onCallBack(0.0, 0.0, null, false, null) }, 2000)
            return
        }
        locationClient.startLocation()
    }

    fun stopLocation() {
        // Clears every pending post on this handler, so a stopped request never gets the delayed
        // failure callback.
        handler.removeCallbacksAndMessages(null)
        client?.stopLocation()
    }

    override fun onLocationChanged(location: AMapLocation?) {
        // Stops the client on any result, so one startLocation call yields one callback.
        client?.stopLocation()
        // errorCode 0 marks a usable fix; any other code, or a null location, reports zeros along
        // with the raw location.
        if (location != null && location.errorCode == 0) {
            listener?.onCallBack(location.longitude, location.latitude, location, true, location.address)
        } else {
            Timber.e("location failed: %s", location?.errorInfo)
            listener?.onCallBack(0.0, 0.0, location, false, null)
        }
    }
}
