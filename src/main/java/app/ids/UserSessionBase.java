/*
 * Forwards session values such as the token, user beans, account, password and agreement flag to
 * CacheUtil, and reads or writes the other flags and version numbers directly in the MMKV instance
 * with ID "app". Nothing is cached in fields, so every getter reads the store afresh and sees the
 * latest setter's value. The user id and user type are derived by preferring the base info bean
 * and falling back to the login UserBean.
 */
package app.ids;

import com.blankj.utilcode.util.AppUtils;
import com.raltevex.mym.http.model.bean.UserBaseInfoBean;
import com.raltevex.mym.http.model.bean.UserBean;
import com.raltevex.mym.other.CacheUtil;
import com.tencent.mmkv.MMKV;

/**
 * The members of {@link UserSession}, written as Java getters and setters so that Kotlin
 * callers may use either form on one member: {@code UserSession.getToken()} and
 * {@code UserSession.token}. Values live in {@link CacheUtil}'s MMKV store "app".
 */
public abstract class UserSessionBase {

    /**
     * The instance is looked up on every call instead of being held in a field, and MMKV must
     * already be initialised before any of these accessors run.
     */
    private static MMKV store() {
        return MMKV.mmkvWithID("app");
    }

    /** 登录令牌 */
    public String getToken() {
        return CacheUtil.INSTANCE.getToken();
    }

    public void setToken(String token) {
        CacheUtil.INSTANCE.setToken(token);
    }

    /** 用户基础信息 */
    public UserBaseInfoBean getUserInfo() {
        return CacheUtil.INSTANCE.getBaseUser();
    }

    public void setUserInfo(UserBaseInfoBean info) {
        CacheUtil.INSTANCE.setBaseUser(info);
    }

    /** 登录返回的用户 */
    public UserBean getUserBean() {
        return CacheUtil.INSTANCE.getUser();
    }

    public void setUserBean(UserBean user) {
        CacheUtil.INSTANCE.setUser(user);
    }

    /** 登录账号 (手机号) */
    public String getAccount() {
        return CacheUtil.INSTANCE.getAccount();
    }

    public void setAccount(String account) {
        CacheUtil.INSTANCE.setAccount(account);
    }

    /** 登录密码 */
    public String getPassword() {
        return CacheUtil.INSTANCE.getPassword();
    }

    public void setPassword(String password) {
        CacheUtil.INSTANCE.setPassword(password);
    }

    /** 七牛上传令牌 */
    @androidx.annotation.Nullable
    public String getQiniuToken() {
        return CacheUtil.INSTANCE.getQiNiuToken();
    }

    public void setQiniuToken(String token) {
        CacheUtil.INSTANCE.setQiNiuToken(token);
    }

    /** 是否已登录 */
    public Boolean getLoginState() {
        return CacheUtil.INSTANCE.isLogin();
    }

    /** 协议标记 (CacheUtil's "isagree"): the login and register agreement boxes */
    public Boolean getAgreeProtocol() {
        return CacheUtil.INSTANCE.getIsAgree();
    }

    public void setAgreeProtocol(Boolean agree) {
        // A null Boolean is stored as false.
        CacheUtil.INSTANCE.setIsAgree(agree != null && agree);
    }

    /**
     * 隐私弹窗标记: the splash shows its privacy panel while this is true and clears it on 同意, so a
     * fresh install (no value yet) reads true.
     */
    public Boolean getAgreementAccepted() {
        return store().decodeBool("agreementAccepted", true);
    }

    public void setAgreementAccepted(Boolean accepted) {
        // A null Boolean is stored as false, so after setAgreementAccepted(null) the getter
        // returns false rather than its default of true.
        store().encode("agreementAccepted", accepted != null && accepted);
    }

    /**
     * Returns the base info's id when present, otherwise the UserBean's id, or null when neither
     * bean is stored. Example: base info with a null userId and a UserBean with userId 42 gives
     * 42.
     */
    public Integer getUserId() {
        UserBaseInfoBean info = getUserInfo();
        if (info != null && info.getUserId() != null) {
            return info.getUserId();
        }
        UserBean user = getUserBean();
        return user == null ? null : user.getUserId();
    }

    /**
     * Uses the same fallback order as getUserId, applied to the user type.
     */
    public Integer getUserType() {
        UserBaseInfoBean info = getUserInfo();
        if (info != null && info.getUserType() != null) {
            return info.getUserType();
        }
        UserBean user = getUserBean();
        return user == null ? null : user.getUserType();
    }

    /** 会员等级 */
    public Integer getLevel() {
        UserBaseInfoBean info = getUserInfo();
        return info == null ? null : info.getMemberLevel();
    }

    public String getNickName() {
        UserBaseInfoBean info = getUserInfo();
        return info == null ? null : info.getNickName();
    }

    /** 微信开放平台 AppID */
    public String getWxAppId() {
        // Returns an empty string, not null, when no AppID has been stored.
        return store().decodeString("wxAppId", "");
    }

    /** 代理类型 (0: 显示优惠券入口) */
    public Integer getAgentType() {
        return store().decodeInt("agentType", 0);
    }

    /** 新手指引 (0: 显示第一步) */
    public Integer getGuideFlag() {
        return store().decodeInt("guideFlag", 0);
    }

    /** 开屏广告 (0: 不加载) */
    public Integer getSplashAdFlag() {
        return store().decodeInt("splashAdFlag", 0);
    }

    /** 发布与游戏入口开关 (1: 显示): off while the version check's current version is this build's, i.e. under review (审核中) */
    public Integer getSwitchState() {
        // Compares the stored "currentVersion" with this build's version code. On a build with
        // code 12, a stored 12 gives 0 and a stored 13 gives 1. With nothing stored, the default 0
        // matches only a build whose code is 0, so the result is 1.
        return store().decodeInt("currentVersion", 0) == AppUtils.getAppVersionCode() ? 0 : 1;
    }

    /** 分享状态 (0: 可分享) */
    public Integer getShareStatus() {
        return store().decodeInt("shareStatus", 0);
    }

    public void setVersionCode(int versionCode) {
        store().encode("versionCode", versionCode);
    }

    public void setCurrentVersion(int currentVersion) {
        // This is the value getSwitchState compares with the running build's version code.
        store().encode("currentVersion", currentVersion);
    }

    public void setForceVersion(int forceVersion) {
        store().encode("forceVersion", forceVersion);
    }
}
