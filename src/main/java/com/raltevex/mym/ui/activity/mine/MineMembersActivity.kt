/*
 * Lists the user's members in a RecyclerView using MineMemberAdapter. initData creates the
 * adapter, gives it a fixed list and attaches it together with a spacing decoration.
 */
package com.raltevex.mym.ui.activity.mine

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.RecyclerView

import com.raltevex.mym.R
import com.raltevex.mym.app.AppActivity
import com.raltevex.mym.other.SpacesItemDecoration
import com.raltevex.mym.ui.adapter.mine.MineMemberAdapter

class MineMembersActivity :AppActivity(){
    private val rvMembers:RecyclerView? by lazy { findViewById(R.id.rv_mine_members) }
    private var mAdapter : MineMemberAdapter? = null
    companion object{
        fun start(context: Context){
            context.startActivity(Intent(context,MineMembersActivity::class.java))
        }
    }
    override fun getLayoutId(): Int = R.layout.activity_mine_members

    override fun initView() {}

    override fun initData() {
        mAdapter = MineMemberAdapter(this)
        // Six empty strings fill the list, so the adapter receives exactly six items and no real
        // member data.
        val mList = mutableListOf<Any?>().apply {
            add("")
            add("")
            add("")
            add("")
            add("")
            add("")
        }
        mAdapter?.setData(mList)
        rvMembers?.adapter = mAdapter
        // A SpacesItemDecoration built with 12 is added after the adapter is set.
        rvMembers?.addItemDecoration(SpacesItemDecoration(12))
    }
}
