/*
 * Builds the request that claims a reward, sending the reward type as JSON with the token in a
 * header.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class receiveAwardBySignInApi : IRequestApi, IRequestType {

    @HttpHeader
    private var mayima_token: String? = null
    // 领取类型  1 领取签到奖励  2 领取广告奖励
    private var rewardsType:Int=1

    /**
     * Stores any Int without a check. If it is never called, the type stays 1.
     */
    fun setRewardsType(rewardsType: Int): receiveAwardBySignInApi {
        this.rewardsType=rewardsType
        return this
    }

    fun setMayimaToken(mayimaToken:String?){
        this.mayima_token=mayimaToken
    }
    override fun getApi(): String {
        return "/app/receiveAwardBySignIn"
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }
    /**
     * Chainable form of setMayimaToken.
     */
    fun setToken(token: String?) = apply { mayima_token = token }
}
