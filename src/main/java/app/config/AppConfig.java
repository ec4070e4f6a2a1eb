/*
 * Holds compile-time build constants: application id, build type and version values, a Bugly
 * prompt string, base URLs for H5, API and images, and local pages for agreement and privacy
 * texts.
 */
package app.config;

/**
 * 应用的配置的部分数据
 */
public final class AppConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.raltevex.mym";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 61;
    public static final String VERSION_NAME = "1.3.4";
    public static final String BUGLY_APP_ID_PROMPT = "\u8bf7\u81ea\u884c\u66ff\u6362 Bugly \u4e0a\u9762\u7684 AppID";
    public static final String H5_BASE_URL = "https://h5.demo.example/";
    public static final String API_BASE_URL = "https://api.demo.example/api";
    public static final String IMAGE_BASE_URL = "http://images.demo.example/";
    public static final boolean ENABLED = false;
    public static final String USER_AGREEMENT_URL = "file:///android_asset/web/mym_yhxy.html";
    public static final String PRIVACY_POLICY_URL = "file:///android_asset/web/mym_yhysxy.html";
    public static final String RAILWAY_AGREEMENT_URL = "file:///android_asset/web/12306xy.html";

}
