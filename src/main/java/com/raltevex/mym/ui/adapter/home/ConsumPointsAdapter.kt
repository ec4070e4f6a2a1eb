/*
 * Supplies a fixed list of points-earning rows to a RecyclerView, each showing a title, a
 * description and an icon in the item_earn_points layout. Three parallel arrays are filled once at
 * construction and read by adapter position during binding, so the item count and every bind
 * depend on the arrays having equal length.
 */
package com.raltevex.mym.ui.adapter.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.raltevex.mym.R

class ConsumPointsAdapter(context: Context) : RecyclerView.Adapter<ConsumPointsAdapter.MenuViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Drives getItemCount, so MENU_CONTENT and MENU_ICONS must hold at least as many entries or
     * binding a row throws an index exception.
     */
    private lateinit var MENU_TITLES:Array<String>
    private lateinit var MENU_CONTENT:Array<String>
    private lateinit var MENU_ICONS:Array<Int>

    /**
     * Fills the lateinit arrays during construction so they are set before RecyclerView first
     * calls getItemCount.
     */
    init { buildData() }

    private fun buildData(){
        MENU_TITLES = arrayOf(
            "\u522b\u6002\u9e2d",
            "\u522b\u6002\u9e2d\u5e84\u56ed",
            "\u7279\u60e0\u52a0\u6cb9",
            "\u52a0\u6cb9\u5361\u5145\u503c",
            "\u81ea\u8425\u5546\u57ce",
            "\u5408\u4f5c\u95e8\u5e97",
            "\u7ebf\u4e0a\u8d2d\u7269")
        MENU_CONTENT = arrayOf(
            "\u6d88\u8d39\u9001\u79ef\u5206",
            "\u73a9\u6e38\u620f\u8d5a\u79ef\u5206",
            "\u52a0\u6cb9\u9001\u79ef\u5206",
            "\u5145\u503c\u9001\u79ef\u5206",
            "\u6d88\u8d39\u9001\u79ef\u5206",
            "\u6d88\u8d39\u9001\u79ef\u5206",
            "\u6d88\u8d39\u9001\u79ef\u5206")
        // Every row uses the same round logo; the array keeps seven entries to line up with the
        // seven titles.
        MENU_ICONS =  arrayOf(
            R.mipmap.ic_duck_round_logo,
            R.mipmap.ic_duck_round_logo,
            R.mipmap.ic_duck_round_logo,
            R.mipmap.ic_duck_round_logo,
            R.mipmap.ic_duck_round_logo,
            R.mipmap.ic_duck_round_logo,
            R.mipmap.ic_duck_round_logo)
    }

    override fun getItemCount(): Int { return MENU_TITLES.size }


    /**
     * RecyclerView only asks for positions from 0 to getItemCount minus one, so the three array
     * reads stay in range while the arrays match in length.
     */
    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val tvName = holder.itemView.findViewById<TextView>(R.id.tv_earn_name)
        tvName.text = MENU_TITLES[position]
        val imgIcon = holder.itemView.findViewById<AppCompatImageView>(R.id.img_earn_points_logo)
        imgIcon.setImageResource(MENU_ICONS[position])
        val tvContent = holder.itemView.findViewById<TextView>(R.id.tv_earn_points_content)
        tvContent.text = MENU_CONTENT[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the row's layout params are resolved against it.
        return MenuViewHolder(inflater.inflate(R.layout.item_earn_points, parent, false))
    }

    inner class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
