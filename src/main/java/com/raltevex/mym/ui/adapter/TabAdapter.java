/*
 * Builds each tab in code: a 44dp frame holding a centred single-line title and a short bottom
 * indicator. One selected index drives the text colour, bold face and indicator visibility at bind
 * time. Taps go through the ViewHolder, which asks the listener before calling
 * setSelectedPosition, so the listener can refuse a switch. When attached to a RecyclerView that
 * has no layout manager, it installs either a grid with one span per tab or a horizontal linear
 * list. Adding or removing a tab keeps the grid's span count equal to the tab count.
 */
package com.raltevex.mym.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs in a RecyclerView. Tapping a tab asks the {@link OnTabListener}; when it
 * returns true the tab becomes the selected one. TAB_DESIGN tabs share the width equally (when
 * fixed), TAB_SLIDING tabs wrap their text and scroll.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.ViewHolder> {

    /**
     * Only TAB_DESIGN combined with fixed gets the equal-width grid and match-parent item width.
     * Every other combination, TAB_SLIDING included, wraps its text.
     */
    public static final int TAB_DESIGN = 1;
    public static final int TAB_SLIDING = 2;

    private final Context context;
    private final int type;
    private final boolean fixed;
    private final List<String> items = new ArrayList<>();
    /**
     * Starts at 0, so the first tab added shows as selected without any call.
     */
    private int selectedPosition;
    private OnTabListener listener;
    /**
     * Set only between attach and detach, so refreshSpan and the listener callback get null
     * outside that window.
     */
    private RecyclerView recyclerView;

    public interface OnTabListener {
        /**
         * @return true to make the tab at position the selected one
         */
        boolean onTabSelected(RecyclerView recyclerView, int position);
    }

    public TabAdapter(Context context) {
        this(context, TAB_DESIGN, true);
    }

    public TabAdapter(Context context, int type, boolean fixed) {
        this.context = context;
        this.type = type;
        this.fixed = fixed;
    }

    public void addItem(String item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
        // Growing the span count here is what keeps a fixed grid at one column per tab as tabs are
        // appended.
        refreshSpan();
    }

    public void setItem(int position, String item) {
        items.set(position, item);
        notifyItemChanged(position);
    }

    /**
     * Tries to keep the selection on the same tab. Example with tabs 0 to 3 and tab 2 selected:
     * removing 0 moves the selection to 1, the same tab at its new index. Removing 3 changes
     * nothing. Removing 2 keeps index 2, now the former tab 3, and rebinds it. If the selected
     * index falls past the end, it moves to the last tab.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        if (position < selectedPosition) {
            selectedPosition--;
            notifyItemChanged(selectedPosition);
        } else if (selectedPosition >= items.size()) {
            // Math.max leaves selectedPosition at 0 rather than -1 when the last tab is removed.
            selectedPosition = Math.max(items.size() - 1, 0);
            notifyItemChanged(selectedPosition);
        } else if (position == selectedPosition) {
            notifyItemChanged(selectedPosition);
        }
        refreshSpan();
    }

    public String getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Re-selecting the current tab is a no-op, so no rows are rebound.
        if (selectedPosition == position) {
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        // Both the old and the new row are rebound so that exactly one row shows the selected
        // styling.
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    public void setOnTabListener(OnTabListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A layout manager the caller already set is kept. Item widths still follow type and fixed
        // even then.
        if (recyclerView.getLayoutManager() == null) {
            if (type == TAB_DESIGN && fixed) {
                // The span count is the tab count at attach time, at least 1, because
                // GridLayoutManager rejects a span count below 1.
                recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(items.size(), 1)));
            } else {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    private void refreshSpan() {
        // The type is not checked here, so any grid layout manager on the view is resized when
        // fixed is true.
        if (recyclerView != null && fixed && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanCount(Math.max(items.size(), 1));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Sizes are dp values scaled by screen density: 44dp row height, 12dp side padding and a
        // 20 by 2dp indicator.
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout layout = new FrameLayout(parent.getContext());
        // Match-parent width fills the grid cell only in fixed design mode. Sliding tabs wrap
        // their text so the row can scroll.
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                fixed && type == TAB_DESIGN ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (44 * density)));
        TextView title = new TextView(parent.getContext());
        title.setGravity(Gravity.CENTER);
        title.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
        title.setSingleLine(true);
        // The text size is in sp, so it follows the user's font scale.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View line = new View(parent.getContext());
        line.setBackgroundColor(Color.parseColor("#52C8FF"));
        FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams((int) (20 * density), (int) (2 * density));
        lineParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // The indicator is added after the title, so it draws on top at the bottom centre of the
        // frame.
        layout.addView(line, lineParams);
        return new ViewHolder(layout, title, line);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All selection styling is set on every bind in both directions, because holders are
        // recycled between selected and unselected tabs.
        boolean selected = position == selectedPosition;
        holder.title.setText(items.get(position));
        holder.title.setSelected(selected);
        holder.title.setTextColor(Color.parseColor(selected ? "#333333" : "#999999"));
        holder.title.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.line.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView title;
        final View line;

        ViewHolder(View itemView, TextView title, View line) {
            super(itemView);
            this.title = title;
            this.line = line;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION for a row that is being removed or awaiting
            // layout, so taps on it are dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION || position == selectedPosition) {
                return;
            }
            // The listener runs before the selection changes, so it still sees the old
            // selectedPosition. With no listener set, every tap selects.
            if (listener == null || listener.onTabSelected(recyclerView, position)) {
                setSelectedPosition(position);
            }
        }
    }
}
