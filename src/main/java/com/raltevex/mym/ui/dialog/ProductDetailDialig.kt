/*
 * Builds a dialog, shown with the bottom animation style, where the user chooses how to pay for a
 * product (points, cash or both), picks a size and a quantity, and then confirms, adds to cart or
 * closes. Builder holds the shared state: payType, the per-unit cashPrice and pointsPrice,
 * quantity and maxQuantity. setGoodsInfo, setPaymentTags and setGoodsSizes fill that state in.
 * onClick and the tag and size callbacks read it to refresh the labels and to call OnListener.
 * Prices stay per unit and are multiplied by quantity only when a total is displayed.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.graphics.Paint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.GoodsSizeBean
import com.raltevex.mym.ui.adapter.mall.GoodsSizeAdapter
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

import app.util2.AppUtils2
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class ProductDetailDialig {
    /**
     * Callbacks receive the quantity and a unit price, never a total. The payType codes follow the
     * tag handler: 0 is points/cash, 1 is points only and 2 is cash.
     */
    interface OnListener<T> {
        fun onConfirm(dialog: BaseDialog?, quantity: Int, payType: Int, pointsPrice: Double)

        fun onSizeSelected(dialog: BaseDialog?, bean: SelectGoodsSizeForm, quantity: Int, payType: Int, cashPrice: Double)
        fun onAddToCart(dialog: BaseDialog?, quantity: Int, payType: Int, cashPrice: Double)
        fun onClose(dialog: BaseDialog?)
    }

    class Builder(context: Context) : BaseDialog.Builder<Builder>(context),
        View.OnLayoutChangeListener, Runnable {

        /**
         * Each lookup runs on first read and caches that result, even when it is null. The layout
         * must therefore be set before any of these views is first read.
         */
        private val tagExchangeLayout by lazy { findViewById<TagFlowLayout?>(R.id.tag_exchange_mothod) }
        private val confirmButton by lazy { findViewById<TextView?>(R.id.tv_confirm_exchange) }
        private val addCartButton by lazy { findViewById<TextView?>(R.id.tv_add_cart) }
        private val exchangeMethodView by lazy { findViewById<TextView?>(R.id.exchange_method) }
        private val cashOrPointsView by lazy { findViewById<TextView?>(R.id.tv_points_cash) }

        private val goodsTitleView by lazy { findViewById<TextView?>(R.id.tv_search_product_name) }
        private val payPointsView by lazy { findViewById<TextView?>(R.id.tv_pay_points) }
        private val payPointsOldView by lazy { findViewById<TextView?>(R.id.tv_pay_points_old) }
        private val goodsImageView by lazy { findViewById<ImageView?>(R.id.image_goods) }
        private val payCashPointsView by lazy { findViewById<TextView?>(R.id.tv_pay_cash_points) }
        private val closeView by lazy { findViewById<AppCompatImageView?>(R.id.img_close_bottom) }

        private val goodsSizeRecycler by lazy { findViewById<RecyclerView?>(R.id.rv_goods_size) }
        private val addAmountView by lazy { findViewById<TextView?>(R.id.tv_add_amount) }
        private val productAmountView by lazy { findViewById<TextView?>(R.id.tv_product_amount) }
        private val reduceAmountView by lazy { findViewById<TextView?>(R.id.tv_reduce_amount) }

        private var tags: List<String>? = null
        /**
         * Only setGoodsInfo sets this. Until that call, the add button cannot raise quantity.
         */
        private var maxQuantity: Int = 0
        /**
         * Both prices are per unit. Totals multiply them by quantity at display time.
         */
        private var cashPrice= 0.0
        private var pointsPrice = 0.0
        /**
         * The plus and minus buttons keep this between 1 and maxQuantity. setQuantity bypasses
         * both bounds and does not refresh the labels.
         */
        private var quantity = 0
        private var tagAdapter: TagAdapter<String>? = null
        private var goodsSizes: List<SelectGoodsSizeForm>? = null

        private var listener: OnListener<*>? = null
        /**
         * 0 means points/cash, 1 means points only and 2 means cash, as set by the payment tag
         * handler.
         */
        private var payType: Int = 0
        private var goodsSizeAdapter: GoodsSizeAdapter? = null

        init {
            // The layout must be set before the click registration below first reads the lazy
            // views, so that they resolve against this layout.
            setContentView(R.layout.bottom_exchange)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setOnClickListener(confirmButton, addCartButton, closeView, addAmountView, productAmountView, reduceAmountView)
            // A new dialog starts at one item with points-only payment. setGoodsInfo and
            // setPaymentTags can later replace the payType.
            quantity = 1
            payType = 1
        }

        /**
         * A null listener is allowed, and every callback is then skipped through the safe calls.
         */
        fun setListener(listener:OnListener<*>?): Builder {
            this.listener= listener
            return this
        }

        override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

        }

        override fun run() {

        }

        fun getQuantity(): Int {
            return quantity
        }
        fun setQuantity(quantity: Int) {
            this.quantity = quantity
        }

        /**
         * Each branch compares the clicked view by identity with the cached lazy views, so only
         * those exact instances are matched.
         */
        @SingleClick
        override fun onClick(view: View) {
            if (view === confirmButton) {
                // Only payType 1 reports points with pointsPrice. Every other value, 0 included,
                // is reported as type 2 with cashPrice.
                if (payType == 1) {
                    //积分兑换
                    listener?.onConfirm(getDialog(), quantity,  1, pointsPrice)
                } else {
                    //现金购买
                    listener?.onConfirm(getDialog(), quantity, 2, cashPrice)
                }
            } else if (view === addCartButton) {
                // Here payType 0 is grouped with points. Only a payType outside 0 and 1 is passed
                // through unchanged with cashPrice.
                if (payType == 0 || payType == 1) {
                    //仅积分兑换
                    listener?.onAddToCart(getDialog(), quantity, 1, pointsPrice)
                } else {
                    //现金购买
                    listener?.onAddToCart(getDialog(), quantity, payType, cashPrice)
                }
            } else if (view === closeView) {
                //关闭兑换Dialog
                listener?.onClose(getDialog())
            } else if (view === addAmountView) {
                //数量加一
                if (quantity >= maxQuantity) {
                    // The increase stops once quantity reaches or exceeds maxQuantity, so the
                    // count can rise only while it is below it. A maxQuantity of 0 blocks it.
                    Toast.makeText(getContext(), "无法再增加了！", Toast.LENGTH_SHORT).show()
                    return
                }
                // With maxQuantity 3 and quantity 2, one tap gives 3. The next tap hits the guard
                // above and shows the toast.
                quantity++
                productAmountView!!.setText(quantity.toString())
                updateTotal()
            } else if (view === reduceAmountView) {
                //数量减一
                if (quantity==1){
                    Toast.makeText(getContext(), "无法再减少了！", Toast.LENGTH_SHORT).show()
                    return
                }
                quantity--
                productAmountView!!.setText(quantity.toString())
                updateTotal()
            }
        }

        /**
         * Inflates one select_tv text view per payment label. The flow layout is passed only for
         * layout params, with attachToRoot false, so TagFlowLayout adds the view itself.
         */
        class PaymentTagAdapter(datas:List<String>, private val inflater: LayoutInflater, private val dialog:Builder) : TagAdapter<String>(datas) {

            override fun getView(parent: FlowLayout, position: Int, content: String): View {
                val tv = inflater.inflate(R.layout.select_tv, dialog.tagExchangeLayout, false) as TextView
                tv.text = content
                return tv
            }
        }

        /**
         * Recomputes the total as unit price times quantity, e.g. 12.5 * 3 = 37.5 before it is
         * formatted by a.m. Type 0 shows both totals, as the tag click does. Any value outside 0..2
         * leaves the labels unchanged.
         */
        fun updateTotal() {
            // Quantity changes call this, so after a plus or minus tap the total follows whichever
            // mode the last tag click or setGoodsInfo chose.
            when (payType) {
                0 -> {
                    cashOrPointsView?.setText("积分/现金")
                    // With pointsPrice 100.0, cashPrice 12.5 and quantity 2, the strings "200.0"
                    // and "25.0" each go through trimTrailingZeros and are joined around the
                    // points/¥ separator.
                    payCashPointsView!!.text = (AppUtils2.trimTrailingZeros((pointsPrice * quantity).toString()) + "积分/¥" + AppUtils2.trimTrailingZeros((cashPrice * quantity).toString()))
                }
                1 -> {
                    cashOrPointsView?.setText("积分")
                    payCashPointsView!!.text = (AppUtils2.trimTrailingZeros((pointsPrice * quantity).toString()) + "积分")
                }
                2 -> {
                    cashOrPointsView?.setText("现金")
                    payCashPointsView!!.text = ("¥" + AppUtils2.trimTrailingZeros((cashPrice * quantity).toString()))
                }
            }
        }

        fun setConfirmText(text: CharSequence?): Builder {
            confirmButton?.text = text
            return this
        }

        //设置商品支持兑换方式的点击
        fun setPaymentTags(paymentTagText: List<String>): Builder {
            // The handler matches on label text rather than position order. A label other than the
            // three known ones leaves payType and every view unchanged.
            tagExchangeLayout!!.setOnTagClickListener { view, position, _ ->
                when (paymentTagText[position]) {
                    "积分/现金" -> {
                        cashOrPointsView?.text = "积分/现金"
                        // Points/cash updates only the mode label and the total. The unit-price
                        // view and the confirm text keep whatever the previous mode set.
                        payType = 0
                        payCashPointsView?.text = (AppUtils2.trimTrailingZeros((pointsPrice * quantity).toString()) + "积分/¥" + AppUtils2.trimTrailingZeros((cashPrice * quantity).toString()))
                    }
                    "积分" -> {
                        cashOrPointsView?.text= "积分"
                        payType = 1
                        //  设置合计为兑换积分
                        payCashPointsView!!.text=(AppUtils2.trimTrailingZeros((pointsPrice * quantity).toString()) + "积分")
                        // This shows the unit price, while the line above shows unit price times
                        // quantity.
                        payPointsView?.text=(AppUtils2.trimTrailingZeros("$pointsPrice") + "积分")
                        //按钮改为兑换
                        confirmButton?.text = "确认兑换"
                    }
                    "现金" -> {
                        cashOrPointsView?.text = "现金"
                        payType = 2
                        //合计和支付均改为现金
                        payCashPointsView!!.text= ("¥" + AppUtils2.trimTrailingZeros((cashPrice * quantity).toString()))
                        //支付展示改为现金
                        payPointsView?.setText("¥" + AppUtils2.trimTrailingZeros("$cashPrice"))
                        //按钮改为购买
                        confirmButton?.text = ("确认购买")
                    }
                }
                true
            }
            val inflater = LayoutInflater.from(getContext())
            // The adapter is built after the click handler is attached and keeps the label list
            // for getView.
            tagAdapter = PaymentTagAdapter(paymentTagText, inflater, this)
            tagExchangeLayout!!.setAdapter(tagAdapter)
            // This marks the first tag as selected in the flow layout.
            tagAdapter!!.setSelectedList(0)
            // This resets to points regardless of which label comes first. If it is called after
            // setGoodsInfo, it overrides the payType that call stored.
            payType =1 //默认显示积分兑换
            return this
        }

        fun setExchangeOptions(exchangeMethodText: List<String>): Builder {
            return this
        }

        fun setExchangeTags(tagText: List<String>): Builder {
            val inflater = LayoutInflater.from(getContext())
            return this
        }

        fun setGoodsSizes(goodsSizeBean: List<GoodsSizeBean>): Builder {
            // Each call builds a new adapter, so an earlier adapter and its listener are replaced.
            goodsSizeAdapter = GoodsSizeAdapter(getContext())
            goodsSizeAdapter?.setData(goodsSizeBean)
            goodsSizeRecycler?.adapter = this.goodsSizeAdapter
            goodsSizeAdapter?.listener = object : GoodsSizeAdapter.OnListener<Any> {
                override fun onSelected(bean: SelectGoodsSizeForm) {
                    // The size callback forwards the current quantity and payType with a unit
                    // price: pointsPrice for 0 and 1, cashPrice for 2. Any other payType sends
                    // nothing.
                    when (payType) {
                        0,1 -> {
                            Log.e("goodsNum----Event", quantity.toString())

                            listener?.onSizeSelected(getDialog(), bean, quantity, payType, pointsPrice)
                        }
                        2 -> {
                            listener?.onSizeSelected(getDialog(), bean, quantity, payType, cashPrice)
                        }
                    }

                }

            }
            return this
        }

        /**
         * cashPrice, pointsPrice, payType and maxQuantity must be non-null, because each is read
         * with !!. title, oldCashPrice and imgUrl are used as given.
         */
        fun setGoodsInfo(title: String?, cashPrice: Double?, pointsPrice: Double?,oldCashPrice: Double?,payType:Int?,maxQuantity:Int?,imgUrl:String?): Builder {
            this.goodsTitleView?.text = title
            this.maxQuantity = maxQuantity!!
            this.cashPrice = cashPrice!!
            this.pointsPrice = pointsPrice!!
            this.payType = payType!!
            // The old price always appears as cash, and the paint flag set next draws it struck
            // through.
            payPointsOldView?.text = ("¥" + AppUtils2.trimTrailingZeros("$oldCashPrice"))
            payPointsOldView?.paint!!.flags=(Paint.STRIKE_THRU_TEXT_FLAG)
            // Modes 0 and 1 both get the points labels. Both totals show the unit price alone,
            // because quantity is applied only when updateTotal runs after a plus or minus tap.
            when (payType) {
                0, 1 -> {
                    cashOrPointsView?.setText("积分")
                    payPointsView?.setText(AppUtils2.trimTrailingZeros("$pointsPrice") + "积分")
                    payCashPointsView!!.text = (AppUtils2.trimTrailingZeros("$pointsPrice") + "积分")
                    confirmButton?.setText("确认兑换")
                }
                2 -> {
                    cashOrPointsView?.text = ("现金")
                    payPointsView?.text = ("¥" + AppUtils2.trimTrailingZeros("$cashPrice"))
                    payCashPointsView!!.text = ("¥" + AppUtils2.trimTrailingZeros("$cashPrice"))
                    confirmButton?.text = ("确认购买")
                }
            }

            // The image is center-cropped and then circle-cropped. The same no-image drawable
            // serves as the placeholder and the error image.
            GlideApp.with(getContext())
                .load(imgUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .transform(com.bumptech.glide.load.MultiTransformation(CenterCrop(), CircleCrop()))
                .into(goodsImageView!!)
            return this
        }
    }
}
