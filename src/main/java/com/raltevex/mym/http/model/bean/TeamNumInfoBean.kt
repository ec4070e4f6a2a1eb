/*
 * Holds team member counts per membership level plus the current member level, with no logic.
 * Every field is nullable but starts at 0 rather than null.
 */
package com.raltevex.mym.http.model.bean

class TeamNumInfoBean {

    var teamTatalNum: Int? = 0
    var operatorCountyNum: Int? = 0
    var operatorCityNum: Int? = 0
    var operatorSeniorAgentNum: Int? = 0
    var freeNum: Int? = 0
    var vipNum: Int? = 0
    var svipNum: Int? = 0
    var directorNum: Int? = 0
    var seniorDirectorNum: Int? = 0
    var seniorAgentNum: Int? = 0
    var privilegedAgentNum: Int? = 0
    var superAgentNum: Int? = 0
    /**
     * 经营县总监升级：还需成员数，0代表无法升级，1代表可以升级
     */
    var needNum: Int? = 0

    /**
     * 当前会员等级
     */
    var nowMemberLevel: Int? = 0
}
