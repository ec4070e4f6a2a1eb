/*
 * Builds a bottom-sheet dialog that shows one product's price, lets the user pick a quantity, a
 * payment mode and a size, and passes those choices to an OnListener. The setters (setGoodsInfo,
 * setTags, setGoodsSizes) fill in the builder's shared state: unit prices, gift rate, stock limit,
 * count and payMode. Every price redraw and every callback reads that state. The plus and minus
 * buttons keep count between 1 and stockLimit and redraw the totals through updatePriceText. Tag
 * clicks switch payMode, and confirm or size selection forward the count, the mode and the unit
 * price for that mode. Call order matters: setTags resets payMode to 1, and until setGoodsInfo
 * runs the stock limit is 0 and the prices are 0.0.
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
import app.util2.AppUtils2
import com.bumptech.glide.load.MultiTransformation
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import com.raltevex.mym.http.api.SelectGoodsSizeForm
import com.raltevex.mym.http.glide.GlideApp
import com.raltevex.mym.http.model.bean.MYMUniBuyGoodsDetailsBean
import com.raltevex.mym.ui.adapter.mall.LuxuryGoodsSizeAdapter
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class LuxuryProductDetailDialig {

    interface OnListener<T> {

        /**
         * 点击取消时回调
         */
        fun onCancel(dialog: BaseDialog?)

        /**
         * 点击确认时回调
         */
        fun onConfirm(dialog: BaseDialog?, goodsNumber: Int, exchangeType:Int,exchangePrice:Double)

        fun onExchange(dialog: BaseDialog?, goodsNumber: Int, exchangeType:Int,exchangePrice:Double)

        /**
         * Called from setGoodsSizes with the current count and payMode. For modes 0 and 1 the
         * price is pointsPrice, and for mode 2 it is cashPrice.
         */
        fun onSizeSelected(dialog: BaseDialog?,sizeInfo:SelectGoodsSizeForm,goodsNumber: Int, selectType:Int,selectPrice:Double)
    }

    /**
     * Each view is looked up lazily, so findViewById runs on first use, after init has set the
     * content view.
     */
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {
        /** 兑换方式选择 */
        internal val tagLayout: TagFlowLayout? by lazy { findViewById(R.id.tag_exchange_mothod) }
        /** 确定按钮 */
        private val confirmView: TextView? by lazy { findViewById(R.id.tv_confirm_exchange) }
        /** 兑换方式 */
        private val exchangeMethodView: TextView? by lazy { findViewById(R.id.exchange_method) }
        /** 类型选择 */
        private val payTypeView: TextView? by lazy { findViewById(R.id.tv_points_cash) }
        /** 商品Title */
        private val goodsTitle: TextView? by lazy { findViewById(R.id.tv_search_product_name) }
        /** 单价 */
        private val payPointsView: TextView? by lazy { findViewById(R.id.tv_pay_points) }
        /** 原价 */
        private val oldPayPointsView: TextView? by lazy { findViewById(R.id.tv_pay_points_old) }
        /** 商品图片 */
        private val goodsImage: ImageView? by lazy { findViewById(R.id.image_goods) }
        /** 支付总额 */
        private val payCashPointsView: TextView? by lazy { findViewById(R.id.tv_pay_cash_points) }
        /** 关闭 */
        private val closeView: AppCompatImageView? by lazy { findViewById(R.id.img_close_bottom) }
        /** 规格选择 */
        private val sizeRecycler: RecyclerView? by lazy { findViewById(R.id.rv_goods_size) }

        /**
         * Stored as OnListener<Any> through the unchecked cast in setListener.
         */
        private var listener: OnListener<Any>? = null
        private lateinit var tagList: List<String>
        private lateinit var sizeList: List<SelectGoodsSizeForm>

        private var sizeAdapter:LuxuryGoodsSizeAdapter? = null

        private var tagAdapter: TagAdapter<*>? = null

        /**
         * Upper bound for count. It stays 0 until setGoodsInfo runs, and while it is 0 the add
         * button always refuses, because count starts at 1.
         */
        private var stockLimit: Int = 0

        private var pointsPrice: Double = 0.0

        private var cashPrice: Double = 0.0

        /**
         * Gift points are cashPrice × count × giftPointsRate. For example, cash 100, count 2 and
         * rate 0.05 give 10 points.
         */
        private var giftPointsRate: Double = 0.00

        /**
         * Quantity, starting at 1. The reduce button stops at 1, but setCount sets it with no
         * bounds check.
         */
        private var count: Int = 0

        /**
         * 1 means points, 2 means cash and 0 means mixed points/cash, as the tag clicks set it.
         */
        private var payMode: Int = 0
        /** 添加 */
        private val addAmountView: TextView? by lazy { findViewById(R.id.tv_add_amount) }
        /** 当前数量 */
        private val productAmountView: TextView? by lazy { findViewById(R.id.tv_product_amount) }
        /** 减少 */
        private val reduceAmountView: TextView? by lazy { findViewById(R.id.tv_reduce_amount) }

        /**
         * Shows the gift-points line under the total.
         */
        private val popView: TextView? by lazy { findViewById(R.id.tv_pop_text) }

        init {
            // Must come before setOnClickListener, which first touches the lazy views and so
            // triggers their lookups.
            setContentView(R.layout.luxury_bottom_exchange)
            // 设置动画效果
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            // 设置点击监听
            setOnClickListener(confirmView, closeView,addAmountView,productAmountView,reduceAmountView)

            count = 1
            payMode = 1
        }

        fun setListener(listener: OnListener<*>?): Builder {
            this.listener = listener as OnListener<Any>?
            return this
        }

        /**
         * Does not redraw the amount text or the totals, so call updatePriceText afterwards.
         */
        fun setCount(count: Int) {
            this.count = count
        }

        /**
         * Mode 1 shows pointsPrice × count; for example, 30 points × 3 shows 90 points. Modes 0
         * and 2 show only the cash total, so after a quantity change in mode 0 the combined
         * points/cash text from the tag click is replaced. Any other mode leaves the texts as they
         * are.
         */
        fun updatePriceText() {
            when (payMode) {
                1 -> {
                    payTypeView?.setText("积分")
                    payCashPointsView!!.setText("${AppUtils2.trimTrailingZeros((pointsPrice * count).toString())}积分")
                    popView!!.setText("消费送${AppUtils2.trimTrailingZeros((cashPrice * count * giftPointsRate).toString())}积分")

                }
                0,2 -> {
                    payTypeView?.setText("现金")
                    payCashPointsView!!.setText("¥${AppUtils2.trimTrailingZeros((cashPrice * count).toString())}")
                    popView!!.setText("消费送${AppUtils2.trimTrailingZeros((cashPrice * count * giftPointsRate).toString())}积分")
                }
                else -> {

                }
            }
        }

        fun getCount(): Int {
            return count
        }



        @SingleClick
        override fun onClick(view: View) {

            if (view == confirmView) {
                // Mode 1 reports type 1 with the points price. Every other mode reports payMode
                // with cashPrice, so mixed mode 0 passes only the cash price.
                if (payMode == 1){
                    listener?.onConfirm(getDialog(), count, 1,pointsPrice)
                }else{
                    listener?.onConfirm(getDialog(), count, payMode,cashPrice)
                }
            } else if (view == closeView) {
                listener?.onCancel(getDialog())
            } else if (view == addAmountView){
                // Reaching stockLimit blocks the increase. With stockLimit 5 and count 5 a toast
                // is shown and count stays at 5.
                if (count >= stockLimit){
                    Toast.makeText(getContext(), "无法再增加了！", Toast.LENGTH_SHORT).show()
                    return
                }
                count += 1
                // The amount text is updated before the totals, which are computed from the new
                // count.
                productAmountView!!.setText(count.toString())
                updatePriceText()

            }else if (view == reduceAmountView){
                // Only an exact value of 1 blocks the decrease.
                if (count == 1){
                    Toast.makeText(getContext(), "无法再减少了！", Toast.LENGTH_SHORT).show()
                    return
                }
                count -= 1
                productAmountView!!.setText(count.toString())
                updatePriceText()
            }
        }


        /**
         * A later tag click or setGoodsInfo overwrites this text.
         */
        fun setConfirmText(text: CharSequence?): Builder {
            confirmView?.setText(text)
            return this
        }



        fun setTags(tagList:List<String>):Builder{
            // The branch is chosen by exact tag text. A tag with any other text changes nothing
            // but still consumes the click.
            tagLayout!!.setOnTagClickListener { view, position, parent ->
                when(tagList[position]){
                    "积分"-> {
                        payTypeView?.setText(tagList[position])
                        this.payMode = 1
                        payCashPointsView!!.setText("${AppUtils2.trimTrailingZeros((pointsPrice * count).toString())}积分")
                        popView!!.setText("消费送${AppUtils2.trimTrailingZeros((cashPrice * count * giftPointsRate).toString())}积分")
                        // The unit price is switched to points along with the total.
                        payPointsView?.setText("${AppUtils2.trimTrailingZeros(pointsPrice.toString())}积分")
                        confirmView?.setText("确认兑换")

                    }
                    "现金"-> {
                        payTypeView?.setText(tagList[position])
                        this.payMode = 2
                        payCashPointsView!!.setText("¥${AppUtils2.trimTrailingZeros((cashPrice * count).toString())}")
                        popView!!.setText("消费送${AppUtils2.trimTrailingZeros((cashPrice * count * giftPointsRate).toString())}积分")
                        payPointsView?.setText("¥${AppUtils2.trimTrailingZeros(cashPrice.toString())}")
                        confirmView?.setText("确认购买")
                    }
                    "积分/现金"-> {
                        payTypeView?.setText(tagList[position])
                        this.payMode = 0
                        payCashPointsView?.setText("${AppUtils2.trimTrailingZeros((pointsPrice * count).toString())}积分/¥${AppUtils2.trimTrailingZeros((cashPrice * count).toString())}")
                        // Mixed gift points are (pointsPrice + cashPrice) × count ×
                        // giftPointsRate. For example, 50 points + 100 cash with count 1 and rate
                        // 0.1 give 15.
                        popView!!.setText("消费送${AppUtils2.trimTrailingZeros((pointsPrice * count * giftPointsRate + cashPrice * count * giftPointsRate).toString())}积分")
                    }

                }
                // Returning true marks the tag click as handled.
                true
            }
            // The builder is passed in so the adapter can inflate tag views against tagLayout.
            tagAdapter = SelectTagAdapter(tagList,LayoutInflater.from(getContext()),this)
            tagLayout!!.adapter = tagAdapter
            // Pre-selects the first tag but forces payMode to 1 whatever that tag says, and this
            // overrides the chooseAttr set by an earlier setGoodsInfo.
            tagAdapter!!.setSelectedList(0)
            payMode = 1
            return this
        }

        /**
         * Every numeric argument except productStandardPrice is forced with !!, so a null there
         * throws a NullPointerException. The prices shown are for a quantity of 1.
         */
        fun setGoodsInfo(goodsName:String?,
                         cashPrice:Double?,
                         giftPointsRate:Double?,
                         pointsPrice:Double?,
                         productStandardPrice:Double?,
                         chooseAttr:Int?,
                         stockLimit:Int?,
                         imageUrl:String?):Builder{
            goodsTitle?.setText(goodsName)
            this.stockLimit = stockLimit!!
            this.cashPrice = cashPrice!!
            this.giftPointsRate = giftPointsRate!!
            this.pointsPrice = pointsPrice!!
            // chooseAttr becomes payMode directly, so it uses the same 0/1/2 coding.
            this.payMode = chooseAttr!!
            oldPayPointsView?.setText("¥${AppUtils2.trimTrailingZeros(productStandardPrice.toString())}")
            oldPayPointsView?.paint!!.flags = Paint.STRIKE_THRU_TEXT_FLAG

            // Values 0 and 1 show points, and 2 shows cash. Any other value leaves these texts
            // unchanged, but payMode still takes it.
            when(chooseAttr){
                0,1->{
                    payTypeView?.setText("积分")
                    payPointsView?.setText("${AppUtils2.trimTrailingZeros(pointsPrice.toString())}积分")
                    popView!!.setText("消费送${AppUtils2.trimTrailingZeros((cashPrice * giftPointsRate).toString())}积分")
                    payCashPointsView!!.setText("${AppUtils2.trimTrailingZeros(pointsPrice.toString())}积分")
                    confirmView?.setText("确认兑换")

                }
                2->{
                    payTypeView?.setText("现金")
                    payPointsView?.setText("¥${AppUtils2.trimTrailingZeros(cashPrice.toString())}")
                    popView!!.setText("消费送${AppUtils2.trimTrailingZeros((cashPrice * giftPointsRate).toString())}积分")
                    payCashPointsView!!.setText("¥${AppUtils2.trimTrailingZeros(cashPrice.toString())}")
                    confirmView?.setText("确认购买")

                }
            }
            // The image is center-cropped and then circle-cropped. The same drawable is shown
            // while loading and on failure.
            GlideApp.with(getContext())
                .load(imageUrl)
                .placeholder(R.drawable.ico_no_image)
                .error(R.drawable.ico_no_image)
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(goodsImage!!)
            return this
        }

        /**
         * Each call creates a new adapter and replaces the RecyclerView's adapter.
         */
        fun setGoodsSizes(goodsSizeBean:MutableList<MYMUniBuyGoodsDetailsBean.GoodsSourceAreaInfoEntity.MYMUniBuyGoodsSizeInfoEntity>):Builder{
            sizeAdapter = LuxuryGoodsSizeAdapter(getContext())
            sizeAdapter?.setData(goodsSizeBean)
            sizeRecycler?.adapter = sizeAdapter
            sizeAdapter?.listener = object :LuxuryGoodsSizeAdapter.OnListener<Any> {
                // Reads count and payMode at the moment of selection, not when the dialog was
                // built.
                override fun onSelected(bean: SelectGoodsSizeForm) {
                    when(payMode){
                        0,1->{
                            Log.e("goodsNum----Event" , getCount().toString())
                            listener?.onSizeSelected(getDialog(),bean,getCount(),payMode,pointsPrice)
                        }
                        2->{
                            listener?.onSizeSelected(getDialog(),bean,getCount(),payMode,cashPrice)
                        }
                    }

                }

            }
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

        fun setTagList(tagList:List<String>):Builder{
            LayoutInflater.from(getContext())
            return this
        }

        fun setPayTypeList(payTypeList:List<String>):Builder{
            return this
        }
    }
}
