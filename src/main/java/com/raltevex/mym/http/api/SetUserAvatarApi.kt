/*
 * Updates the user's avatar, sending userAvatar as JSON and the token as a header. setMayimaToken
 * and withUserAvatar both return this for chaining.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 设置用户头像
 */

class SetUserAvatarApi : IRequestApi, IRequestType {
    @HttpHeader
    var mayima_token: String? = null

    /**
     * Stays null until withUserAvatar runs.
     */
    private var userAvatar: String? = null

    fun withUserAvatar(userAvatar: String?): SetUserAvatarApi {
        this.userAvatar = userAvatar
        return this
    }

    override fun getApi(): String {
        return "/app/setUserAvatar"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setMayimaToken(token: String?) = apply { mayima_token = token }
}
