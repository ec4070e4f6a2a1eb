/*
 * Builds a bottom-sheet dialog where the user picks one express delivery option and gets back the
 * index of the picked option. setList scans the bean's list once to find the row that starts
 * ticked. It then binds each row's name, price, introduction and tick box through a SuperAdapter.
 * Tapping a row's box moves the shared `selected` index and redraws every row. The close icon
 * reports onCancel, and the submit button reports onSubmit with the current index. setList and
 * setListener must run after construction, because init sets the layout that the lazy views are
 * looked up in.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.http.model.bean.AppOrderExpressFeeBean
import com.raltevex.mym.ui.adapter.SuperAdapter
import app.util2.AppUtils2

class CarOrderDetail_KD_Dialig {
    interface OnListener<T> {

        /**
         * 点击提交的回调
         */
        fun onSubmit(dialog: BaseDialog?,index : Int)

        /**
         * 点击取消的回调
         */
        fun onCancel(dialog: BaseDialog?)

    }

    class Builder(context: Context) : BaseDialog.Builder<Builder?>(context), OnLayoutChangeListener,
        Runnable {


        private var listener: OnListener<Any?>? = null
        var type = 0
        var text: String = ""

        private val iv_finsh: ImageView? by lazy { findViewById(R.id.iv_finsh) }
        private val tv_submit: TextView? by lazy { findViewById(R.id.tv_submit) }

        private var adapter: SuperAdapter? = null
        var selected: Int = 0
        fun setList(data: AppOrderExpressFeeBean): CarOrderDetail_KD_Dialig.Builder{
            // If several entries have Is_select set, the last one wins: flags [false, true, true]
            // give selected = 2. If none is set, selected keeps its earlier value, which starts at
            // 0. A null list throws at the `!!`.
            for (i in 0 until data.expressFeeDetailsList!!.size) {
                if (data.expressFeeDetailsList!![i].Is_select) {
                    selected = i
                }
            }
            // Every `position` passed to setWidget indexes the same expressFeeDetailsList that the
            // adapter was given.
            adapter = object : SuperAdapter(getContext(), data.expressFeeDetailsList, R.layout.item_order_kd) {
                @RequiresApi(23)
                override fun setWidget(holder: SuperAdapter.BaseViewHolder?, position: Int) {
                    val t_name = holder!!.itemView.findViewById<TextView>(R.id.t_name)
                    val t_price = holder.itemView.findViewById<TextView>(R.id.t_price)
                    val t_order_state = holder.itemView.findViewById<TextView>(R.id.t_order_state)
                    val tv_box = holder.itemView.findViewById<TextView>(R.id.tv_box)

                    t_name.text = data.expressFeeDetailsList!![position].logisticsCompanyName
                    // The fee is shown as "¥" followed by its string form after it passes through
                    // AppUtils2.trimTrailingZeros.
                    t_price.text = "¥"+AppUtils2.trimTrailingZeros(data.expressFeeDetailsList!![position].totalExpressFee.toString())
                    t_order_state.text = data.expressFeeDetailsList!![position].expressFeeIntroduce

                    // Each bind sets one of the two drawables explicitly, so a recycled row view
                    // never keeps the previous row's tick.
                    if (selected==position){
                        tv_box.setBackground(getDrawable(R.drawable.ico_kd_box2))
                    }else{
                        tv_box.setBackground(getDrawable(R.drawable.ico_kd_box))
                    }
                    // The lambda captures this row's position at bind time. Tapping the row that
                    // is already selected returns early without a refresh. Any other tap moves the
                    // selection and rebinds all rows, so the old box and the new box both redraw.
                    tv_box.setOnClickListener {
                        if (selected==position){
                            return@setOnClickListener
                        }
                        selected=position
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
            // listView is resolved lazily on first use here, so it must exist in
            // bottom_car_order_kd, which init has already set.
            listView?.setLayoutManager(LinearLayoutManager(listView?.getContext()))
            listView?.setAdapter(adapter)
            return this
        }
        var mode = 1
        private val listView: RecyclerView? by lazy { findViewById(R.id.list_view) }

        fun setListener(listener: OnListener<out Any?>?): CarOrderDetail_KD_Dialig.Builder {
            this.listener = listener as OnListener<Any?>?
            return this
        }

        /**
         * This method calls no dismiss, so the listener decides whether the dialog closes. Submit
         * reports the index that is ticked at the moment of the click.
         */
        @SingleClick
        override fun onClick(view: View) {

            if (view == iv_finsh) {
                if (listener != null) {
                    listener?.onCancel(getDialog())
                }
            } else if (view == tv_submit) {
                listener?.onSubmit(getDialog(), selected)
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

        /**
         * The content view must be set before setOnClickListener. That call reads iv_finsh and
         * tv_submit, whose lazy lookups search the layout set here.
         */
        init {
            setContentView(R.layout.bottom_car_order_kd)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setOnClickListener(iv_finsh, tv_submit)
        }
    }
}
