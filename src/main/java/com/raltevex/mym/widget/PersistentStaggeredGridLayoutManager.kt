/*
 * A two-column vertical staggered grid whose empty detach override skips the base class's detach
 * work, keeping span state when detached.
 */
package com.raltevex.mym.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class PersistentStaggeredGridLayoutManager : StaggeredGridLayoutManager(2, VERTICAL) {

    override fun onDetachedFromWindow(view: RecyclerView?, recycler: RecyclerView.Recycler?) {
        // Don't clear any state on detach
    }

}
