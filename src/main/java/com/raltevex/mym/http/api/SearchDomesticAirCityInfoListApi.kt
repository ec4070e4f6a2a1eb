/*
 * Looks up domestic flight cities that match a piece of text: fuzzyString goes in the JSON body
 * and the token goes in a header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

//后台获取国内机票城市列表
class SearchDomesticAirCityInfoListApi : IRequestApi, IRequestType {

    @HttpHeader
    var mayima_token: String? = null

    /**
     * Stays null until withFuzzyString sets it. Both setters return this, so the token and the
     * text can be chained in either order.
     */
    private var fuzzyString: String? = null

    fun withFuzzyString(fuzzyString: String?): SearchDomesticAirCityInfoListApi {
        this.fuzzyString = fuzzyString
        return this
    }

    override fun getApi(): String {
        return "/app/panhe/airticket/searchDomesticAirCityInfoList"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    fun setMayimaToken(token: String?) = apply { mayima_token = token }
}
