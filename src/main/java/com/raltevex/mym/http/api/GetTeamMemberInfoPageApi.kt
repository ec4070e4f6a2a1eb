/*
 * Describes a paged JSON request for team members, sending page index and size as body fields and
 * the token as a header. The defaults ask for page 1 with 20 rows.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class GetTeamMemberInfoPageApi : IRequestApi, IRequestType {

    private var pageIndex: Int = 1
    fun setPageIndex(pageIndex: Int): GetTeamMemberInfoPageApi {
        this.pageIndex = pageIndex
        return this
    }
    private var pageSize: Int = 20
    fun setPageSize(pageSize: Int): GetTeamMemberInfoPageApi {
        this.pageSize = pageSize
        return this
    }



    @HttpHeader
    private var mayima_token: String? = null
    /**
     * Returns Unit, so chain with setToken instead, which sets the same field and returns this,
     * e.g. GetTeamMemberInfoPageApi().setPageIndex(2).setToken(t).
     */
    fun setMayimaToken(mayimaToken: String?){
        this.mayima_token = mayimaToken
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/getTeamMemberInfoPage"
    }

    fun setToken(token: String?) = apply { mayima_token = token }
}
