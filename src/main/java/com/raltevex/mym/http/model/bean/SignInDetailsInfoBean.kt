/*
 * Holds a user's daily sign-in state, reward-claim flags, and golden bean and points totals as
 * plain mutable fields with no logic. Every field starts as null, so an absent value stays
 * distinct from 0.
 */
package com.raltevex.mym.http.model.bean

/**
 * The Int flags are not Booleans, so a check must treat null, 0 and 1 as three separate states.
 */
class SignInDetailsInfoBean {
    //今天是否签到（0-未签到，1-已签到）
    var isSignIn: Int? = null

    //连续签到多少天
    var sevenSignInDays: Int? = null

    //领取每日过好礼，送金豆（0-没有领取，1-已领）
    var isEverydayRewards: Int? = null

    //领取七天签到，送积分（0-没有领取，1-已领）
    var isSevenDaysRewards: Int? = null

    //领取vip一周年豪华礼包（0-没有领取，1-已领）
    var isYearVipRewards: Int? = null

    //每日领取
    var everydayAddGoldenBean: Double? = null

    //七天累计领取
    var sevenDaysAddGoldenBean: Double? = null

    //vip一年累计领取
    var oneYearAddGoldenBean: Double? = null

    //vip一年累计领取的天数
    var yearVipTotalDays: Int? = null

    //金豆总数量（可用数量）
    var goldenBean: Double? = null

    //总金豆（好运豆）数量
    var goldenBeanPot: Double? = null

    //累计领取积分
    var sevenDaysAddIntegral: Double? = null

    //累计每日领取积分
    var everydayAddIntegral: Double? = null

    //积分总数量（剩余数量）
    var remainingIntegral: Double? = null

}
