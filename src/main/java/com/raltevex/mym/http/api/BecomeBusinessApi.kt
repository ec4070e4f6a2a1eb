/*
 * Describes one JSON request to /app/submitApplyOfCompany carrying a contact name, phone and
 * introduction, with the token sent as a header. Callers chain the three setters, then call
 * setMayimaToken separately, since it returns Unit and cannot be chained further; the token
 * property reads and writes the same header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class BecomeBusinessApi : IRequestApi, IRequestType {
    var contactName: String? = null
    var contactPhone: String? = null
    var introduce: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    fun setContactName(contactName: String?): BecomeBusinessApi {
        this.contactName = contactName
        return this
    }

    fun setContactPhone(contactPhone: String?): BecomeBusinessApi {
        this.contactPhone = contactPhone
        return this
    }

    fun setIntroduce(introduce: String?): BecomeBusinessApi {
        this.introduce = introduce
        return this
    }

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/submitApplyOfCompany"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var token: String? get() = mayima_token; set(value) { mayima_token = value }
}
