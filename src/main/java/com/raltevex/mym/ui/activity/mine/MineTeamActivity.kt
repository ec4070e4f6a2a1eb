/*
 * Fetches the current user's team counts, shows the headcount for each member level and explains
 * what the user needs for the next level. initData starts the request with the session token, and
 * onSucceed fills the counters and builds an upgrade summary sentence in data. initView wires the
 * detail row, and a click passes that sentence on to MineTeamListActivity. The Int.Type extension
 * turns numeric level codes into the display names used in both the labels and the summary.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import app.ids.UserSession
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.http.api.TeamNumInfoApi
import com.raltevex.mym.http.model.HttpData
import com.raltevex.mym.http.model.bean.TeamNumInfoBean

/**
 * @description: 我的团队
 */
class MineTeamActivity :AppActivity(){

    /**
     * Each view is found lazily on its first access, so none of these may be touched before the
     * activity's content view has been set.
     */
    private val tv_team_sum by lazy { findViewById<TextView>(R.id.tv_team_sum) }
    private val tv_sj_sum by lazy { findViewById<TextView>(R.id.tv_sj_sum) }
    private val tv_gj_sum by lazy { findViewById<TextView>(R.id.tv_gj_sum) }
    private val tv_qx_sum by lazy { findViewById<TextView>(R.id.tv_qx_sum) }
    private val tv_tjdl_sum by lazy { findViewById<TextView>(R.id.tv_tjdl_sum) }
    private val tv_cjdl_sum by lazy { findViewById<TextView>(R.id.tv_cjdl_sum) }
    private val tv_gjdl_sum by lazy { findViewById<TextView>(R.id.tv_gjdl_sum) }
    private val tv_qjzr_sum by lazy { findViewById<TextView>(R.id.tv_qjzr_sum) }
    private val tv_zr_sum by lazy { findViewById<TextView>(R.id.tv_zr_sum) }
    private val tv_svip_sum by lazy { findViewById<TextView>(R.id.tv_svip_sum) }
    private val tv_vip_sum by lazy { findViewById<TextView>(R.id.tv_vip_sum) }
    private val tv_sum by lazy { findViewById<TextView>(R.id.tv_sum) }
    private val tv_type by lazy { findViewById<TextView>(R.id.tv_type) }
    private val tv_sj_level by lazy { findViewById<TextView>(R.id.tv_sj_level) }
    private val tv_sjtj by lazy { findViewById<TextView>(R.id.tv_sjtj) }
    private val tv_sjtj_sum by lazy { findViewById<TextView>(R.id.tv_sjtj_sum) }
    private val tv_sjtj_sum_type by lazy { findViewById<TextView>(R.id.tv_sjtj_sum_type) }
    private val rl_team_xq by lazy { findViewById<RelativeLayout>(R.id.rl_team_xq) }

    /**
     * Upgrade summary handed to the team list screen. It stays empty until a successful response
     * arrives, so a click before then, or after a failed request, forwards an empty string.
     */
    var data: String =""

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_team
    }

    override fun initData() {
        getTeamNumInfo()
    }
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        setOnClickListener(rl_team_xq)
    }

    /**
     * 获取团队数量信息
     */
    private fun getTeamNumInfo() {
        // The request is tied to this activity, and the token is read from UserSession each time
        // the request is built.
        EasyHttp.get(this)
            .api(TeamNumInfoApi().apply {
                token = UserSession.getToken()
            })
            .request(object : HttpCallback<HttpData<TeamNumInfoBean>>(this) {

                override fun onSucceed(result: HttpData<TeamNumInfoBean>?) {
                    // Each count is shown with the 人 suffix straight from the response, with no
                    // formatting or defaulting.
                    tv_team_sum?.text = "${result?.data?.teamTatalNum}人"
                    tv_sj_sum?.text = "${result?.data?.operatorCityNum}人"
                    tv_gj_sum?.text = "${result?.data?.operatorSeniorAgentNum}人"
                    tv_qx_sum?.text = "${result?.data?.operatorCountyNum}人"
                    tv_tjdl_sum?.text = "${result?.data?.privilegedAgentNum}人"
                    tv_cjdl_sum?.text = "${result?.data?.superAgentNum}人"
                    tv_gjdl_sum?.text = "${result?.data?.seniorAgentNum}人"
                    tv_qjzr_sum?.text = "${result?.data?.seniorDirectorNum}人"
                    tv_zr_sum?.text = "${result?.data?.directorNum}人"
                    tv_svip_sum?.text = "${result?.data?.svipNum}人"
                    tv_vip_sum?.text = "${result?.data?.vipNum}人"
                    tv_sum?.text = "${result?.data?.freeNum}人"

                    // nowMemberLevel must be non-null here, because the !! operators throw
                    // otherwise. The same holds for needNum in the 5,6 and else branches.
                    tv_type?.text = result?.data?.nowMemberLevel!!.Type()
                    result?.data!!.let {
                        // Level 7 is the top, and 0 and 1 upgrade by direct purchase, so these
                        // three branches hide the count views. Levels 5 and 6 need more members of
                        // the user's own level. The else branch covers 2, 3, 4 and any other code,
                        // and it needs more SVIP members.
                        when(it.nowMemberLevel!!){
                            7 -> {
                                tv_sj_level?.text = "升级等级：已是最高等级"
                                tv_sjtj?.text = "升级条件：已是最高等级"
                                tv_sjtj_sum?.visibility = View.GONE
                                tv_sjtj_sum_type?.visibility = View.GONE
                                data = "已是最高等级"
                            }
                            0 -> {
                                tv_sj_level?.text = "升级等级：${(it.nowMemberLevel!! + 1).Type()}"
                                tv_sjtj?.text = "升级条件：可直接购买VIP会员"
                                tv_sjtj_sum?.visibility = View.GONE
                                tv_sjtj_sum_type?.visibility = View.GONE
                                data = "可直接购买VIP会员升级为VIP"
                            }
                            1 -> {
                                tv_sj_level?.text = "升级等级：${(it.nowMemberLevel!! + 1).Type()}"
                                tv_sjtj?.text = "升级条件：可直接购买SVIP会员"
                                tv_sjtj_sum?.visibility = View.GONE
                                tv_sjtj_sum_type?.visibility = View.GONE
                                data = "可直接购买SVIP会员升级为SVIP"
                            }
                            // For example, level 5 with needNum 3 shows 3 and sets data to
                            // 还差3个高级代理成员可升级为高级代理's successor, 超级代理 (5 + 1 = 6).
                            5,6 -> {
                                tv_sj_level?.text = "升级等级：${(it.nowMemberLevel!! + 1).Type()}"
                                tv_sjtj?.text = "升级条件：还差"
                                tv_sjtj_sum?.text = it.needNum!!.toString()
                                tv_sjtj_sum_type?.text = "个${it.nowMemberLevel!!.Type()}成员可升级"
                                data = "还差${it.needNum!!}个${it.nowMemberLevel!!.Type()}成员可升级为${(it.nowMemberLevel!! + 1).Type()}"
                            }
                            else -> {
                                // The target name comes from nowMemberLevel + 1; at level 3 it is
                                // Type(4), 中级代理.
                                tv_sj_level?.text = "升级等级：${(it.nowMemberLevel!! + 1).Type()}"
                                tv_sjtj?.text = "升级条件：还差"
                                tv_sjtj_sum?.text = it.needNum!!.toString()
                                tv_sjtj_sum_type?.text = "个SVIP成员可升级"
                                data = "还差${it.needNum!!}个SVIP成员可升级为${(it.nowMemberLevel!! + 1).Type()}"
                            }
                        }

                    }
                }

                // The base handling runs first, then the exception message is shown as a toast.
                override fun onFail(e: java.lang.Exception?) {
                    super.onFail(e)
                    toast(e?.message)
                }

            })
    }

    /**
     * 用户类型转换为名称
     * （0=普通会员  1=VIP  2=SVIP   3=初级代理   4=中级代理   5=高级代理   6=超级代理  7=特级代理）
     */
    fun Int.Type(): String {
        var tv_type = ""
        when(this){
            0 -> tv_type = "普通会员"
            1 -> tv_type = "VIP"
            2 -> tv_type = "SVIP"
            3 -> tv_type = "初级代理"
            4 -> tv_type = "中级代理"
            5 -> tv_type = "高级代理"
            6 -> tv_type = "超级代理"
            7 -> tv_type = "特级代理"
        }
        return tv_type
    }

    @SingleClick //防快速点击
    override fun onClick(view: View) {
        // Only the team detail row reacts. Whatever data holds at click time is passed on as the
        // screen's argument.
        if(view == rl_team_xq){
            MineTeamListActivity.startWithData(this,data)
        }
    }

    companion object {
        /**
         * The Intent has no extras, because this screen loads everything it shows by itself.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MineTeamActivity::class.java))
        }
    }
}
