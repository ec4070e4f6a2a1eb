/*
 * Shows the items in a RecyclerView inside the common dialog and keeps a sorted set of chosen
 * positions. Every tap and every setSelect call updates that set and then redraws all rows. Each
 * row is a plain TextView, marked by a leading tick and its text colour. Confirm keeps the dialog
 * open while fewer than minSelect positions are chosen; otherwise it maps each chosen position to
 * its item and hands the map to the listener. setList has to come before setSelect, because
 * positions outside the current list are dropped.
 */
package com.raltevex.mym.ui.dialog

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.raltevex.mym.R
import com.raltevex.mym.aop.SingleClick
import java.util.HashMap

/**
 * List picker: tap rows to (un)select them, confirm hands the chosen positions and items to the
 * listener. In single-select mode a tap replaces the choice.
 */
class SelectDialog {

    interface OnListener<T> {
        fun onSelected(dialog: BaseDialog?, data: HashMap<Int, T>)

        fun onCancel(dialog: BaseDialog?) {}
    }

    class Builder(context: Context) : CommonDialog.Builder<Builder>(context) {

        private val items = ArrayList<Any?>()
        /**
         * A sorted set, so positions are never duplicated and are walked in ascending order when
         * the result map is built.
         */
        private val selected = sortedSetOf<Int>()
        private var minSelect = 1
        private var maxSelect = Int.MAX_VALUE
        private var listener: OnListener<*>? = null
        private val listView = RecyclerView(context)

        init {
            listView.layoutManager = LinearLayoutManager(context)
            listView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                    val tv = TextView(parent.context)
                    val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, parent.resources.displayMetrics).toInt()
                    tv.setPadding(pad, pad, pad, pad)
                    tv.gravity = Gravity.CENTER_VERTICAL
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    tv.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    return object : RecyclerView.ViewHolder(tv) {}
                }

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val tv = holder.itemView as TextView
                    val chosen = position in selected
                    tv.text = (if (chosen) "✓ " else "    ") + items[position].toString()
                    tv.setTextColor(Color.parseColor(if (chosen) "#52C8FF" else "#333333"))
                    // The click reads adapterPosition at tap time rather than the bound position,
                    // so a row that moved since binding still toggles the right item. toggle's
                    // range check drops NO_POSITION (-1).
                    tv.setOnClickListener { toggle(holder.adapterPosition) }
                }

                override fun getItemCount(): Int = items.size
            }
            addContentView(listView)
        }

        fun setList(vararg data: String): Builder = setList(data.toList())

        fun setList(data: List<*>): Builder = apply {
            items.clear()
            items.addAll(data)
            listView.adapter?.notifyDataSetChanged()
        }

        fun setSelect(vararg positions: Int): Builder = apply {
            // In single-select mode each accepted position replaces the one before it, so
            // setSelect(1, 3) leaves only 3. For this to apply, setSingleSelect has to be called
            // first.
            positions.filter { it in items.indices }.forEach { if (maxSelect == 1) selected.clear(); selected.add(it) }
            listView.adapter?.notifyDataSetChanged()
        }

        fun setSingleSelect(): Builder = setMaxSelect(1)

        fun setMaxSelect(count: Int): Builder = apply { maxSelect = count }

        fun setListener(listener: OnListener<*>?): Builder = apply { this.listener = listener }

        /**
         * In single mode, tapping the chosen row keeps it and tapping another row moves the
         * choice. In multi mode, tapping a chosen row removes it, and a new row is added only
         * while fewer than maxSelect are chosen. For example, with a max of 3 and {0, 2, 5}
         * chosen, a tap on 7 is ignored.
         */
        private fun toggle(position: Int) {
            if (position !in items.indices) return
            if (position in selected) {
                if (maxSelect != 1) selected.remove(position)
            } else if (maxSelect == 1) {
                selected.clear()
                selected.add(position)
            } else if (selected.size < maxSelect) {
                selected.add(position)
            }
            listView.adapter?.notifyDataSetChanged()
        }

        @Suppress("UNCHECKED_CAST")
        @SingleClick
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // With the default minSelect of 1, confirming with nothing chosen shows a
                    // toast and leaves the dialog open.
                    if (selected.size < minSelect) {
                        Toast.makeText(getContext(), "请至少选择 $minSelect 项", Toast.LENGTH_SHORT).show()
                        return
                    }
                    val data = HashMap<Int, Any?>()
                    for (position in selected) data[position] = items[position]
                    // The map is built before dismissing. The listener is held with a star type,
                    // so it is cast to take the Any? items that setList stored.
                    dismissIfAutoDismiss()
                    (listener as OnListener<Any?>?)?.onSelected(getDialog(), data)
                }
                R.id.tv_ui_cancel -> {
                    dismissIfAutoDismiss()
                    listener?.onCancel(getDialog())
                }
            }
        }
    }
}
