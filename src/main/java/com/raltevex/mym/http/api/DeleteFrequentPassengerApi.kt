/*
 * Builds the request that deletes a saved frequent passenger. The passenger is identified by name,
 * card type and card number, each set through a chainable with* method. The EasyHttp client sends
 * these as a JSON body to the path from getApi, with mayima_token sent as a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 *    desc   : 删除乘机人接口
 */
class DeleteFrequentPassengerApi : IRequestApi, IRequestType {
    /**
     * All three identifying fields start null and are private, so anything not passed through a
     * with* method stays null.
     */
    private var cardNo: String? = null
    private var cardType: Int? = null
    private var name: String? = null

    @HttpHeader
    private var mayima_token: String? = null

    fun withCardNo(cardNo: String?): DeleteFrequentPassengerApi {
        this.cardNo = cardNo
        return this
    }

    fun withName(name: String?): DeleteFrequentPassengerApi {
        this.name = name
        return this
    }

    /**
     * Returns Unit, so it must be called as a separate statement rather than inside the with*
     * chain.
     */
    fun setMayimaToken(mayimaToken: String?) {
        mayima_token = mayimaToken
    }

    fun withCardType(cardType: Int?): DeleteFrequentPassengerApi {
        this.cardType = cardType
        return this
    }

    override fun getApi(): String {
        return "/app/panhe/deleteFrequentPassenger"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
}
