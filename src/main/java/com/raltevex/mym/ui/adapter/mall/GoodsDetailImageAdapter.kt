/*
 * Shows a vertical list of goods-detail images in zoomable SubsamplingScaleImageViews. Binding a
 * row calls loadLargeImage, which has Glide fetch the image as a file, measures the decoded bitmap
 * and picks a start scale and scale type from its aspect ratio and the screen height. The pending
 * Glide target is kept as a view tag, so a recycled view cancels its earlier request before
 * starting a new one.
 */
package com.raltevex.mym.ui.adapter.mall

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter
import java.io.File

class GoodsDetailImageAdapter(context: Context) : AppAdapter<String>(context) {
    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager? {
        return LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    fun loadLargeImage(context: Context, res: String, imageView: SubsamplingScaleImageView) {
        imageView.setQuickScaleEnabled(true)
        imageView.setMaxScale(15f)
        imageView.setZoomEnabled(true)
        imageView.setMinimumScaleType(3)
        (imageView.getTag(R.id.img_goods_detail) as? CustomTarget<*>)?.let { Glide.with(context).clear(it) }
        Glide.with(context).asFile().load(res).into(object : CustomTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                try {
                    // A null bitmap from decoding, or a zero width in the division below, throws;
                    // the catch block absorbs it and no image is set for that row.
                    val width = BitmapFactory.decodeFile(resource.getAbsolutePath()).getWidth()
                    val height = BitmapFactory.decodeFile(resource.getAbsolutePath()).getHeight()
                    val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
                    val size = Point()
                    windowManager!!.getDefaultDisplay().getSize(size)
                    // Long images taller than the screen start at half scale from the top-left corner
                    if (height >= size.y && height / width >= 3) {
                        imageView.setMinimumScaleType(2)
                        imageView.setImage(
                            ImageSource.uri(Uri.fromFile(resource)),
                            ImageViewState(
                                0.5f,
                                PointF(0f, 0f),
                                0
                            )
                        )
                    } else {
                        imageView.setMinimumScaleType(3)
                        imageView.setImage(
                            ImageSource.uri(Uri.fromFile(resource))
                        )
                        imageView.setDoubleTapZoomStyle(3)
                    }
                } catch (e: Exception) {
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        }).also { imageView.setTag(R.id.img_goods_detail, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.goods_detial_image_list_item) {
        private val imageGoodsDetail: SubsamplingScaleImageView? by lazy { findViewById<SubsamplingScaleImageView?>(R.id.img_goods_detail) }

        override fun onBindView(position: Int) {
            imageGoodsDetail?.let { it ->
                loadLargeImage(context, getItem(position), it)
            }
        }
    }
}
