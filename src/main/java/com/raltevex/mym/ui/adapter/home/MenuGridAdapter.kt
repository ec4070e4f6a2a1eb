/*
 * Builds one page of a home-screen menu grid whose entries depend on the page index and on the
 * user type in UserSession, binds each entry to an item_menu cell and routes its clicks. Page and
 * user type are read once in init, so the chosen lists stay fixed for the adapter's lifetime even
 * if the session later changes. Three parallel arrays hold titles, icon drawables and badge texts
 * read by position; a tap either sends a signed-out user to login or picks a destination by
 * comparing the tapped title with literal strings.
 */
package com.raltevex.mym.ui.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.raltevex.mym.R
import com.raltevex.mym.action.ToastAction
import com.raltevex.mym.ui.activity.login.LoginActivity
import com.raltevex.mym.ui.activity.main.BSYActivity
import com.raltevex.mym.ui.activity.main.PrivilegeActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity
import com.raltevex.mym.ui.activity.main.web.FilmWebActivity
import com.raltevex.mym.ui.activity.main.web.MTDCWebActivity
import com.raltevex.mym.ui.activity.main.web.MTWMWebActivity
import com.raltevex.mym.ui.activity.main.web.THJYWebActivity

import app.ids.UserSession

/**
 * The toast used for entries without a destination comes from ToastAction.
 */
class MenuGridAdapter(var context: Context, page:Int) : RecyclerView.Adapter<MenuGridAdapter.MenuViewHolder>(), ToastAction {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Item count comes from this array, and MENU_POPS and MENU_ICONS are read at the same index,
     * so each branch of buildData assigns all three with matching lengths.
     */
    private lateinit var MENU_TITLES: Array<String>
    private lateinit var MENU_POPS: Array<String>
    private lateinit var MENU_ICONS: Array<Int>

    init { buildData(page) }

    /**
     * Example: page 0 with user type null or 1 gives eight entries, page 0 with type 0 gives ten,
     * page 1 with type 0 gives ten, and page 1 with any other type gives empty arrays and a grid
     * of zero cells.
     */
    private fun buildData(page:Int) {
        if (page == 0) {
            val userType = UserSession.getUserType()
            // A null type is grouped with every nonzero type, so a session without a stored type
            // gets the shorter eight-entry list.
            if (userType == null || userType != 0) {
                MENU_TITLES = arrayOf(
                    "\u522b\u6002\u9e2d",
                    "\u7ebf\u4e0a\u7279\u6743",
                    "\u7f8e\u56e2\u6253\u8f66",
                    "\u706b\u8f66\u7968",
                    "\u98de\u673a\u7968",
                    "\u7f8e\u56e2\u5916\u5356",
                    "\u7535\u5f71\u6f14\u51fa",
                    "\u7279\u60e0\u52a0\u6cb9")
                MENU_ICONS = arrayOf(
                    R.drawable.ico_bsy,
                    R.drawable.ico_xstq,
                    R.drawable.ico_cx,
                    R.drawable.ico_point_traint,
                    R.drawable.ico_point_air,
                    R.drawable.ico_mtwm,
                    R.drawable.ico_dyyc,
                    R.drawable.ico_thjy)
                // One badge text per entry; the last entry's empty string makes onBindViewHolder
                // hide the badge for that cell.
                MENU_POPS = arrayOf(
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u8fd425%\u79ef\u5206",
                    "\u8fd425%\u79ef\u5206",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "")
            } else {
                MENU_TITLES = arrayOf(
                    "\u522b\u6002\u9e2d",
                    "\u7ebf\u4e0a\u7279\u6743",
                    "\u7f8e\u56e2\u6253\u8f66",
                    "\u706b\u8f66\u7968",
                    "\u98de\u673a\u7968",
                    "\u7f8e\u56e2\u5916\u5356",
                    "\u7535\u5f71\u6f14\u51fa",
                    "\u9152\u5e97",
                    "\u7279\u60e0\u52a0\u6cb9",
                    "\u8bdd\u8d39\u5145\u503c")
                MENU_ICONS = arrayOf(
                    R.drawable.ico_bsy,
                    R.drawable.ico_xstq,
                    R.drawable.ico_cx,
                    R.drawable.ico_point_traint,
                    R.drawable.ico_point_air,
                    R.drawable.ico_mtwm,
                    R.drawable.ico_dyyc,
                    R.drawable.ico_jd,
                    R.drawable.ico_thjy,
                    R.drawable.ico_hfcz)
                // The ninth entry is empty, so that cell shows no badge.
                MENU_POPS = arrayOf(
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "25%\u8fd4\u79ef\u5206",
                    "25%\u8fd4\u79ef\u5206",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "",
                    "\u79ef\u5206\u5168\u514d")
            }
        } else {
            // Unlike the page-0 check, a null type falls to the else branch here because null does
            // not equal 0.
            if (UserSession.getUserType() == 0) {
                MENU_TITLES = arrayOf(
                    "\u7f8e\u98df",
                    "\u8d2d\u7269",
                    "\u5168\u56fd\u666f\u70b9",
                    "\u5962\u4f88\u54c1",
                    "\u6e38\u620f",
                    "\u8f66\u4e3b",
                    "\u7f8e\u5986",
                    "\u6570\u7801\u5bb6\u7535",
                    "\u751f\u6d3b",
                    "\u6cb9\u5361\u5145\u503c")
                MENU_ICONS = arrayOf(
                    R.drawable.ico_ms,
                    R.drawable.ico_gw,
                    R.drawable.ico_qgjd,
                    R.drawable.ico_scp,
                    R.drawable.ico_yx,
                    R.drawable.ico_cz,
                    R.drawable.ico_mz,
                    R.drawable.ico_smjd,
                    R.drawable.ico_sh,
                    R.drawable.ico_ykcz)
                MENU_POPS = arrayOf(
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d",
                    "\u79ef\u5206\u5168\u514d")
            }else{
                // The empty arrays still have to be assigned, since reading an unset lateinit
                // property in getItemCount would throw.
                MENU_TITLES = arrayOf()
                MENU_ICONS = arrayOf()
                MENU_POPS = arrayOf()
            }
        }
    }

        override fun getItemCount(): Int {
            return MENU_TITLES.size
        }

        override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
            val imageView = holder.itemView.findViewById<ImageView>(R.id.item_menu_icon)
            imageView.setImageResource(MENU_ICONS[position])
            val textTitle = holder.itemView.findViewById<TextView>(R.id.item_menu_title)
            textTitle.text = MENU_TITLES[position]
            // An empty badge string hides the badge with INVISIBLE rather than GONE, so the cell
            // keeps the badge's space; the else branch resets VISIBLE because a recycled holder
            // may come from a cell whose badge was hidden.
            if (MENU_POPS[position] == "") {
                val tvPop = holder.itemView.findViewById<TextView>(R.id.tv_pop)
                tvPop.visibility = View.INVISIBLE
            } else {
                val tvPop = holder.itemView.findViewById<TextView>(R.id.tv_pop)
                tvPop.visibility = View.VISIBLE
                tvPop.text = MENU_POPS[position]
            }
            // The listener captures the position passed to this bind and is replaced each time the
            // holder is rebound.
            holder.itemView.setOnClickListener {
                // A null or empty token counts as signed out, and the stored account and password
                // are handed to LoginActivity.
                if(UserSession.getToken().isNullOrEmpty()){
                    LoginActivity.start(context, UserSession.getAccount(), UserSession.getPassword())
                }else {
                    // Dispatch goes by title text, so changing a title string breaks its
                    // navigation unless the matching branch changes too. Titles with no branch,
                    // such as every page-1 entry and the eighth and tenth entries of the ten-entry
                    // page-0 list, reach the toast.
                    when {
                        MENU_TITLES[position] == "\u7ebf\u4e0a\u7279\u6743" -> {
                            PrivilegeActivity.start(context);
                        }
                        MENU_TITLES[position] == "\u522b\u6002\u9e2d" -> {
                            BSYActivity.start(context)
                        }
                        MENU_TITLES[position] == "\u7f8e\u56e2\u6253\u8f66" -> {
                            MTDCWebActivity.start(context);
                        }
                        MENU_TITLES[position] == "\u706b\u8f66\u7968" -> {
                            // TravelActivity takes a mode number: 1 for this entry, 2 for the next
                            // one.
                            TravelActivity.start(context, 1)
                        }
                        MENU_TITLES[position] == "\u98de\u673a\u7968" -> {
                            TravelActivity.start(context, 2)
                        }
                        MENU_TITLES[position] == "\u7535\u5f71\u6f14\u51fa" -> {
                            FilmWebActivity.start(context);
                        }
                        MENU_TITLES[position] == "\u7f8e\u56e2\u5916\u5356" -> {
                            MTWMWebActivity.start(context);
                        }
                        MENU_TITLES[position] == "\u7279\u60e0\u52a0\u6cb9" -> {
                            THJYWebActivity.start(context)
                        }
                        else -> {
                            toast("\u6b63\u5728\u52aa\u529b\u5f00\u53d1\u4e2d...\u656c\u8bf7\u671f\u5f85\u540e\u7eed\u7248\u672c!")
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
            // Passing parent with attachToRoot false resolves the cell's layout params while
            // leaving attachment to RecyclerView.
            return MenuViewHolder(inflater.inflate(R.layout.item_menu, parent, false))
        }

        inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
