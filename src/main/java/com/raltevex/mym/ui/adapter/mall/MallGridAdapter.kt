/*
 * Builds the shop grid for one page of the mall pager from three parallel arrays (titles, icons
 * and reward labels), chosen once at construction from the page number and UserSession's user
 * type. onBindViewHolder fills each cell from those arrays and sets a click listener that picks a
 * target activity by the cell's title, falling back to a toast. mOpenAppAction and showStatusToast
 * form a separate path: a status code is posted through mHandler and then shown as a toast. The
 * arrays are lateinit but buildData assigns all three in every branch, so they are set before
 * RecyclerView asks for a count.
 */
package com.raltevex.mym.ui.adapter.mall

import android.content.Context
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.ids.UserSession
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.sdk.bean.KelperTask
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.raltevex.mym.R
import com.raltevex.mym.action.ToastAction
import com.raltevex.mym.ui.activity.main.FliggyActivity
import com.raltevex.mym.ui.activity.main.JDDogActivity
import com.raltevex.mym.ui.activity.main.PDDActivity
import com.raltevex.mym.ui.activity.main.TaoBaoActivity
import com.raltevex.mym.ui.activity.main.travel.TravelActivity

class MallGridAdapter(context: Context,page: Int) : RecyclerView.Adapter<MallGridAdapter.MenuViewHolder>(),
    ToastAction {

    /**
     * The three arrays are read by the same index, so entry i of titles, pops and icons describe
     * one cell; an entry added to one array must be added at the same position in the other two,
     * or binding throws an index error because getItemCount reads only the title array.
     */
    private lateinit var MENU_TITLES: Array<String>
    private lateinit var MENU_POPS: Array<String>
    private lateinit var MENU_ICONS: Array<Int>
    private val inflater = LayoutInflater.from(context)
    var context = context
    var mKelperTask: KelperTask? = null

    var mKeplerAttachParameter = KeplerAttachParameter()
    /**
     * Handler() with no arguments attaches to the looper of the thread that constructs the
     * adapter; mOpenAppAction posts through it so its toasts run on that thread.
     */
    var mHandler: Handler? = Handler()

    init {
        buildData(page)
    }

    // A user type of 0 gets the full shop list and a second page
    private fun buildData(page: Int) {
        if (page == 0) {
            when (UserSession.getUserType()) {
                0 -> {
                    MENU_TITLES = arrayOf(
                        "淘宝",
                        "京东",
                        "拼多多",
                        "唯品会",
                        "飞猪",
                        "火车票",
                        "飞机票",
                        "苏宁易购",
                        "网易严选",
                        "当当网"
                    )
                    MENU_ICONS = arrayOf(
                        R.drawable.ico_taobao,
                        R.drawable.ico_jdgw,
                        R.drawable.ico_pdd,
                        R.drawable.ico_wph,
                        R.drawable.ico_fz,
                        R.drawable.ico_point_traint,
                        R.drawable.ico_point_air,
                        R.drawable.ico_snyg,
                        R.drawable.ico_wyyx,
                        R.drawable.ico_dd
                    )
                    MENU_POPS = arrayOf(
                        "返积分",
                        "返积分",
                        "返积分",
                        "返积分",
                        "返积分",
                        "返25%积分",
                        "返25%积分",
                        "返积分",
                        "返积分",
                        "返积分"
                    )
                }
                else -> {
                    MENU_TITLES = arrayOf(
                        "淘宝",
                        "京东",
                        "拼多多",
                        "飞猪",
                        "火车票",
                        "飞机票"
                    )
                    MENU_ICONS = arrayOf(
                        R.drawable.ico_taobao,
                        R.drawable.ico_jdgw,
                        R.drawable.ico_pdd,
                        R.drawable.ico_fz,
                        R.drawable.ico_point_traint,
                        R.drawable.ico_point_air
                    )
                    MENU_POPS = arrayOf(
                        "返积分",
                        "返积分",
                        "返积分",
                        "返积分",
                        "返25%积分",
                        "返25%积分"
                    )
                }
            }
        } else {
            when (UserSession.getUserType()) {
                0 -> {
                    MENU_TITLES = arrayOf("考拉海选", "1688")
                    MENU_ICONS = arrayOf(
                        R.drawable.ico_kl,
                        R.drawable.ico_1688
                    )
                    MENU_POPS = arrayOf(
                        "返积分",
                        "返积分"
                    )
                }
                else -> {
                    // Empty arrays make getItemCount return 0, so this page shows no cells.
                    MENU_TITLES = arrayOf()
                    MENU_ICONS = arrayOf()
                    MENU_POPS = arrayOf()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return MenuViewHolder(inflater.inflate(R.layout.item_menu, parent, false))
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        holder.itemView.findViewById<ImageView>(R.id.item_menu_icon).setImageResource(
            MENU_ICONS[position])
        holder.itemView.findViewById<TextView>(R.id.item_menu_title).text = MENU_TITLES[position]
        holder.itemView.findViewById<TextView>(R.id.tv_pop).text = MENU_POPS[position]
        // The click target is chosen by comparing title text, not by index, so reordering entries
        // keeps each target, but changing a title string sends that cell to the fallback toast.
        holder.itemView.setOnClickListener {
            if (MENU_TITLES[position].equals("淘宝")) {
                TaoBaoActivity.start(context)
            } else if (MENU_TITLES[position].equals("拼多多")) {
               PDDActivity.start(context)
            } else if (MENU_TITLES[position].equals("飞猪")) {
               FliggyActivity.start(context)
            } else if (MENU_TITLES[position].equals("京东")) {
               JDDogActivity.start(context)
            } else if (MENU_TITLES[position].equals("火车票")) {
               // The two travel titles open the same activity and differ only in the mode
               // argument, 1 or 2.
               TravelActivity.start(context,1)
            } else if (MENU_TITLES[position].equals("飞机票")) {
               TravelActivity.start(context,2)
            }else {
                // Every title without a branch above, such as the extra shops in the user type 0
                // lists, shows a coming-soon toast through ToastAction.
                toast("正在努力开发中...敬请期待后续版本!")
            }
        }
    }
    var mOpenAppAction = OpenAppAction { status ->
        mHandler!!.post { showStatusToast(status, context) }
    }

    // Status codes reported by the JD SDK when opening its app
    private fun showStatusToast(status: Int, mContext: Context) {
        // Any status other than 1000, 4 or 5 shows nothing.
        when (status) {
            1000 -> Toast.makeText(
                mContext, " ,code=$status", Toast.LENGTH_SHORT
            ).show()
            4 -> Toast.makeText(
                mContext, "您未安装京东app ,code=$status", Toast.LENGTH_SHORT
            ).show()
            5 -> Toast.makeText(
                mContext, "url不在白名单 ,code=$status", Toast.LENGTH_SHORT
            ).show()
        }
    }


    override fun getItemCount(): Int {
        // The count comes from the title array alone, which is why the icon and pop arrays must be
        // at least as long.
        return MENU_TITLES.size
    }

    /**
     * The holder keeps no view references; the cell's views are looked up with findViewById on
     * every bind.
     */
    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
