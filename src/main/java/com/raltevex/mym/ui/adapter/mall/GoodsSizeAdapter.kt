/*
 * Shows each GoodsSizeBean as a list row with a title and a TagFlowLayout of its sub-sizes, and
 * reports the chosen sub-size through listener. Binding a row fills the tags, marks the first tag
 * selected and at once sends a SelectGoodsSizeForm built from that first entry. Later tag taps
 * overwrite the same form and id list and send it again. Set listener before rows are bound, or
 * the default selection is not reported.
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
import com.raltevex.mym.http.model.bean.GoodsSizeBean
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class GoodsSizeAdapter(context: Context) : AppAdapter<GoodsSizeBean>(context) {

    /**
     * Called on every row bind and on every tag tap. While null, selections are shown but not
     * reported.
     */
    var listener: OnListener<*>? = null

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
         * Holds the sub-sizes of the row last bound, and the click handler indexes it by tag
         * position.
         */
        private var sizeList: List<GoodsSizeBean.SubMymGoodsSizeInfoListDTO> = ArrayList()
        override fun onBindView(position: Int) {
            titleView?.text = getItem(position).sizeName
            sizeList = getItem(position).subMymGoodsSizeInfoList as MutableList<GoodsSizeBean.SubMymGoodsSizeInfoListDTO>
            Log.e("sizeLit-------------", sizeList.size.toString())
            val inflater = LayoutInflater.from(context)
            goodsSizeTag?.run {
                // A new tag adapter is built on every bind, so a recycled holder shows only the
                // current row's sizes.
                val adapter = object : TagAdapter<GoodsSizeBean.SubMymGoodsSizeInfoListDTO>(sizeList) {
                    override fun getView(parent: FlowLayout?, position: Int, sizeInfoListDTO: GoodsSizeBean.SubMymGoodsSizeInfoListDTO?): View {
                        val tv = inflater.inflate(R.layout.select_tv, goodsSizeTag, false) as TextView
                        tv.text = sizeInfoListDTO?.sizeName
                        return tv
                    }
                }
                mAdapter = adapter
                setAdapter(adapter)
            }
            // Both objects are created per bind and captured by the click handler, so taps change
            // and resend this same form.
            val form = SelectGoodsSizeForm()
            val selectedIds: MutableList<String> = ArrayList()
            // The row needs at least one sub-size, since index 0 is read. The default is reported
            // on every bind, including rebinds after scrolling.
            mAdapter!!.setSelectedList(0) //默认选中第一条
            form.withGoodsSizeId("${sizeList[0].parentSizeId}")
            form.withGoodsSizeSelectName("${sizeList[0].sizeName}")
            selectedIds.add("${sizeList[0].id}")
            form.withSelectSubGoodsSizeId(selectedIds)
            listener?.onSelected(form)

            // Example: with S (id 5, parentSizeId 2) and M (id 6, parentSizeId 2), tapping
            // position 1 gives size id "2", name "M" and ids ["6"]. Clearing first keeps one id.
            goodsSizeTag!!.setOnTagClickListener { view, positionSon, parent ->
                Log.d("尺寸Id======", "${sizeList[positionSon].id}")
                Log.d("尺寸分类Id====", "${sizeList[positionSon].parentSizeId}")
                Log.d("尺寸分类Name======", "${sizeList[positionSon].sizeName}")
                Log.d("商品Id====", "${sizeList[positionSon].goodsId}")
                form.withGoodsSizeId("${sizeList[positionSon].parentSizeId}")
                form.withGoodsSizeSelectName("${sizeList[positionSon].sizeName}")
                selectedIds.clear()
                selectedIds.add("${sizeList[positionSon].id}")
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
