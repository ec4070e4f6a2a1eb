/*
 * Wraps one page of merchant application records with paging counters; each record gathers store,
 * contact, identity, bank and settlement details as nullable values set after construction.
 */
package com.raltevex.mym.http.model.bean

class MerchantApplyInfoPageBean {
    var total: Int? = null
    var size: Int? = null
    var current: Int? = null
    var hitCount: Boolean? = null
    var searchCount: Boolean? = null
    var pages: Int? = null
    /**
     * Element type is left unchecked as List<*>, so items must be cast before use.
     */
    var orders: List<*>? = null
    var records: List<MerchantApplyInfoEntity>? = null

    class MerchantApplyInfoEntity {
        var id: Int? = null
        var userId: Long? = null
        var businessLicenseUrl: String? = null
        /**
         * applyState and processingState are raw Int codes; this class gives them no meaning or
         * range.
         */
        var applyState: Int? = null
        var processingState: Int? = null
        /**
         * provincId, cityId and countyId hold Long IDs rather than names.
         */
        var provincId: Long? = null
        var cityId: Long? = null
        var countyId: Long? = null
        var contactEmail: String? = null
        var cooperationAgreementSignature: String? = null
        var createTime: String? = null
        var storeName: String? = null
        var storePhone: String? = null
        var typeName: String? = null
        var manageTypeId: Long? = null
        var storeAddressDetail: String? = null
        var companyName: String? = null
        var principalName: String? = null
        var principalMobile: String? = null
        var interiorImg: String? = null
        var productIntroductionImg: String? = null
        var merchantLogo: String? = null
        var storeFeature: String? = null
        /**
         * Bank, card, identity and image fields are plain strings with no format checked here.
         */
        var bankName: String? = null
        var preferentialType: Int? = null
        var identityCardFace: String? = null
        var identityCardBack: String? = null
        var legalPersonIc: String? = null
        var legalPersonCard: String? = null
        var bankCardNumber: String? = null
        var merchantFrontImg: String? = null
        var cardholder: String? = null
        var bankCardFront: String? = null
        var storeAddressLocation: String? = null
        var bankAddress: String? = null
        var disposeBody: String? = null
        var corporateAccountInfo: String? = null
        /**
         * Business hours are kept as strings, so comparing or computing times needs parsing first.
         */
        var businessHoursStart: String? = null
        var businessHoursEnd: String? = null
        var cardholderIcFace: String? = null
        var cardholderIcBack: String? = null
        var cardholderCard: String? = null
        var cardholderAuthorization: String? = null
        /**
         * payChannelType and settlementAccountType are raw Int codes.
         */
        var payChannelType: Int? = null
        var settlementAccountType: Int? = null
    }
}
