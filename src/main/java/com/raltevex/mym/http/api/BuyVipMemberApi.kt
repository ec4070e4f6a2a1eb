/*
 * Creates a VIP order through /app/createVipOrderInfo from a member level and a pay type, sent as
 * JSON with the token as a header. setToken chains through apply, while setMayimaToken returns
 * Unit; both write the same header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class BuyVipMemberApi : IRequestApi, IRequestType {
    private var memberLevel: Int? = null
    private var payType: Int? = null
    /**
     * No setter touches this field, so every request built from this class carries 2.
     */
    private var platformType: Int? = 2
    @HttpHeader
    private var mayima_token: String? = null

    fun setMemberLevel(memberLevel: Int?): BuyVipMemberApi {
        this.memberLevel = memberLevel
        return this
    }

    fun setPayType(payType: Int?): BuyVipMemberApi {
        this.payType = payType
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/createVipOrderInfo"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setToken(token: String?) = apply { mayima_token = token }
}
