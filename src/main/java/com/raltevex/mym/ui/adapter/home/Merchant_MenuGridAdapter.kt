/*
 * Shows one page of at most ten merchant types in a grid. The constructor keeps the full list, and
 * buildData cuts out the slice for the given page, which getItemCount and onBindViewHolder then
 * read. Each cell loads an icon and a name. Tapping a cell opens the login screen when no nickname
 * is stored, and otherwise opens the merchant search for that type with the stored coordinates.
 */
package com.raltevex.mym.ui.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ids.UserSession
import com.raltevex.mym.R
import com.raltevex.mym.action.ToastAction
import com.raltevex.mym.http.model.bean.AllMerchantTypeInfoBean
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.shop.MearchSearchActivity

class Merchant_MenuGridAdapter(
    context: Context,
    page: Int,
    MerchantType_list: List<AllMerchantTypeInfoBean>,
    la: String,
    lo: String
) :
    RecyclerView.Adapter<Merchant_MenuGridAdapter.MenuViewHolder>(), ToastAction {
    /**
     * Slice of list for this adapter's page; every adapter position indexes into this, not into
     * list.
     */
    var MerchantType_list: List<AllMerchantTypeInfoBean>
    /**
     * Full type list as given to the constructor; buildData only reads from it.
     */
    var list: List<AllMerchantTypeInfoBean> = ArrayList()
    var context: Context
    private var inflater: LayoutInflater
    private var MENU_TITLES: Array<String?>? = null
    private var MENU_POPS: Array<String?>? = null
    private var MENU_ICONS: Array<Int?>? = null
    var la: String ?= null
    var lo: String ?= null

    init {
        // Temporary value that buildData replaces at the end of init.
        this.MerchantType_list = ArrayList()
        this.context = context
        inflater = LayoutInflater.from(context)
        this.list = MerchantType_list
        this.la = la
        this.lo = lo
        // Must run after list is assigned, because the slice is cut from it.
        buildData(page)
    }

    // Each page shows up to ten merchant types
    private fun buildData(page: Int) {
        // Page 0 covers indices 0–9, page 1 covers 10–19, and any other page covers 20–29. With 25
        // types, page 1 gets subList(10, 20) and page 2 gets subList(20, 25), which is five items.
        when (page) {
            0 -> if (list.size > 10) {
                MerchantType_list = list.subList(0, 10)
            } else {
                MerchantType_list = list.subList(0, list.size)
            }

            1 -> if (list.size > 20) {
                MerchantType_list = list.subList(10, 20)
            } else {
                MerchantType_list = list.subList(10, list.size)
            }

            else -> if (list.size > 30) {
                MerchantType_list = list.subList(20, 30)
            } else {
                MerchantType_list = list.subList(20, list.size)
            }
        }
    }

    override fun getItemCount(): Int {
        return MerchantType_list.size
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        // Shows ico_no_image both while the icon loads and when loading fails.
        Glide.with(context).load(MerchantType_list[position].typeIcon)
            .placeholder(R.drawable.ico_no_image).error(R.drawable.ico_no_image).dontAnimate()
            .into(holder.itemView.findViewById<View>(R.id.item_menu_icon) as ImageView)
        holder.itemView.findViewById<TextView>(R.id.item_menu_title).text = MerchantType_list[position].typeName
        // INVISIBLE hides the badge but still reserves its space in the layout.
        holder.itemView.findViewById<TextView>(R.id.tv_pop).visibility = View.INVISIBLE
        holder.itemView.setOnClickListener {
            val isLogin = UserSession.getNickName()
            // A null or empty nickname counts as logged out, and the stored account and password
            // are handed to the login screen.
            if (isLogin.isNullOrEmpty()) {
                LoginActivity.start(context, UserSession.getAccount(), UserSession.getPassword())
                return@setOnClickListener
            } else {
                // Passes lo before la, then the type id as a string; a null id makes the !! throw.
                MearchSearchActivity.startWithLocation(context, "$lo", "$la", "${MerchantType_list[position].id!!}")
            }
        }
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val itemView: View = inflater.inflate(R.layout.item_menu, parent, false)
        return MenuViewHolder(itemView)
    }
}
