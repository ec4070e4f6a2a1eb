/*
 * Carries every field of a merchant application edit as one JSON request. The token is sent as a
 * header, and all remaining public fields are serialized into the body. Most text fields default
 * to an empty string, the numeric type codes default to 0, and the two image lists default to
 * null. Because the fields are public vars, callers may assign them directly or use the chained
 * setters; both paths write the same state. Nothing is validated here, so URLs, phone numbers,
 * hours and account details reach the server exactly as the caller supplied them.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class EditMerchantApplyInfoApi: IRequestApi, IRequestType {

    /**
     * 登录令牌，作为请求头发送
     */
    @HttpHeader
    var mayima_token: String? = null

    /**
     * 其他对公账户信息
     */
    var corporateAccountInfo: String = ""

    /**
     * 法定代表人身份证
     */
    var legalPersonCard: String = ""

    /**
     * 商户经营封面照片url
     */
    var merchantFrontImg: String = ""

    /**
     * 商户logo url
     */
    var merchantLogo: String = ""

    /**
     * 法定代表人证件
     */
    var legalPersonIc: String = ""

    /**
     * 银行卡正面url
     */
    var bankCardFront: String = ""

    /**
     * 开户银行支行名称
     */
    var bankAddress: String = ""

    /**
     * 银行卡号
     */
    var bankCardNumber: String = ""

    /**
     * 公司名称
     */
    var companyName: String = ""

    /**
     * 联系邮箱
     */
    var contactEmail: String = ""

    /**
     * 开户银行名称
     */
    var bankName: String = ""

    /**
     * 营业执照url
     */
    var businessLicenseUrl: String = ""

    /**
     * 主体人名称
     */
    var principalName: String = ""

    /**
     * 开通服务渠道类型
     */
    var payChannelType: Int = 0

    /**
     * 店铺名称
     */
    var storeName: String = ""

    /**
     * 营业时间开始时间
     */
    var businessHoursStart: String = ""

    /**
     * 经营类目ID
     */
    var manageTypeId: Long = 0L

    /**
     * 商户ID
     */
    var maiId: Long? = 0L

    /**
     * 店铺介绍和特色
     */
    var storeFeature: String = ""

    /**
     * 合作协议签名
     */
    var cooperationAgreementSignature: String = ""

    /**
     * 优惠类型
     */
    var preferentialType: Int = 0

    /**
     * 营业时间结束时间
     */
    var businessHoursEnd: String = ""

    /**
     * 商品介绍图片列表
     */
    var productIntroductionImgList: List<String>? = null

    /**
     * 店铺详细地址
     */
    var storeAddressDetail: String = ""

    /**
     * 店铺电话
     */
    var storePhone: String = ""

    /**
     * 店铺地址
     */
    var storeAddressLocation: String = ""

    /**
     * 主体人手机号
     */
    var principalMobile: String = ""

    /**
     * 结算账户类型
     */
    var settlementAccountType: Int = 0

    /**
     * 店内环境图片列表
     */
    var interiorImgList: List<String>? = null

    /**
     * 持卡人身份证反面url
     */
    var cardholderIcBack: String = ""

    /**
     * 持卡人授权书
     */
    var cardholderAuthorization: String = ""

    /**
     * 持卡人身份证正面url
     */
    var cardholderIcFace: String = ""

    /**
     * Unlike its neighbours this field has no doc comment. It still defaults to an empty string
     * and is filled by setCardholderCard.
     */
    var cardholderCard: String = ""

    /**
     * 持卡人名称
     */
    var cardholder: String = ""

    /**
     * 身份证正面url
     */
    var identityCardFace: String = ""

    /**
     * 身份证反面url
     */
    var identityCardBack: String = ""

    /**
     * payChannelType, preferentialType and settlementAccountType are raw Int codes that default to
     * 0. Nothing here restricts them, so an unset code is sent as 0, not left out.
     */
    fun setPayChannelType(payChannelType: Int): EditMerchantApplyInfoApi {
        this.payChannelType = payChannelType
        return this
    }

    fun setPreferentialType(preferentialType: Int): EditMerchantApplyInfoApi {
        this.preferentialType = preferentialType
        return this
    }

    fun setPrincipalMobile(principalMobile: String): EditMerchantApplyInfoApi {
        this.principalMobile = principalMobile
        return this
    }

    fun setPrincipalName(principalName: String): EditMerchantApplyInfoApi {
        this.principalName = principalName
        return this
    }

    /**
     * Stores the caller's list reference without copying it. If a mutable list is passed and later
     * changed before the request is serialized, the changed contents are what get sent. The
     * parameter is non-null, so the field's initial null can only be restored by assigning the
     * property directly.
     */
    fun setProductIntroductionImgList(productIntroductionImgList: List<String>): EditMerchantApplyInfoApi {
        this.productIntroductionImgList = productIntroductionImgList
        return this
    }

    fun setSettlementAccountType(settlementAccountType: Int): EditMerchantApplyInfoApi {
        this.settlementAccountType = settlementAccountType
        return this
    }

    fun setStoreAddressDetail(storeAddressDetail: String): EditMerchantApplyInfoApi {
        this.storeAddressDetail = storeAddressDetail
        return this
    }

    fun setStoreFeature(storeFeature: String): EditMerchantApplyInfoApi {
        this.storeFeature = storeFeature
        return this
    }

    fun setStoreName(storeName: String): EditMerchantApplyInfoApi {
        this.storeName = storeName
        return this
    }

    fun setStorePhone(storePhone: String): EditMerchantApplyInfoApi {
        this.storePhone = storePhone
        return this
    }

    /**
     * Unlike the other setters, this one returns Unit. It cannot sit inside a setter chain and
     * must be called as its own statement on the instance.
     */
    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    /**
     * Same reference-storing behaviour as setProductIntroductionImgList. Keep the passed list
     * unchanged until the request has been sent.
     */
    fun setInteriorImgList(interiorImgList: List<String>): EditMerchantApplyInfoApi {
        this.interiorImgList = interiorImgList
        return this
    }

    fun setStoreAddressLocation(storeAddressLocation: String): EditMerchantApplyInfoApi {
        this.storeAddressLocation = storeAddressLocation
        return this
    }

    fun setBankAddress(bankAddress: String): EditMerchantApplyInfoApi {
        this.bankAddress = bankAddress
        return this
    }

    fun setBankCardFront(bankCardFront: String): EditMerchantApplyInfoApi {
        this.bankCardFront = bankCardFront
        return this
    }

    fun setBankCardNumber(bankCardNumber: String): EditMerchantApplyInfoApi {
        this.bankCardNumber = bankCardNumber
        return this
    }

    fun setBankName(bankName: String): EditMerchantApplyInfoApi {
        this.bankName = bankName
        return this
    }

    /**
     * Opening and closing times are free-form strings. No format or start-before-end check happens
     * here, so a swapped pair such as "22:00" to "09:00" is sent unchanged.
     */
    fun setBusinessHoursEnd(businessHoursEnd: String): EditMerchantApplyInfoApi {
        this.businessHoursEnd = businessHoursEnd
        return this
    }

    /**
     * The JSON body type lets the two image lists go out as arrays; a form encoding would have to
     * flatten them.
     */
    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setBusinessHoursStart(businessHoursStart: String): EditMerchantApplyInfoApi {
        this.businessHoursStart = businessHoursStart
        return this
    }

    fun setBusinessLicenseUrl(businessLicenseUrl: String): EditMerchantApplyInfoApi {
        this.businessLicenseUrl = businessLicenseUrl
        return this
    }

    /**
     * The cardholder group (name, ID card, both ID images and authorization) and the bank group
     * are independent fields. Nothing ties them together or requires them to be set in any order.
     */
    fun setCardholder(cardholder: String): EditMerchantApplyInfoApi {
        this.cardholder = cardholder
        return this
    }

    fun setCardholderAuthorization(cardholderAuthorization: String): EditMerchantApplyInfoApi {
        this.cardholderAuthorization = cardholderAuthorization
        return this
    }

    fun setCardholderCard(cardholderCard: String): EditMerchantApplyInfoApi {
        this.cardholderCard = cardholderCard
        return this
    }

    fun setCardholderIcBack(cardholderIcBack: String): EditMerchantApplyInfoApi {
        this.cardholderIcBack = cardholderIcBack
        return this
    }

    fun setCardholderIcFace(cardholderIcFace: String): EditMerchantApplyInfoApi {
        this.cardholderIcFace = cardholderIcFace
        return this
    }

    fun setCompanyName(companyName: String): EditMerchantApplyInfoApi {
        this.companyName = companyName
        return this
    }

    fun setContactEmail(contactEmail: String): EditMerchantApplyInfoApi {
        this.contactEmail = contactEmail
        return this
    }

    fun setCooperationAgreementSignature(cooperationAgreementSignature: String): EditMerchantApplyInfoApi {
        this.cooperationAgreementSignature = cooperationAgreementSignature
        return this
    }

    fun setCorporateAccountInfo(corporateAccountInfo: String): EditMerchantApplyInfoApi {
        this.corporateAccountInfo = corporateAccountInfo
        return this
    }

    fun setIdentityCardBack(identityCardBack: String): EditMerchantApplyInfoApi {
        this.identityCardBack = identityCardBack
        return this
    }

    fun setIdentityCardFace(identityCardFace: String): EditMerchantApplyInfoApi {
        this.identityCardFace = identityCardFace
        return this
    }

    fun setLegalPersonCard(legalPersonCard: String): EditMerchantApplyInfoApi {
        this.legalPersonCard = legalPersonCard
        return this
    }

    fun setLegalPersonIc(legalPersonIc: String): EditMerchantApplyInfoApi {
        this.legalPersonIc = legalPersonIc
        return this
    }

    /**
     * The setter takes a non-null Long even though maiId is declared Long?. Through this method it
     * can only be replaced by a number; setting it to null requires a direct property assignment.
     * If never set, it stays 0L.
     */
    fun setMaiId(maiId: Long) : EditMerchantApplyInfoApi{
        this.maiId = maiId
        return this
    }

    /**
     * manageTypeId is non-null and defaults to 0L. A request that skips this setter sends 0 as the
     * category id.
     */
    fun setManageTypeId(manageTypeId: Long): EditMerchantApplyInfoApi {
        this.manageTypeId = manageTypeId
        return this
    }

    fun setMerchantFrontImg(merchantFrontImg: String): EditMerchantApplyInfoApi {
        this.merchantFrontImg = merchantFrontImg
        return this
    }

    fun setMerchantLogo(merchantLogo: String): EditMerchantApplyInfoApi {
        this.merchantLogo = merchantLogo
        return this
    }

    /**
     * Relative path that the client appends to its configured host.
     */
    override fun getApi(): String {
        return "/app/editMerchantApplyInfo"
    }
}
