/*
 * Submits identity-card data for authentication. The back and face image URLs, the name on the
 * card and the card number go in a JSON body, and the token goes in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class SetUserIDCardApi : IRequestApi, IRequestType  {

    @HttpHeader
    var mayima_token: String? = null

    /**
     * All four card fields start null and are written only through their with-methods, each of
     * which stores the value as given and returns this.
     */
    private var cardBackUrl: String? = null

    private var cardFaceUrl: String? = null

    private var cardName: String? = null

    private var cardNo: String? = null


    fun withCardBackUrl(cardBackUrl: String?): SetUserIDCardApi {
        this.cardBackUrl = cardBackUrl
        return this
    }
    fun withCardFaceUrl(cardFaceUrl: String?): SetUserIDCardApi {
        this.cardFaceUrl = cardFaceUrl
        return this
    }

    fun withCardName(cardName: String?): SetUserIDCardApi {
        this.cardName = cardName
        return this
    }

    fun withCardNo(cardNo: String?): SetUserIDCardApi {
        this.cardNo = cardNo
        return this
    }

    override fun getApi(): String {
        return "/app/idCardImgAuthentication"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Sets the header token and returns this. Unlike most sibling request classes, which use
     * setToken, this one is named withUserToken.
     */
    fun withUserToken(token: String?) = apply { mayima_token = token }
}
