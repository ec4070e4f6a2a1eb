package com.raltevex.mym.other

/**
 *    desc   : 构建配置信息
 */
object AppConfig {

    /** 是否为调试模式 */
    val isDebug: Boolean
        get() = false

    /** 是否为日志模式 */
    val isLogEnable: Boolean
        get() = false

    /** 域名地址 */
    val hostUrl: String
        get() = "https://api.app-server.example/mymapi"

    /** Bugly AppID  */
    val buglyId: String
        get() = "请自行替换 Bugly 上面的 AppID"

    /** 构建类型 */
    val buildType: String
        get() = "release"

    /** 获取包名 */
    val packageName: String
        get() = "com.raltevex.mym"

    /** 获取版本号 */
    val versionName: String
        get() = "1.0.1"

    /** 获取版本码 */
    val versionCode: Int
        get() = 33
}
