/*
 * Submits a cooperation application to /app/submitApplyOfCooperation with a contact name, phone
 * and introduction as JSON and the token as a header. The body matches the business application
 * request field for field; only the path differs. Here setMayimaToken chains through apply, and
 * the mayimaToken property gives a second way to reach the header field.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class CooperateUsApi : IRequestApi, IRequestType {
    var contactName: String? = null
    var contactPhone: String? = null
    var introduce: String? = null

    @HttpHeader
    private var mayima_token: String? = null
    fun setContactName(contactName: String?): CooperateUsApi {
        this.contactName = contactName
        return this
    }

    fun setContactPhone(contactPhone: String?): CooperateUsApi {
        this.contactPhone = contactPhone
        return this
    }

    fun setIntroduce(introduce: String?): CooperateUsApi {
        this.introduce = introduce
        return this
    }

    fun setMayimaToken(mayimaToken: String?) = apply {
        this.mayima_token = mayimaToken
    }

    override fun getApi(): String {
        return "/app/submitApplyOfCooperation"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
