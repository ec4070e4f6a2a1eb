/*
 * Builds a bottom-sheet dialog for buying a product with cash or exchanging it for points, then
 * reports the user's choices to a listener. The caller sets up the product, price, pay mode, tags
 * and sizes through the chained setters. The shared fields amount, payType, cashPrice, pointsPrice
 * and pointsRate drive every price label, and any of the setters, tag clicks or plus/minus clicks
 * can change them. Views are looked up lazily by id in the content view that init sets. Confirm,
 * add-to-cart, close and size-select events go to the OnListener with the current amount, pay type
 * and unit price.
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
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import java.math.BigDecimal

/**
 *    desc   : 商品兑换/购买对话框
 */
class JLYProductDetailDialig {

    /**
     * Callbacks the host gets from the dialog; the price passed is always the per-unit price for
     * the chosen pay type (pointsPrice when payType is 1, otherwise cashPrice), not the total. The
     * type parameter T appears in no method, so it does not affect any callback.
     */
    interface OnListener<T> {
        fun onConfirm(dialog: BaseDialog?, amount:Int,payType:Int,price:Double)
        fun onClose(dialog: BaseDialog?)
        fun onAddToCart(dialog: BaseDialog?, amount: Int, payType: Int, price: Double)
        fun onSizeSelect(dialog: BaseDialog?, item: SelectGoodsSizeForm ,amount: Int,payType: Int, price: Double)
    }

    /**
     * Builds the dialog through BaseDialog.Builder; every setter returns this so calls can be
     * chained, and most of them write straight into views that init has already made available.
     */
    class Builder(context: Context) : BaseDialog.Builder<Builder?>(context),  View.OnLayoutChangeListener, Runnable {
        fun setTagList(list: List<String>): Builder {
            val layoutInflater = LayoutInflater.from(context)
            return this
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

        private var listener: OnListener<Any?>? = null
        /**
         * The unchecked cast to OnListener<Any?> is harmless for calls because no callback uses T.
         */
        fun setOnExchangeListener(listener: OnListener<*>?): Builder {
            this.listener = listener as OnListener<Any?>?
            return this
        }


        /**
         * Item count, starting at 1; the minus button keeps it at or above 1 and the plus button
         * stops it at maxAmount.
         */
        var amount:Int= 1
        private var cashPrice: Double = 0.00
        private var pointsRate : Double = 0.00
        private var pointsPrice : Double = 0.00
        /**
         * Pay mode: 1 means points, 0 and 2 both mean cash; setGoodsInfo turns 0 into 2, so later
         * code mostly sees 1 or 2.
         */
        private var payType:Int = 2 //默认现金
        /**
         * Recomputes the total label from the unit price times amount, rounded half-up to 2
         * decimals via BigDecimal. For example, cashPrice 19.9, amount 3 and pointsRate 0.1 show a
         * total of 59.7 and a reward of 5.97 points. A payType other than 0, 1 or 2 matches no
         * branch and leaves the labels unchanged.
         */
        fun refreshPrice(){
            //刷新价格
            when(payType){
                // Points mode hides the reward hint with INVISIBLE, so it still takes up its
                // layout space.
                1->{
                    cashOrPointsView?.text = "积分"
                    val totalPrice = BigDecimal(pointsPrice * amount)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toDouble()
                    priceView!!.text = AppUtils2.trimTrailingZeros(totalPrice.toString())+"积分"
                    popView!!.visibility = View.INVISIBLE
                }
                0,2->{
                    cashOrPointsView?.text = "现金"
                    val totalPrice = BigDecimal(cashPrice * amount)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toDouble()
                    priceView!!.text = "¥"+AppUtils2.trimTrailingZeros(totalPrice.toString())
                    popView!!.visibility = View.VISIBLE
                    // The reward hint is the cash total times pointsRate, rounded the same way as
                    // the price.
                    val point = BigDecimal(cashPrice * amount* pointsRate)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toDouble()
                    popView!!.text = "消费送"+AppUtils2.trimTrailingZeros(point.toString())+"积分"
                }
            }
        }
        private var exchangeTagAdapter: TagAdapter<*>? = null
        private var sizeAdapter: GoodsSizeAdapter? = null
        private val closeView: AppCompatImageView? by lazy { findViewById(R.id.img_close_bottom) }
        private val popView by lazy { findViewById<TextView?>(R.id.app_ensure_tip)}
        private val goodsTitleView by lazy { findViewById<TextView?>(R.id.tv_search_product_name) }
        private val cashOrPointsView by lazy { findViewById<TextView?>(R.id.tv_points_cash) }
        private val confirmView: TextView? by lazy { findViewById(R.id.tv_confirm_exchange)}
        private val addCartView by lazy { findViewById<TextView?>(R.id.tv_add_cart) }
        private val payPointsView by lazy { findViewById<TextView?>(R.id.tv_pay_points) }
        private val exchangeMethodView by lazy { findViewById<TextView?>(R.id.exchange_method) }
        private val oldPriceView by lazy { findViewById<TextView?>(R.id.tv_pay_points_old) }
        private val goodsImageView by lazy { findViewById<ImageView?>(R.id.image_goods) }
        private val priceView by lazy { findViewById<TextView?>(R.id.tv_pay_cash_points) }
        private val tagLayout: TagFlowLayout? by lazy {
            findViewById(R.id.tag_exchange_mothod)
        }
        private val sizeRecyclerView: RecyclerView? by lazy { findViewById(R.id.rv_goods_size) }
        private val addAmountView by lazy { findViewById<TextView?>(R.id.tv_add_amount) }
        private val amountView by lazy { findViewById<TextView?>(R.id.tv_product_amount) }
        private val reduceAmountView by lazy { findViewById<TextView?>(R.id.tv_reduce_amount) }
        fun setConfirmText(text: CharSequence?): Builder {
            if(confirmView!=null)
                confirmView?.text = text
            return this
        }
        /**
         * Fills the tag layout with the given strings and handles clicks on them. Only tags that
         * read exactly "现金" or "积分" change the pay mode. The click handler also rewrites the
         * unit-price label and the confirm button text, which refreshPrice does not do.
         * tagLayout!! throws if the layout has no view with that id.
         */
        fun setExchangeTags(list: List<String>): Builder {
            tagLayout!!.setOnTagClickListener(TagFlowLayout.OnTagClickListener{ view: View?, position: Int, parent: FlowLayout? ->
                val tag = list[position]
                when(tag){
                    "现金"->{
                        cashOrPointsView?.text = "现金"
                        payType = 2
                        val totalPrice = BigDecimal(cashPrice * amount)
                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toDouble()
                        priceView!!.text = "¥"+AppUtils2.trimTrailingZeros(totalPrice.toString())
                        payPointsView?.text = "¥"+AppUtils2.trimTrailingZeros(cashPrice.toString())
                        popView!!.visibility = View.VISIBLE
                        val point = BigDecimal(cashPrice * amount* pointsRate)
                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toDouble()
                        popView!!.text = "消费送"+AppUtils2.trimTrailingZeros(point.toString())+"积分"
                        confirmView?.text = "确认购买"
                    }
                    "积分"->{
                        cashOrPointsView?.text = "积分"
                        payType = 1
                        val totalPoints = BigDecimal(pointsPrice * amount)
                            .setScale(2, BigDecimal.ROUND_HALF_UP)
                            .toDouble()
                        priceView!!.text = AppUtils2.trimTrailingZeros(totalPoints.toString())+"积分"
                        payPointsView?.text = AppUtils2.trimTrailingZeros(pointsPrice.toString())+"积分"
                        confirmView?.text = "确认兑换"
                        popView!!.visibility = View.INVISIBLE
                    }
                }
                // Returning true marks the click as handled, even for tags that match neither
                // branch.
                true
            })
            val inflater = LayoutInflater.from(context)
            exchangeTagAdapter = object : TagAdapter<String>(list){
                override fun getView(parent: FlowLayout, position: Int, user: String): View {
                    val tv = inflater.inflate(R.layout.select_tv, tagLayout, false) as TextView
                    tv.text = user
                    return tv
                }
            }
            tagLayout!!.adapter = exchangeTagAdapter
            // Shows position 0 as selected and forces cash mode without redrawing the prices.
            // Whichever of this method and setGoodsInfo runs last decides payType.
            exchangeTagAdapter!!.setSelectedList(0)
            payType = 2
            return this
        }
        fun setPaymentTags(list: List<String>): Builder {
            return this
        }


        private var selectedSizes:List<SelectGoodsSizeForm>?=null
        private var maxAmount: Int = 0
        @SingleClick
        override fun onClick(view: View) {
            if (view == confirmView) {
                if (payType == 1){
                    // Points mode always reports payType 1 together with the per-unit points
                    // price.
                    listener?.onConfirm(dialog, amount, payType = 1,pointsPrice)
                }else {
                    listener?.onConfirm(dialog, amount, payType, cashPrice)
                }
            } else if (view == addCartView) {//调用 onAddToCart
                if (payType == 1){
                    listener?.onAddToCart(dialog, amount, payType = 1,pointsPrice)
                }else {
                    listener?.onAddToCart(dialog, amount, payType, cashPrice)
                }
            } else if (view == closeView) {
                listener?.onClose(dialog)
            }else if (view == addAmountView){
                // The increase stops once amount reaches or exceeds maxAmount. maxAmount stays 0
                // until setGoodsInfo sets it.
                if (amount >= maxAmount){
                    Toast.makeText(context,"无法再增加了！",Toast.LENGTH_SHORT).show()
                    return
                }else{
                   amount += 1
                   amountView!!.text = amount.toString()
                    //更新价格
                    refreshPrice()
                }
            } else if (view == reduceAmountView){
                if(amount ==1){
                    Toast.makeText(context,"无法再减少了！",Toast.LENGTH_SHORT).show()
                    return
                }else{
                    amount -= 1
                    amountView!!.text = amount.toString()
                    //更新价格
                    refreshPrice()
                }
            }
        }
        /**
         * Copies the product data into the shared fields and fills the labels for the given pay
         * mode. maxAmount, cashPrice, exchangeRate, selExchangePoints and payType are asserted
         * non-null, so a null in any of them throws before the labels are set. A null title,
         * stickyPrice or imgUrl is passed on as is.
         */
        fun setGoodsInfo(
            title: String?,
            cashPrice: Double?,
            exchangeRate: Double?, //默认积分比例
            selExchangePoints: Double?, //积分价格
            stickyPrice: Double?,
            payType:Int?,
            maxAmount: Int?,
            imgUrl: String?
        ): Builder {
            goodsTitleView?.text = title
            this.maxAmount = maxAmount!!
            this.cashPrice = cashPrice!!
            this.pointsRate = exchangeRate!!
            this.pointsPrice = selExchangePoints!!
            this.payType = payType!!
            // stickyPrice is shown struck through as the reference price next to the current
            // price.
            oldPriceView?.text = "¥"+AppUtils2.trimTrailingZeros(stickyPrice.toString())
            oldPriceView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG
            when(payType){ //0与2均按现金处理
                // The price label shows the plain unit cashPrice, while the reward hint multiplies
                // by the current amount. With amount still 1 after init, the two agree.
                0,2->{
                    cashOrPointsView?.text = "现金"
                    this.payType = 2
                    payPointsView?.text = "¥"+AppUtils2.trimTrailingZeros(cashPrice.toString())
                    priceView!!.text = "¥"+AppUtils2.trimTrailingZeros(cashPrice.toString())
                    confirmView?.text = "确认购买"
                    popView!!.visibility = View.VISIBLE
                    val point = BigDecimal(cashPrice * amount* exchangeRate)
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toDouble()
                    popView!!.text = "消费送"+AppUtils2.trimTrailingZeros(point.toString())+"积分"
                }
                // In points mode the pay mode is already 1, so no field needs rewriting. A payType
                // outside 0, 1 and 2 runs neither branch and keeps the value as given.
                1->{
                       cashOrPointsView?.text = "积分"
                    payPointsView?.text = AppUtils2.trimTrailingZeros(selExchangePoints.toString())+"积分"
                    priceView!!.text = AppUtils2.trimTrailingZeros(selExchangePoints.toString())+"积分"
                    confirmView?.text = "确认兑换"
                    popView!!.visibility = View.INVISIBLE
                }
            }


         // Loads the product image with a fallback drawable for loading and failure. CenterCrop
         // fills the view first and CircleCrop then clips the result to a circle. The !! on
         // goodsImageView throws if the layout has no image_goods view.
         GlideApp.with(context)
                .load(imgUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(this.goodsImageView!!)
            return this
        }

        private var tagList: List<String>? = null
        /**
         * Each call makes a new GoodsSizeAdapter and replaces the previous one on the
         * RecyclerView.
         */
        fun setGoodsSizes(goodsSizeBean: List<GoodsSizeBean>): Builder {
            sizeAdapter =  GoodsSizeAdapter(context)
            sizeAdapter?.setData(goodsSizeBean)
            sizeRecyclerView?.adapter = sizeAdapter
            sizeAdapter?.listener = object : GoodsSizeAdapter.OnListener<Any?> {
                // Passes the picked size to the listener with the current amount and the unit
                // price that matches payType; any payType outside 0, 1 and 2 sends nothing.
                override fun onSelected(bean: SelectGoodsSizeForm) {
                    when(this@Builder.payType){ //0与2均按现金处理
                            1->{
                                Log.e("goodsNum----Event",amount.toString())
                                listener?.onSizeSelect(dialog,
                                    bean,amount,
                                    this@Builder.payType,this@Builder.pointsPrice
                                    )
                            }
                            0,2->{
                                listener?.onSizeSelect(dialog,
                                    bean,amount,
                                    this@Builder.payType,this@Builder.cashPrice)
                            }
                        }
                }
            }
            return this
        }

        /**
         * setContentView has to run first, because the lazy view lookups resolve on their first
         * access, and setOnClickListener below is that first access for the clickable views.
         */
        init {
            setContentView(R.layout.bottom_exchange_jxsc)

            setAnimStyle(AnimAction.Companion.ANIM_IOS)
            setOnClickListener(confirmView,addCartView, closeView,addAmountView,amountView,reduceAmountView)
            // Resets the count and sets cash as the starting pay mode before any setter runs.
            amount = 1
            payType = 2
        }
    }
}
