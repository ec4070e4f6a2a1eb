/*
 * Binds a flat, letter-grouped list of airport entries into a RecyclerView, where each row's
 * letters value decides which of three layouts in the same inflated item is shown. A row whose
 * letters equal "热" shows a nested three-column grid of its getHoltList entries. A row whose
 * letters equal "我的位置" shows the location block. Every other row shows one name, with a background
 * chosen by its place inside its letter group. Name taps post a SelectDataEvent through EventBus,
 * and getPositionForSection and getSectionForPosition map letters to rows for a side index.
 */
package com.raltevex.mym.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raltevex.mym.R;
import com.raltevex.mym.http.model.bean.PanheAirPortInfoBean;
import com.raltevex.mym.ui.activity.main.travel.Travel_Select_stationActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Select_Air_SortAdapter extends RecyclerView.Adapter<Select_Air_SortAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater mInflater;
    /**
     * Stored as given without copying; updateList swaps the reference, and click handlers read
     * this field again at tap time, not at bind time.
     */
    private List<PanheAirPortInfoBean.PanheAirPortInfoEntity> mData;
    private Context mContext;

    public Select_Air_SortAdapter(Context mContext, List<PanheAirPortInfoBean.PanheAirPortInfoEntity> mData) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null before the RecyclerView first asks for a count, or this
        // throws.
        return mData.size();
    }

    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Linear scan from the top that returns the first index whose letters, uppercased, start with
     * the char whose code equals section, or -1 if none does. For example, section 66 ('B')
     * matches letters "b..." or "B...", and rows such as "热" never match a Latin letter. An empty
     * letters string throws at charAt(0).
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first char of letters as its int code without any case change, so "B" gives 66
     * and "b" gives 98.
     */
    public int getSectionForPosition(int position) {
        return mData.get(position).getLetters().charAt(0);
    }

    /**
     * The listener is attached only in onBindViewHolder, so rows already bound pick it up only on
     * their next bind.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public Select_Air_SortAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout holding all three kinds of view, and onBindViewHolder
        // switches visibility instead of using view types, so any holder can show any kind of row.
        View view = mInflater.inflate(R.layout.item_select_sort, parent, false);
        final ViewHolder mViewHolder = new ViewHolder(view);
        mViewHolder.tvName = view.findViewById(R.id.tvName);
        mViewHolder.tv_location_name = view.findViewById(R.id.tv_location_name);
        mViewHolder.rl_view = view.findViewById(R.id.rl_view);
        mViewHolder.tv_location = view.findViewById(R.id.tv_location);
        mViewHolder.rel_holt = view.findViewById(R.id.rel_holt);
        // The nested grid gets its three-column manager once per holder, and only its adapter is
        // replaced when a "热" row is bound.
        mViewHolder.rel_holt.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));

        return mViewHolder;
    }

    /**
     * Replaces the whole list and redraws every row, with no diffing.
     */
    public void updateList(List<PanheAirPortInfoBean.PanheAirPortInfoEntity> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Select_Air_SortAdapter.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        // The handler keeps the position from bind time and reports that index together with the
        // row view.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        }
        String stringW = mData.get(position).getAirportName();
        String lettersW = mData.get(position).getLetters();
        // For a "热" row, the name and location views are hidden and a new SuperAdapter over this
        // entry's hot list is built on every bind.
        if (lettersW.equals("热")) {
            viewHolder.rl_view.setVisibility(View.GONE);
            viewHolder.tvName.setVisibility(View.GONE);
            viewHolder.rel_holt.setVisibility(View.VISIBLE);
            SuperAdapter adapter = new SuperAdapter(mContext, mData.get(position).getHoltList(), R.layout.item_city) {
                @Override
                public void setWidget(BaseViewHolder holder, int index) {
                    TextView tv_city_name = holder.itemView.findViewById(R.id.tv_city_name);
                    // index is the cell inside the nested grid and position is the outer row, so
                    // the name comes from this row's hot list.
                    String wConWName = mData.get(position).getHoltList().get(index).getAirportName();
                    tv_city_name.setText(wConWName);
                    tv_city_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // event payload is "name|code"
                            EventBus.getDefault().post(new Travel_Select_stationActivity.SelectDataEvent(wConWName + "|" + mData.get(position).getHoltList().get(index).getCityCode()));
                        }
                    });
                }
            };
            viewHolder.rel_holt.setAdapter(adapter);
        } else if (lettersW.equals("我的位置")) {
            // For a "我的位置" row, tv_location asks for a location refresh, while tv_location_name
            // selects whatever name is currently shown.
            viewHolder.rl_view.setVisibility(View.VISIBLE);
            viewHolder.tvName.setVisibility(View.GONE);
            viewHolder.rel_holt.setVisibility(View.GONE);
            viewHolder.tv_location_name.setText(mData.get(position).getAirportName());
            viewHolder.tv_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new Travel_Select_stationActivity.UpdateLocationEvent(true));
                }
            });
            viewHolder.tv_location_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the name equals "正在定位" or "定位失败", so only other names
                    // are posted, together with their city code.
                    if (!mData.get(position).getAirportName().equals("正在定位") && !mData.get(position).getAirportName().equals("定位失败")) {
                        EventBus.getDefault().post(new Travel_Select_stationActivity.SelectDataEvent(mData.get(position).getAirportName() + "|" + mData.get(position).getCityCode()));
                    }
                }
            });
        } else {
            viewHolder.rl_view.setVisibility(View.GONE);
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.rel_holt.setVisibility(View.GONE);
            // Collects, in list order, the names of all entries that share this row's letters, to
            // find where this row sits in its group. Each bind rescans all of mData.
            List<String> citys = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                String olettersW = mData.get(position).getLetters();
                String zlettersW = mData.get(i).getLetters();
                if (olettersW.equals(zlettersW)) {
                    String ccityName = mData.get(i).getAirportName();
                    citys.add(ccityName);
                }
            }
            // When the group holds only this entry, it gets the rounded drawable.
            if (citys.size() == 1) {
                //单独一个，全部圆角
                viewHolder.tvName.setBackgroundResource(R.drawable.drawable_white_radius_8);
            } else {
                // Matching is by name, and every match sets the background, so with duplicate
                // names in a group the last match decides. Example: for group [X, Y, Z], binding Y
                // gives j = 1, which is the middle case and gets plain white; X (j = 0) and Z (j =
                // 2) both get drawable_white_radius_8.
                for (int j = 0; j < citys.size(); j++) {
                    if (citys.get(j).equals(stringW)) {
                        if (j == 0) {
                            viewHolder.tvName.setBackgroundResource(R.drawable.drawable_white_radius_8);
                        } else if (j == citys.size() - 1) {
                            viewHolder.tvName.setBackgroundResource(R.drawable.drawable_white_radius_8);
                        } else {
                            //中间的，不要圆角
                            viewHolder.tvName.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                        }
                    }
                }
            }
            viewHolder.tvName.setText(mData.get(position).getAirportName());
            viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the "name|code" string, read from mData at tap time using the position
                    // captured at bind.
                    EventBus.getDefault().post(new Travel_Select_stationActivity.SelectDataEvent(mData.get(position).getAirportName() + "|" + mData.get(position).getCityCode()));
                }
            });
        }

    }

    /**
     * The fields are filled in onCreateViewHolder rather than in the constructor, so a holder
     * created any other way has them all null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView tvName;
        public TextView tv_location_name;
        public RelativeLayout rl_view;
        public TextView tv_location;
        public RecyclerView rel_holt;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
