/*
 * Shows a list of image address strings, one per item, loading each into a zoomable PhotoView with
 * Glide and using the same fallback drawable while loading and on failure.
 */
package com.raltevex.mym.ui.adapter.image

import android.content.Context
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.raltevex.mym.R
import com.raltevex.mym.app.AppAdapter

class ImagePreviewAdapter(context: Context) : AppAdapter<String>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    inner class ViewHolder : AppViewHolder(R.layout.image_preview_item) {

        /**
         * The item layout's root must be a PhotoView, or this cast throws on first bind.
         */
        private val photoView: PhotoView by lazy { itemView as PhotoView }

        override fun onBindView(position: Int) {
            Glide.with(context)
                    .load(getItem(position))
                    .placeholder(R.drawable.ico_no_image)
                    .error(R.drawable.ico_no_image)
                    .into(this.photoView)
        }
    }
}
