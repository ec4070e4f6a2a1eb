/*
 * Builds a bottom-sheet dialog that lists cart entries with a total count and a close icon. The
 * caller fills it through setList and receives close clicks through setListener. Views are found
 * lazily from bottom_car_order, which init sets first. Closing is left to the listener's onClose,
 * because this builder does not dismiss the dialog itself.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.CarBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import app.util2.AppUtils2.trimTrailingZeros

class CarOrderDetailDialig {
    class Builder(context: Context) :
        BaseDialog.Builder<Builder?>(context),
        View.OnLayoutChangeListener,
        Runnable {
        private val sumView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_sum)
        }
        /**
         * This view is resolved on first access. init reaches it through setOnClickListener after
         * setContentView, so the lookup finds it.
         */
        private val finishView: ImageView? by lazy {
            findViewById<ImageView>(R.id.iv_finsh)
        }

        private val listView: RecyclerView? by lazy {
            findViewById<RecyclerView?>(R.id.list)
        }

        /**
         * Null means close clicks do nothing.
         */
        private var listener: OnListener<Any?>? = null

        private var adapter : SuperAdapter? =null




        /**
         * init sets this to 1, and nothing in this builder reads it.
         */
        var mode = 0


        /**
         * setContentView must come first, since the lazy views call findViewById.
         */
        init {
            setContentView(R.layout.bottom_car_order)
            setAnimStyle(AnimAction.Companion.ANIM_BOTTOM)
            setOnClickListener(finishView)
            mode = 1

        }






        /**
         * sum is placed inside the label as given, so "3" shows 共3件. sumView is force-unwrapped,
         * so the layout must contain tv_sum. The method returns this for chaining.
         */
        fun setList(sum:String,list:MutableList<CarBean.MymShoppingCartDetailsEntity.MymShoppingCartDetailsEntity_2>):Builder{
        // 初始化数据
            sumView!!.text="共"+sum+"件"
            // A new adapter is built on each call, and it reads entries from list by position.
            adapter= object : SuperAdapter(context, list, R.layout.order_item_new) {
                @RequiresApi(Build.VERSION_CODES.M)
                override fun setWidget(holder: BaseViewHolder?, position: Int) {


                    // Each view is looked up on every bind and null-checked below, so an item
                    // layout without one of these ids just skips that field.
                    val imgProduct = holder!!.itemView.findViewById<ImageView>(R.id.img_product_order)
                    val tvGoodsTitle = holder.itemView.findViewById<TextView>(R.id.tv_order_goods_title)
                    val tvProductType = holder.itemView.findViewById<TextView>(R.id.tv_product_type)
                    val tvOrderPayPoints = holder.itemView.findViewById<TextView>(R.id.tv_order_pay_points)
                    val tvOrderGoodsNum = holder.itemView.findViewById<TextView>(R.id.tv_order_goods_num)


                    // 数据赋值
                    val data = list[position]
                    if (tvGoodsTitle != null) {
                        tvGoodsTitle.text = data.goodsInfo?.goodsTitle
                    }

                    if (tvProductType != null) {
                        tvProductType.text = data.selectGoodsSizeName
                    }

                    // A buyType of 2 shows the cash price with a ¥ prefix. Any other value,
                    // including null, shows payIntegral followed by 积分.
                    if (data.buyType == 2) {
                        if (tvOrderPayPoints != null) {
                            tvOrderPayPoints.text = "¥"+trimTrailingZeros(data.goodsInfo?.payPrice?.toString())
                        }
                    } else {
                        if (tvOrderPayPoints != null) {
                            tvOrderPayPoints.text = trimTrailingZeros(data.goodsInfo?.payIntegral?.toString())+"积分"
                        }
                    }

                    if (tvOrderGoodsNum != null) {
                        tvOrderGoodsNum.text = "x"+data.goodsNum?.toString()
                    }

                    if (imgProduct != null) {
                        // ico_no_image is shown while the image loads and if the load fails.
                        GlideApp.with(this@Builder.context).load(data.goodsInfo?.coverImg)
                            .placeholder(R.drawable.ico_no_image)
                            .error(R.drawable.ico_no_image)
                            .into(imgProduct)
                    }


                }

            }



            // If the list view is missing, no items appear, but the count text is already set.
            listView?.let {

                it.layoutManager= LinearLayoutManager(it.context)
                listView?.adapter = adapter
            }

            return this
        }



            /**
             * 设置点击监听
             */
        fun setListener(listener: OnListener<*>?): Builder {
            // This cast is unchecked, but neither callback uses T, so any OnListener is accepted.
            this.listener = listener as OnListener<Any?>?
            return this
        }



        @SingleClick
        override fun onClick(view: View) {
            // Only the close icon is handled here.
            if (view == finishView) {
                if (listener != null) {
                    listener!!.onClose(getDialog())
                }

            }


        }


        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
        }

        override fun run() {
        }

    }

    /**
     * T appears in no method signature, and this builder never calls onChange.
     */
    interface OnListener<T> {
        fun onChange(dialog: BaseDialog?, position: Int, count: Int, money: Double)

        /**
         * 点击完成按钮时回调
         */
        fun onClose(dialog: BaseDialog?)
    }

}
