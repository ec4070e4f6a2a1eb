/*
 * Builds the request that edits the user's profile, sent as a JSON body to the path from getApi.
 * Every setter returns this, so a caller can chain them in any order before handing the object to
 * the HTTP client. Fields left unset keep their defaults: null for the text fields and 0 for the
 * two IDs and the gender.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class UpdateUserInfoApi : IRequestApi,IRequestType {

    @HttpHeader
    private var mayima_token: String? = null

    // 生日 格式：yyyy-MM-dd
    private var userBirth: String? = null
    /**
     * City ID. It is a Long, so it cannot be null, and it holds 0 until setCityId is called.
     */
    private var cityId: Long = 0L

    // 个人介绍
    private var individualResume: String? = null

    //  昵称
    private var nickName: String? = null

    //  省份ID
    private var provincId: Long = 0L

    //  真实姓名
    private var realName: String? = null

    //  性别 0:保密 1:男 2:女
    private var userGender: Int = 0


    fun setUserBirth(userBirth:String?):UpdateUserInfoApi{
        this.userBirth=userBirth
        return this
    }
    fun setCityId(cityId:Long):UpdateUserInfoApi{
        this.cityId=cityId
        return this
    }fun setIndividualResume(individualResume:String?):UpdateUserInfoApi{
        this.individualResume=individualResume
        return this
    }fun setNickName(nickName:String?):UpdateUserInfoApi{
        this.nickName=nickName
        return this
    }fun setProvincId(provincId:Long):UpdateUserInfoApi{
        this.provincId=provincId
        return this
    }
    override fun getApi(): String {
        return "/app/editUserInfo"
    }
    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setRealName(realName:String?):UpdateUserInfoApi{
        this.realName=realName
        return this
    }

    fun setMayimaToken(mayimaToken: String?): UpdateUserInfoApi {
        this.mayima_token=mayimaToken
        return this
    }

    /**
     * Takes the codes listed on userGender. The value is stored as given, with no range check.
     */
    fun setUserGender(userGender:Int):UpdateUserInfoApi{
        this.userGender=userGender
        return this
    }

}
