/*
 * Describes one JSON request that edits a stored car insurance claim. The token field goes out as
 * a request header, and the library builds the JSON body from the other fields. It posts that body
 * to the path that getApi returns. Callers create an instance, chain the setters they need and
 * pass it to the HTTP client. No setter checks its argument, so any field left alone is sent with
 * its default: an empty string, 0.0 or 0.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class EditCarInsuranceReimburseApi: IRequestApi, IRequestType {

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    /**
     * 车险理赔ID
     */
    var cirId: String = ""

    /**
     * 保单图片
     */
    var insurancePolicyImg: String = ""

    /**
     * 保险保单上的号码
     */
    var insurancePolicyNumber: String = ""

    /**
     * 车牌号
     */
    var licensePlateNumber: String = ""

    /**
     * 投保人姓名
     */
    var insuranceUserName: String = ""

    /**
     * 受理账号
     */
    var receivingAccount: String = ""

    /**
     * 联系手机号码
     */
    var contactNumber: String = ""

    /**
     * 受理姓名
     */
    var receivingName: String = ""

    /**
     * 保单金额
     */
    var insurancePolicyAmount: Double = 0.0

    /**
     * 支付积分
     */
    var payIntegral: Double = 0.0

    /**
     * 受理类型
     */
    var receivingType: Int = 0

    /**
     * Each setter below stores its argument and returns this same instance, so calls can be
     * chained in any order. If a field is set twice, the last call wins.
     */
    fun setCirId(cirId: String): EditCarInsuranceReimburseApi {
        this.cirId = cirId
        return this
    }

    /**
     * Amounts are plain Double values. Nothing here rounds them or limits them to two decimals, so
     * the exact value passed in is what gets serialized.
     */
    fun setInsurancePolicyAmount(insurancePolicyAmount: Double): EditCarInsuranceReimburseApi {
        this.insurancePolicyAmount = insurancePolicyAmount
        return this
    }

    fun setInsurancePolicyImg(insurancePolicyImg: String): EditCarInsuranceReimburseApi {
        this.insurancePolicyImg = insurancePolicyImg
        return this
    }

    fun setInsurancePolicyNumber(insurancePolicyNumber: String): EditCarInsuranceReimburseApi {
        this.insurancePolicyNumber = insurancePolicyNumber
        return this
    }

    fun setInsuranceUserName(insuranceUserName: String): EditCarInsuranceReimburseApi {
        this.insuranceUserName = insuranceUserName
        return this
    }

    /**
     * Tells the library to send the non-header fields as a JSON body rather than as form
     * parameters.
     */
    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setLicensePlateNumber(licensePlateNumber: String): EditCarInsuranceReimburseApi {
        this.licensePlateNumber = licensePlateNumber
        return this
    }

    fun setPayIntegral(payIntegral: Double): EditCarInsuranceReimburseApi {
        this.payIntegral = payIntegral
        return this
    }

    fun setReceivingAccount(receivingAccount: String): EditCarInsuranceReimburseApi {
        this.receivingAccount = receivingAccount
        return this
    }

    fun setReceivingName(receivingName: String): EditCarInsuranceReimburseApi {
        this.receivingName = receivingName
        return this
    }

    /**
     * Left unset, receivingType goes out as 0, not as an absent field, so the server cannot tell
     * an omitted type from an explicit 0.
     */
    fun setReceivingType(receivingType: Int): EditCarInsuranceReimburseApi {
        this.receivingType = receivingType
        return this
    }

    fun setContactNumber(contactNumber: String): EditCarInsuranceReimburseApi {
        this.contactNumber = contactNumber
        return this
    }

    /**
     * Relative path only. The HTTP client joins it to its configured host, so this string must
     * keep its leading slash form.
     */
    override fun getApi(): String {
        return "/app/editCarInsuranceReimburse"
    }
}
