/*
 * Persists login state, user profiles, credentials and tokens in the MMKV store with ID "app",
 * reading and writing the store on every property access instead of keeping values in memory. User
 * and base-user objects are stored as Gson JSON strings. Setting either of them to null writes an
 * empty string and sets isLogin to false, and setting a value sets it to true. The login flag
 * therefore follows whichever of the two was written last.
 */
package com.raltevex.mym.other

import android.text.TextUtils
import com.google.gson.Gson
import com.raltevex.mym.http.model.bean.UserBaseInfoBean
import com.raltevex.mym.http.model.bean.UserBean
import com.tencent.mmkv.MMKV

object CacheUtil {

    //是否已登录
    var isLogin: Boolean
        get() = MMKV.mmkvWithID("app").decodeBool("login", false)
        @JvmName("setIsLogin")
        set(isLogin) = MMKV.mmkvWithID("app").encode("login",isLogin)

    //用户登录信息
    var user: UserBean?
        get() {
            val value = MMKV.mmkvWithID("app").decodeString("user")
            // An absent or empty string reads back as null, which is how the empty string written
            // by the setter marks a cleared user.
            return if (TextUtils.isEmpty(value)) null else Gson().fromJson(
                value,
                UserBean::class.java
            )
        }
        set(userResponse) {
            val mmkv = MMKV.mmkvWithID("app")
            // Clearing overwrites the key with an empty string instead of removing it, and the
            // getter above turns that back into null.
            if (userResponse == null) {
                mmkv.encode("user", "")
                this.isLogin=false
            } else {
                mmkv.encode("user", Gson().toJson(userResponse))
            this.isLogin=true
            }
        }

    //用户基础信息
    var baseUser: UserBaseInfoBean?
        get() {
            val value = MMKV.mmkvWithID("app").decodeString("baseUser")
            return if (TextUtils.isEmpty(value)) null else Gson().fromJson(
                value,
                UserBaseInfoBean::class.java
            )
        }
        set(baseUserResponse) {
            val mmkv = MMKV.mmkvWithID("app")
            if (baseUserResponse == null) {
                mmkv.encode("baseUser", "")
                this.isLogin=false
            } else {
                mmkv.encode("baseUser", Gson().toJson(baseUserResponse))
                this.isLogin=true
            }
        }

    var password: String?
        get() {
            return MMKV.mmkvWithID("app").decodeString("password", "")
        }
        set(str) = MMKV.mmkvWithID("app").encode("password",str)

    var account: String?
        get() {
            // The key is "account " with a trailing space, and the getter and setter both use that
            // exact spelling.
            return MMKV.mmkvWithID("app").decodeString("account ", "")
        }
        set(str) = MMKV.mmkvWithID("app").encode("account ",str)


    //是否勾选了不再提示
    fun setIsStoreChecked(isStoreChecked:Boolean){
        MMKV.mmkvWithID("app").encode("store_checked",isStoreChecked)
    }

    var isAgree: Boolean
        @JvmName("getIsAgree")
        get() = MMKV.mmkvWithID("app").decodeBool("isagree", false)
        @JvmName("setIsAgree")
        set(bool) = MMKV.mmkvWithID("app").encode("isagree", bool)

    var isFirst: Boolean
        @JvmName("getIsFirst")
        get() = MMKV.mmkvWithID("app").decodeBool("isFirst", true)
        @JvmName("setIsFirst")
        set(b) = MMKV.mmkvWithID("app").encode("isFirst", b)

    var token: String?
        get() = MMKV.mmkvWithID("app").decodeString("token")
        set(token) {
            val mmkv = MMKV.mmkvWithID("app")
            // A null token is stored as an empty string, so after token = null the getter returns
            // "" instead of null.
            if (token == null) {
                mmkv.encode("token", "")
            } else {
                mmkv.encode("token", token)
            }
        }
    var qiNiuToken: String?
        get() = MMKV.mmkvWithID("app").decodeString("QiNiuToken")
        set(token) {
            val mmkv = MMKV.mmkvWithID("app")
            if (token == null) {
                mmkv.encode("QiNiuToken", "")
            } else {
                mmkv.encode("QiNiuToken", token)
            }
        }

    /**
     * A constant prefix that keeps its trailing space.
     */
    val bearer: String
        get() = "bearer "
}
