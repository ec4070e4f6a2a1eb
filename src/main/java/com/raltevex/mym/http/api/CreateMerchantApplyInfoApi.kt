/*
 * Collects a merchant store application and sends it as a JSON body to
 * /app/createMerchantApplyInfo. The application covers store details, the responsible person, bank
 * settlement details, image addresses and the agreement signature. Every data field is a public
 * var with a default, and each also has a setter returning this, so callers can fill the fields
 * either way. The client reads the fields as the body and the @HttpHeader token as a header.
 * Fields never assigned go out as 0 or an empty string, while the two image lists stay null unless
 * they are set.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

/**
 * Each field below is sent under its own property name, so renaming a property changes the key
 * that the request carries.
 */
class CreateMerchantApplyInfoApi:IRequestApi, IRequestType {

    //经营类型ID
    var manageTypeId:Long = 0

    //门店名称
    var storeName:String = ""

    /**
     * Both hours are plain strings passed through unchanged. Nothing here checks their format or
     * that the start comes before the end.
     */
    var businessHoursStart:String=""
    var businessHoursEnd:String=""

    //门店联系电话
    var storePhone:String=""

    //负责人姓名
    var principalName:String=""

    //负责人手机
    var principalMobile:String=""

    //门店位置
    var storeAddressLocation:String=""

    //门店详细地址
    var storeAddressDetail:String=""

    //门店特色
    var storeFeature:String=""

    //营业执照地址
    var businessLicenseUrl:String=""

    //门店logo
    var merchantLogo:String=""

    //门店合照
    var merchantFrontImg:String=""

    //负责人身份证图片正面
    var identityCardFace:String=""

    //负责人身份证图片反面
    var identityCardBack:String=""

    //企业名称
    var companyName:String=""

    //持卡人
    var cardholder:String=""

    //银行卡号
    var bankCardNumber:String=""

    //银行卡名称
    var bankName:String=""

    //开户行地址
    var bankAddress:String=""

    //联系邮箱
    var contactEmail:String=""

    //对公账户信息
    var corporateAccountInfo:String=""

    //银行卡正面
    var bankCardFront:String=""

    //法定代表人身份证
    var legalPersonCard:String=""

    //法定代表人IC照片
    var legalPersonIc:String=""

    //持卡人身份证
    var cardholderCard:String=""

    //持卡人企业IC正面
    var cardholderIcFace:String=""

    //持卡人企业IC反面
    var cardholderIcBack:String=""

    //持卡人的授权书
    var cardholderAuthorization:String=""

    //内景照片列表
    var interiorImgList:List<String>?=null

    //商品图片
    var productIntroductionImgList:List<String>?=null

    //合作协议签字
    var cooperationAgreementSignature:String=""


    //支付通道
    var payChannelType:Int = 0


    //结算账户类型
    var settlementAccountType:Int = 0

    //优惠活动配置
    var preferentialType:Int = 0




    /**
     * 请求头参数，Token
     */
    @HttpHeader
    private var mayima_token: String? = null


    /**
     * The integer is sent as given with no range check, and 0 is sent when it is never set.
     */
    fun setPreferentialType(preferentialType:Int):CreateMerchantApplyInfoApi{
        this.preferentialType = preferentialType
        return this
    }

    fun setPrincipalMobile(principalMobile:String):CreateMerchantApplyInfoApi{
        this.principalMobile = principalMobile
        return this
    }

    fun setPrincipalName(principalName:String):CreateMerchantApplyInfoApi{
        this.principalName = principalName
        return this
    }


    /**
     * This setter takes a non-null list, so after it is used the field can only become null again
     * by assigning the public property directly.
     */
    fun setProductIntroductionImgList(productIntroductionImgList:List<String>):CreateMerchantApplyInfoApi{
        this.productIntroductionImgList = productIntroductionImgList
        return this
    }

    fun setSettlementAccountType(settlementAccountType: Int):CreateMerchantApplyInfoApi{
        this.settlementAccountType = settlementAccountType
        return this
    }

    fun setStoreAddressDetail(storeAddressDetail:String):CreateMerchantApplyInfoApi{
        this.storeAddressDetail = storeAddressDetail
        return this
    }


    fun setStoreFeature(storeFeature:String):CreateMerchantApplyInfoApi{
        this.storeFeature = storeFeature
        return this
    }

    fun setStoreName(storeName:String):CreateMerchantApplyInfoApi{
        this.storeName = storeName
        return this
    }


    /**
     * Phone numbers are stored as raw strings with no format check, so any normalisation must
     * happen before this call.
     */
    fun setStorePhone(storePhone:String):CreateMerchantApplyInfoApi{
        this.storePhone = storePhone
        return this
    }

    /**
     * apply returns the receiver, so this setter chains like the others despite its expression
     * body. It writes the same private field that the mayimaToken property exposes.
     */
    fun setMayimaToken(mayima_token: String?) = apply {
        this.mayima_token = mayima_token
    }

    fun setInteriorImgList(interiorImgList:List<String>):CreateMerchantApplyInfoApi{
        this.interiorImgList = interiorImgList
        return this
    }

    fun setStoreAddressLocation(storeAddressLocation:String):CreateMerchantApplyInfoApi{
        this.storeAddressLocation = storeAddressLocation
        return this
    }

    fun setBankAddress(bankAddress:String):CreateMerchantApplyInfoApi{
        this.bankAddress = bankAddress
        return this
    }

    fun setBankCardFront(bankCardFront:String):CreateMerchantApplyInfoApi{
        this.bankCardFront = bankCardFront
        return this
    }

    /**
     * The card number is kept as a string, which preserves leading zeros and long digit runs that
     * a numeric type would lose or overflow.
     */
    fun setBankCardNumber(bankCardNumber:String):CreateMerchantApplyInfoApi{
        this.bankCardNumber = bankCardNumber
        return this
    }

    fun setBankName(bankName:String):CreateMerchantApplyInfoApi{
        this.bankName = bankName
        return this
    }

    fun setBusinessHoursEnd(businessHoursEnd:String):CreateMerchantApplyInfoApi{
        this.businessHoursEnd = businessHoursEnd
        return this
    }

    /**
     * Selects a JSON body, so the two image lists go out as JSON arrays.
     */
    override fun getType(): BodyType {
        return BodyType.JSON
    }

    fun setBusinessHoursStart(businessHoursStart:String):CreateMerchantApplyInfoApi{
        this.businessHoursStart = businessHoursStart
        return this
    }

    /**
     * If both setters are used, call this one before setMerchantFrontImg, because that setter
     * copies whatever businessLicenseUrl holds at the moment it runs.
     */
    fun setBusinessLicenseUrl(businessLicenseUrl:String):CreateMerchantApplyInfoApi{
        this.businessLicenseUrl = businessLicenseUrl
        return this
    }

    fun setCardholder(cardholder:String):CreateMerchantApplyInfoApi{
        this.cardholder = cardholder
        return this
    }

    fun setCardholderAuthorization(cardholderAuthorization:String):CreateMerchantApplyInfoApi{
        this.cardholderAuthorization = cardholderAuthorization
        return this
    }

    fun setCardholderCard(cardholderCard:String):CreateMerchantApplyInfoApi{
        this.cardholderCard = cardholderCard
        return this
    }

    fun setCardholderIcBack(cardholderIcBack:String):CreateMerchantApplyInfoApi{
        this.cardholderIcBack = cardholderIcBack
        return this
    }

    fun setCardholderIcFace(cardholderIcFace:String):CreateMerchantApplyInfoApi{
        this.cardholderIcFace = cardholderIcFace
        return this
    }

    fun setCompanyName(companyName:String):CreateMerchantApplyInfoApi{
        this.companyName = companyName
        return this
    }

    fun setContactEmail(contactEmail:String):CreateMerchantApplyInfoApi{
        this.contactEmail = contactEmail
        return this
    }

    fun setCooperationAgreementSignature(cooperationAgreementSignature:String):CreateMerchantApplyInfoApi{
        this.cooperationAgreementSignature = cooperationAgreementSignature
        return this
    }

    fun setCorporateAccountInfo(corporateAccountInfo:String):CreateMerchantApplyInfoApi{
        this.corporateAccountInfo = corporateAccountInfo
        return this
    }

    fun setIdentityCardBack(identityCardBack:String):CreateMerchantApplyInfoApi{
        this.identityCardBack = identityCardBack
        return this
    }

    fun setIdentityCardFace(identityCardFace:String):CreateMerchantApplyInfoApi{
        this.identityCardFace = identityCardFace
        return this
    }

    fun setLegalPersonCard(legalPersonCard:String):CreateMerchantApplyInfoApi{
        this.legalPersonCard = legalPersonCard
        return this
    }

    fun setLegalPersonIc(legalPersonIc:String):CreateMerchantApplyInfoApi{
        this.legalPersonIc = legalPersonIc
        return this
    }

    /**
     * The id is a Long that defaults to 0, and 0 is what the request carries if it is never set.
     */
    fun setManageTypeId(manageTypeId:Long):CreateMerchantApplyInfoApi{
        this.manageTypeId = manageTypeId
        return this
    }

    fun setMerchantFrontImg(merchantFrontImg:String):CreateMerchantApplyInfoApi{
        //门店合照取营业执照地址，参数未使用
        this.merchantFrontImg = businessLicenseUrl
        return this
    }

    fun setMerchantLogo(merchantLogo:String):CreateMerchantApplyInfoApi{
        this.merchantLogo = merchantLogo
        return this
    }


    fun setPayChannelType(payChannelType:Int):CreateMerchantApplyInfoApi{
        this.payChannelType = payChannelType
        return this
    }

    override fun getApi(): String {
        return "/app/createMerchantApplyInfo"
    }
    /**
     * This property has no backing field of its own; it is another path to mayima_token. It and
     * setMayimaToken therefore overwrite each other, and the later call wins.
     */
    var mayimaToken: String? get() = mayima_token; set(value) { mayima_token = value }
}
