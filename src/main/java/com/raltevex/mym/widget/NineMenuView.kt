/*
 * Shows a menu as a five-column grid of round icons with names inside a FrameLayout. The init
 * block inflates nine_memu_main into this view, and the lazy Rl_View lookup then finds the
 * RecyclerView the first time setData runs. Each setData call builds a fresh grid layout manager
 * and SuperAdapter over the given list, so calling it again replaces the whole menu.
 */
package com.raltevex.mym.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class NineMenuView constructor(content: Context, fragment: Fragment) : FrameLayout(content) {
    var content: Context = content
    private var menuBeans = ArrayList<NineMenuBean>()
    private var adapter: SuperAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.nine_memu_main, this, true)
    }

    /**
     * Resolved on first access, which comes after init has inflated the layout that contains it.
     */
    private val Rl_View by lazy { findViewById<RecyclerView>(R.id.Rl_View) }

    fun setData(data: List<NineMenuBean>) {
        val gridLayoutManager = GridLayoutManager(content, 5)
        this.Rl_View?.layoutManager = gridLayoutManager
        adapter = object : SuperAdapter(content, data, R.layout.nine_memu_item) {
            override fun setWidget(holder: BaseViewHolder?, position: Int) {
                content?.let {
                    // Loads typeImg with the no-image icon as both placeholder and error image,
                    // center-cropping before circle-cropping so the picture fills the circle.
                    GlideApp.with(it).load(data[position].typeImg).placeholder(R.drawable.ico_no_image)       //占位图
                            .error(R.drawable.ico_no_image)          //出错图
                            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                            .into(holder!!.itemView.findViewById<ImageView>(R.id.menuIcon))
                }
                holder!!.itemView.findViewById<TextView>(R.id.menuName).text = data[position].typeName
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_item).setOnClickListener { }
            }
        }
        this.Rl_View?.adapter = adapter
    }


}
