/*
 * Builds the JSON request for "/app/applyWithdrawInfo". The withdrawal type, amount, payee,
 * account, bank details and an auth code fill the body through chainable setters. The token is a
 * header set separately.
 */
package com.raltevex.mym.http.api

import com.hjq.http.annotation.HttpHeader
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestType
import com.hjq.http.model.BodyType

class ApplyWithdrawInfoApi : IRequestApi, IRequestType {

    /**
     * Every body field is non-null with a default of 0, 0.0 or "". All seven are therefore present
     * in the body even when a setter was never called.
     */
    private var withdrawType: Int = 0
    private var withdrawAmount: Double = 0.0
    private var payee: String = ""
    private var accountNumber: String = ""
    private var authCode: String = ""
    private var accountBank: String = ""
    private var bankAddress: String = ""
    fun setAccountBank(accountBank: String): ApplyWithdrawInfoApi {
        this.accountBank = accountBank
        return this
    }

    fun setAccountNumber(accountNumber: String): ApplyWithdrawInfoApi {
        this.accountNumber = accountNumber
        return this
    }

    fun setAuthCode(authCode: String): ApplyWithdrawInfoApi {
        this.authCode = authCode
        return this
    }

    fun setBankAddress(bankAddress: String): ApplyWithdrawInfoApi {
        this.bankAddress = bankAddress
        return this
    }

    fun setPayee(payee: String): ApplyWithdrawInfoApi {
        this.payee = payee
        return this
    }

    override fun getType(): BodyType {
        return BodyType.JSON
    }

    override fun getApi(): String {
        return "/app/applyWithdrawInfo"
    }

    /**
     * Set by setMayimaToken, which returns Unit, so it has to be set outside the setter chain.
     */
    @HttpHeader
    private var mayima_token: String? = null

    fun setMayimaToken(mayimaToken: String?) {
        this.mayima_token = mayimaToken
    }

    /**
     * The amount is passed on as given. No range check happens here, so 0.0 or a negative amount
     * reaches the request unchanged.
     */
    fun setWithdrawAmount(withdrawAmount: Double): ApplyWithdrawInfoApi {
        this.withdrawAmount = withdrawAmount
        return this
    }

    fun setWithdrawType(withdrawType: Int): ApplyWithdrawInfoApi {
        this.withdrawType = withdrawType
        return this
    }
}
