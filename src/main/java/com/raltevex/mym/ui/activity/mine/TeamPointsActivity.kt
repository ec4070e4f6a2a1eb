/*
 * Shows a team points list whose RecyclerView gets TeamPointsAdapter with a fixed list built in
 * initData. Nothing is fetched from the network.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.ui.adapter.mine.TeamPointsAdapter

class TeamPointsActivity : AppActivity() {

    companion object {
        fun launch(context: Context){
            context.startActivity(Intent(context, TeamPointsActivity::class.java))
        }
    }

    private val rvTeamPoints: RecyclerView? by lazy { findViewById(R.id.rv_team_points) }

    private var mAdapter:TeamPointsAdapter? = null

    override fun getLayoutId(): Int {
       return R.layout.activity_team_points

    }

    override fun initView() {

    }

    override fun initData() {
        // The list is typed Any and holds four empty strings, so the adapter always shows exactly
        // four rows.
        val list = mutableListOf<Any>()
        list.add("")
        list.add("")
        list.add("")
        list.add("")
        mAdapter = TeamPointsAdapter(this)
        mAdapter?.data = list
        rvTeamPoints?.adapter = mAdapter
    }
}
