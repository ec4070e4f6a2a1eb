/*
 * Builds the JSON request that edits one frequent passenger entry. The token goes as a header, and
 * the ten private passenger fields become the JSON body. Those fields are private with no getters,
 * so the chained setters are the only way to fill them. All of them are nullable, and every field
 * except id starts as null.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class EditFrequentPassengerApi: IRequestApi, IRequestType {

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    /**
     * 乘机人生日
     */
    private var birthday: String? = null

    /**
     * 乘机人证件有效期
     */
    private var cardValidEndDate: String? = null

    /**
     * 区号
     */
    private var countryCode: String? = null

    /**
     * 常用旅客ID
     */
    private var id: Int? = 0

    /**
     * 乘机人手机号
     */
    private var mobile: String? = null

    /**
     * 乘机人姓名
     */
    private var name: String? = null

    /**
     * 乘机人类型
     */
    private var passengerType: Int? = null

    /**
     * 乘机人性别
     */
    private var sex: Int? = null

    /**
     * 证件号码
     */
    private var cardNo: String? = null

    /**
     * 证件类型
     */
    private var cardType: Int? = null


    fun setBirthday(birthday: String?): EditFrequentPassengerApi {
        this.birthday = birthday
        return this
    }

    fun setCardValidEndDate(cardValidEndDate: String?): EditFrequentPassengerApi {
        this.cardValidEndDate = cardValidEndDate
        return this
    }

    fun setCountryCode(countryCode: String?): EditFrequentPassengerApi {
        this.countryCode = countryCode
        return this
    }

    /**
     * id starts at 0 rather than null. A request built without setId therefore still carries an id
     * of 0, while setId(null) clears it.
     */
    fun setId(id: Int?): EditFrequentPassengerApi {
        this.id = id
        return this
    }

    fun setMobile(mobile: String?): EditFrequentPassengerApi {
        this.mobile = mobile
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setName(name: String?): EditFrequentPassengerApi {
        this.name = name
        return this
    }

    /**
     * passengerType, sex and cardType are bare Ints. Nothing here maps or checks their codes, so
     * the caller must pass the values the server expects.
     */
    fun setPassengerType(passengerType: Int?): EditFrequentPassengerApi {
        this.passengerType = passengerType
        return this
    }

    fun setSex(sex: Int?): EditFrequentPassengerApi {
        this.sex = sex
        return this
    }

    override fun getApi(): String {
        return "/app/panhe/editFrequentPassenger"
    }

    fun setCardNo(cardNo: String?): EditFrequentPassengerApi {
        this.cardNo = cardNo
        return this
    }

    fun setCardType(cardType: Int?): EditFrequentPassengerApi {
        this.cardType = cardType
        return this
    }
    /**
     * Written with apply, which returns the same instance just like the explicit setters above.
     * This keeps the header token settable inside a chain.
     */
    fun setMayima_token(token: String?) = apply { mayima_token = token }
}
