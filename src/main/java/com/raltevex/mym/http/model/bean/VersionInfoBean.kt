/*
 * Holds the version check reply as read-only nullable fields that start as null, so any key the
 * reply leaves out stays null rather than 0.
 */
package com.raltevex.mym.http.model.bean

/**
 * Reply of /public/getVersionInfo. updateType 1 offers the update, 2 forces it. currentVersionCode names the version
 * under review (审核中): that build hides the release and 签到 entries (UserSession.getSwitchState).
 */
class VersionInfoBean {
    val versionCode: Int? = null
    val currentVersionCode: Int? = null
    val latestVersionCode: Int? = null
    val minAppVersionCode: Int? = null
    val fallbackVersionCode: Int? = null
    val updateType: Int? = null
    val title: String? = null
    val content: String? = null
}
