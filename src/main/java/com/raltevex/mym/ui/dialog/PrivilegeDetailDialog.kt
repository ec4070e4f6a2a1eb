/*
 * Shows a goods item in a dialog that slides up from the bottom, with its image, name, points, a
 * struck-through price, a quantity stepper capped by stock, and an optional recharge input. The
 * caller calls bindBean to fill the views and set stock from a PrivilegeDetailBean, and
 * setListener to receive the result. Clicks go through onClick, either to updateGoodsNum or to the
 * listener callbacks. goodsNum and stock are shared state, so bindBean must run before the user
 * steps the quantity; otherwise stock stays 0 and every increase is refused.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.widget.view.RegexEditText
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.PrivilegeDetailBean
import com.raltevex.mym.http.model.bean.XBAttachInfoEntity

import app.util2.AppUtils2

/*
Description:自定义底部弹窗
 */
class PrivilegeDetailDialog  {
    class Builder(context: Context)
        :BaseDialog.Builder<Builder>(context),View.OnLayoutChangeListener,Runnable {
        private val rechargeView by lazy{
            findViewById<TextView>(R.id.recharge)
        }
        private val editRechargeView by lazy{
            findViewById<RegexEditText>(R.id.edit_recharge)
        }
        private val goodsNumView by lazy{
            findViewById<TextView>(R.id.tv_goods_num)
        }
        private val closeBottomView by lazy{
            findViewById<ImageView>(R.id.img_close_bottom)
        }
        private val increaseGoodsView by lazy{
            findViewById<ImageView>(R.id.tv_increase_goods_num)
        }

        private val reduceGoodsView by lazy{
            findViewById<ImageView>(R.id.tv_reduce_goods_num)
        }
        private val bottomGoodsImageView by lazy{
            findViewById<ImageView>(R.id.img_bottom_goods)
        }
        private val bottomGoodsNameView by lazy{
            findViewById<TextView>(R.id.tv_bottom_goods_name)
        }
        private val bottomGoodsPointsView by lazy{
            findViewById<TextView>(R.id.tv_bottom_goods_points)
        }

        private val goodsPriceView by lazy{
            findViewById<TextView>(R.id.tv_goodsprice)
        }

        private val buyView by lazy{
            findViewById<TextView>(R.id.tv_buy)
        }


        private var listener: OnListener<Any>? = null

        private var inputHint:String? =null
        /**
         * Holds 0 until bindBean runs, and at 0 the increase branch always shows the stock toast.
         */
        private var stock:Int = 0
        private var attachInfos:List<XBAttachInfoEntity> = ArrayList()
        /**
         * Quantity floor is 1; decreasing below it is refused.
         */
        private var goodsNum:Int = 1


        init {
            setContentView(R.layout.bottom_privilege_exchange)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            // Reading these lazy views calls findViewById, so this must come after setContentView
            // or the lookups find nothing.
            setOnClickListener(
                reduceGoodsView,
                increaseGoodsView,
                buyView,
                closeBottomView
            )

        }

        fun getGoodsNum():Int{
            return goodsNum
        }

        /**
         * Changes only the counter, not goodsNumView, and onConfirm reports the view's text, so a
         * value set here is shown and sent only after the next successful step.
         */
        fun setGoodsNum(num:Int){
            goodsNum = num
        }

        fun bindBean(item: PrivilegeDetailBean):Builder{
            // With no attach entries the recharge label and input are hidden, which also turns off
            // the empty-input check in onClick.
            if(item.attach.isNullOrEmpty()){
                rechargeView?.visibility = View.GONE
                editRechargeView?.visibility = View.GONE
            }else{
                // Only the first attach entry supplies the label title and the input hint.
                attachInfos = item.attach as MutableList<XBAttachInfoEntity>
                rechargeView?.text = attachInfos[0].title.toString()
                editRechargeView?.hint = attachInfos[0].hint.toString()
            }
            // A null stock throws here, after the recharge views have already been updated.
            stock = item.stock!!
            // The image is loaded only while the builder has an activity.
            activity?.let {
                GlideApp.with(it)
                    .load(item.imgurl)
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(bottomGoodsImageView!!)
            }

            bottomGoodsNameView?.text = item.goodsname
            bottomGoodsPointsView?.text = AppUtils2.trimTrailingZeros(item.goodsIntegral.toString())  + "积分"
            goodsPriceView?.text = "¥" + AppUtils2.trimTrailingZeros(item.goodsprice.toString())
            // Assigning flags replaces every existing paint flag with the strike-through flag
            // alone.
            goodsPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG

            return this
        }


        fun setListener(listener: OnListener<*>?): Builder {
            // The type argument is dropped; neither callback uses T.
            this.listener = listener as OnListener<Any>?
            return this
        }

        /**
         * For example, with stock 3 and goodsNum 2, an increase gives 3; a second increase toasts
         * and returns. With goodsNum 1, a decrease toasts. Both early returns leave goodsNumView
         * unchanged.
         */
        fun updateGoodsNum(isIncrease: Boolean) {
            if (isIncrease) {
                if (stock>goodsNum) {
                    goodsNum++
                }else{
                    Toast.makeText(
                        context,
                        "超过商品库存~", Toast.LENGTH_SHORT
                    ).show()
                    return
                }
            } else if (goodsNum > 1) {
                goodsNum--
                Log.d("goodsNum2",goodsNum.toString())
            }else{
                Toast.makeText(
                    context,
                    "已是最低商品数量~", Toast.LENGTH_SHORT
                ).show()
                return
            }
            goodsNumView?.text = goodsNum.toString()
            Log.d("goodsNum3",goodsNum.toString())

        }

        @SingleClick
        override fun onClick(view: View) {
            when (view) {
                reduceGoodsView -> {
                    updateGoodsNum( false)
                }

                increaseGoodsView -> {
                    updateGoodsNum( true)

                }
                buyView -> {
                    // Buying is blocked only when the input is shown and empty, for example when
                    // an attach entry exists and no phone number was typed.
                    if (editRechargeView?.visibility == View.VISIBLE && editRechargeView?.text.toString() == ""){
                        Toast.makeText(context,"请输入手机号",Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Sends the displayed quantity text and the raw input. The dialog is not
                    // dismissed here, so the listener decides whether to close it.
                    listener?.onConfirm(
                        getDialog(),
                        goodsNumView?.text.toString(),
                        editRechargeView?.text.toString()
                    )

                }
                closeBottomView -> {
                    // Only notifies the listener; this branch does not close the dialog.
                    listener?.onCancel(getDialog())

                }
            }
        }

        /**
         * Layout changes are ignored.
         */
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

        /**
         * Does nothing when run.
         */
        override fun run() {

        }
    }

    /*内部接口*/
    interface OnListener<T> {

        /**
         * 取消时回调
         */
        fun onCancel(dialog: BaseDialog?)
        /**
         * 点击确定时回调
         */
        fun onConfirm(dialog: BaseDialog?, goodsNum : String, phone: String)

    }
}
