/*
 * Shows each size group of a goods detail as a list row with a title and a TagFlowLayout of plain
 * size-name strings, and reports the choice through listener. On bind, the first name is
 * preselected and sent at once in a SelectGoodsSizeForm, and each tag tap rewrites that same form
 * and resends it. Because entries are bare strings, each name serves as goods size id, display
 * name and sub-size id alike.
 */
package com.raltevex.mym.ui.adapter.mall

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.model.bean.MYMUniBuyGoodsDetailsBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class LuxuryGoodsSizeAdapter(context: Context) : AppAdapter<MYMUniBuyGoodsDetailsBean.GoodsSourceAreaInfoEntity.MYMUniBuyGoodsSizeInfoEntity>(context) {

    /**
     * Declared as OnListener<Any>, so an implementation must use that type argument. While null,
     * choices are not reported.
     */
    var listener: OnListener<Any>? = null

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.goods_size_item) {
        private var mAdapter: TagAdapter<*>? = null
        private val titleView by lazy { findViewById<TextView>(R.id.tv_select_title) }
        internal val goodsSizeTag by lazy { findViewById<TagFlowLayout>(R.id.tag_goods_sizes) }
        /**
         * Holds the names of the group last bound, and the click handler indexes it by tag
         * position.
         */
        private var sizeList: List<String> = ArrayList()
        override fun onBindView(position: Int) {
            titleView?.text = getItem(position).sizeName
            sizeList = getItem(position).subSizeNameList as MutableList<String>
            Log.e("sizeLit-------------", sizeList.size.toString())
            val inflater = LayoutInflater.from(context)
            goodsSizeTag?.run {
                // Rebuilt on every bind so a recycled holder shows only the current group's names,
                // each as a select_tv TextView.
                val adapter = object : TagAdapter<String>(sizeList) {
                    override fun getView(parent: FlowLayout?, position: Int, t: String): View {
                        val tv = inflater.inflate(R.layout.select_tv, goodsSizeTag, false) as TextView
                        tv.text = t
                        return tv
                    }
                }
                mAdapter = adapter
                setAdapter(adapter)
            }
            // Created per bind and captured by the click handler, so every tap in this row resends
            // the same form object.
            val form = SelectGoodsSizeForm()
            val selectedIds: MutableList<String> = ArrayList()
            // Index 0 is read, so each group needs at least one name. The default is reported on
            // every bind.
            mAdapter!!.setSelectedList(0) //默认选中第一条
            form.withGoodsSizeId(sizeList[0])
            form.withGoodsSizeSelectName(sizeList[0])
            selectedIds.add(sizeList[0])
            form.withSelectSubGoodsSizeId(selectedIds)
            listener?.onSelected(form)

            // Example: with names ["EU 38", "EU 39"], tapping position 1 sets id, name and the
            // one-element id list all to "EU 39". Clearing the list first keeps only one name in
            // it.
            goodsSizeTag!!.setOnTagClickListener { view, positionSon, parent ->
                Log.d("尺寸Id======", sizeList[positionSon])
                form.withGoodsSizeId(sizeList[positionSon])
                form.withGoodsSizeSelectName(sizeList[positionSon])
                selectedIds.clear()
                selectedIds.add(sizeList[positionSon])
                form.withSelectSubGoodsSizeId(selectedIds)
                listener?.onSelected(form)
                true
            }
        }
    }

    interface OnListener<T> {

        fun onSelected(form: SelectGoodsSizeForm)
    }
}
