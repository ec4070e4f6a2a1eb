// Stand-in for BGABanner: shows one ImageView per model, one page at a time from the first (no auto-play timer, so
// Robolectric loopers stay finite); the adapter fills each, a click goes to the delegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends RelativeLayout {

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private Adapter mAdapter;
    private Delegate mDelegate;
    private boolean mAutoPlayAble = true;
    private final List<Object> mModels = new ArrayList<>();
    private final List<ImageView> mViews = new ArrayList<>();

    public BGABanner(Context context) {
        super(context);
    }

    /**
     * The attributes go only to RelativeLayout in this stub. The real banner also reads its own
     * banner attributes from them.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * The flag is stored but nothing reads it in this stub, unlike the real banner, where it
     * switches the timed page change.
     */
    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
    }

    /** One ImageView per model; the tips are not shown. */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends Object> models, List<String> tips) {
        removeAllViews();
        mModels.clear();
        mViews.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        for (int i = 0; i < mModels.size(); i++) {
            ImageView itemView = new ImageView(getContext());
            itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            itemView.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(BGABanner.this, v, mModels.get(position), position);
                }
            });
            addView(itemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViews.add(itemView);
            if (mAdapter != null) {
                mAdapter.fillBannerItem(this, itemView, mModels.get(i), i);
            }
        }
        for (int i = 0; i < mViews.size(); i++) {
            mViews.get(i).setVisibility(i == 0 ? VISIBLE : GONE);
        }
    }
}
