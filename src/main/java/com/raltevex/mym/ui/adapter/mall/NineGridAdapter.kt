/*
 * Shows one page of a paged menu list in an AdapterView: data is the whole list, index is the page
 * number and pageSize the cells per page, so each position is offset into data by index *
 * pageSize. Each cell loads typeImg with Glide, using a fallback drawable for loading and errors,
 * and shows typeName.
 */
package com.raltevex.mym.ui.adapter.mall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.NineMenuBean
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class NineGridAdapter(context: Context, data: List<NineMenuBean>, index: Int, pageSize: Int) : BaseAdapter() {
    var index = index
    var context = context
    var data = data
    var pageSize = pageSize

    override fun getItem(position: Int): NineMenuBean {
        // Example: with pageSize 8, position 2 on page 1 reads data[10].
        return data[position + index * pageSize]
    }

    override fun getCount(): Int {
        // Example: 20 items and pageSize 8 give 8 cells on pages 0 and 1 and 20 - 16 = 4 on page
        // 2; index must be below the page count for the result to be a valid size.
        if (data.size > (index + 1) * pageSize) {
            return pageSize
        }
        return data.size - index * pageSize
    }

    override fun getItemId(position: Int): Long {
        return (position + index * pageSize).toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = getItem(position)
        // Reuses convertView when the AdapterView offers one and inflates a new cell only
        // otherwise.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.nine_memu_item, parent,false)
        val viewHolder: ViewHolder
        viewHolder = ViewHolder(view)
        viewHolder.itemView.setTag(viewHolder)

        GlideApp.with(context).load(item.typeImg)
            .placeholder(R.drawable.ico_no_image)
            .error(R.drawable.ico_no_image)
            .transform(MultiTransformation(CenterCrop(),CircleCrop()))
            .into(viewHolder.itemView.findViewById<ImageView>(R.id.menuIcon))
        viewHolder.itemView.findViewById<View>(R.id.menuIcon)
        viewHolder.itemView.findViewById<TextView>(R.id.menuName)
            .setText(item.typeName)
        return view
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
