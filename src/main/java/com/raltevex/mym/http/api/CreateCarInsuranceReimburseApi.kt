/*
 * Builds the JSON request for a car insurance claim application sent to
 * /app/createCarInsuranceReimburse through the EasyHttp request interfaces. Callers chain the
 * setters, each of which stores one value and returns the same object, and then hand the object to
 * the HTTP client. The client reads its fields as the JSON body and the @HttpHeader field as a
 * request header. Fields left unset go out with their defaults of 0, 0.0 or an empty string, so a
 * missing setter call is not detected here.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

//车险理赔申请表

class CreateCarInsuranceReimburseApi: IRequestApi, IRequestType {

    /**
     * 接收类型
     */
    private var receivingType:Int = 0


    /**
     * 理赔金额
     */
    private var insurancePolicyAmount:Double = 0.0

    /**
     * 理赔积分
     */
    private var payIntegral:Double = 0.0

    /**
     *保险单图片
     */
    private var insurancePolicyImg:String = ""

    /**
     *保险单号
     */
    private var insurancePolicyNumber:String = ""


    /**
     * 车牌号
     */
    private var licensePlateNumber:String=""


    /**
     * 投保人 名称
     */
    private var insuranceUserName:String=""


    /**
     *接收账号
     */
    private var receivingAccount:String=""

    /**
     *接收人  nickname
     */
    private var receivingName:String=""

    /**
     * 联系方式
     */
    private var  contactNumber:String = ""

    /**
     * 请求头参数，Token
     */
    @HttpHeader
    private var mayima_token: String? = null

    /**
     * Like the other body setters in this class, it overwrites the field and returns this. Calls
     * can therefore be chained in any order, and a repeated call keeps only the last value.
     */
    fun setReceivingType(receivingType:Int):CreateCarInsuranceReimburseApi{
        this.receivingType = receivingType
        return this
    }

    fun setInsurancePolicyAmount(insurancePolicyAmount:Double):CreateCarInsuranceReimburseApi{
        this.insurancePolicyAmount = insurancePolicyAmount
        return this
    }


    fun setPayIntegral(payIntegral:Double):CreateCarInsuranceReimburseApi{
        this.payIntegral = payIntegral
        return this
    }

    fun setInsurancePolicyImg(insurancePolicyImg:String):CreateCarInsuranceReimburseApi{
        this.insurancePolicyImg = insurancePolicyImg
        return this
    }


    fun setInsurancePolicyNumber(insurancePolicyNumber:String):CreateCarInsuranceReimburseApi{
        this.insurancePolicyNumber = insurancePolicyNumber
        return this
    }

    fun setLicensePlateNumber(licensePlateNumber:String):CreateCarInsuranceReimburseApi{
        this.licensePlateNumber = licensePlateNumber
        return this
    }

    fun setInsuranceUserName(insuranceUserName:String):CreateCarInsuranceReimburseApi{
        this.insuranceUserName = insuranceUserName
        return this
    }


    fun setReceivingAccount(receivingAccount:String):CreateCarInsuranceReimburseApi{
        this.receivingAccount = receivingAccount
        return this
    }

    fun setReceivingName(receivingName:String):CreateCarInsuranceReimburseApi{
        this.receivingName = receivingName
        return this
    }

    fun setContactNumber(contactNumber:String):CreateCarInsuranceReimburseApi{
        this.contactNumber = contactNumber
        return this
    }

    override fun getApi(): String {
        return "/app/createCarInsuranceReimburse"
    }

    /**
     * JSON makes the client serialize the fields as a JSON body instead of as form parameters.
     */
    override fun getType(): BodyType {
        return BodyType.JSON
    }

    /**
     * Unlike the body setters, it returns Unit, so it has to be called as a separate statement
     * rather than inside a setter chain.
     */
    fun setMayimaToken(mayima_token: String?) {
        this.mayima_token = mayima_token
    }
}
