/*
 * Shows the tourists of an itinerary in a RecyclerView, one item_itinerary_tourist row per
 * ItineraryTourist. onCreateViewHolder inflates a row whose seven TextViews the ViewHolder looks
 * up once. onBindViewHolder turns the tourist's numeric codes into fixed Chinese labels and writes
 * them alongside the name and card ID. The adapter keeps the caller's list, so addAll and clear
 * act on that list. Neither method notifies the RecyclerView, so the caller must do so afterwards.
 */
package com.lorrono.ci.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrono.ci.R;
import com.lorrono.ci.vo.ItineraryTourist;

import java.util.List;

/**
 * 旅客实体adapter
 */
public class ItineraryTouristAdapter extends RecyclerView.Adapter<ItineraryTouristAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller; getItemCount and onBindViewHolder read it directly, so rows follow
     * its current order.
     */
    private List<ItineraryTourist> mDatas;

    public ItineraryTouristAdapter(Context context, List<ItineraryTourist> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public ItineraryTouristAdapter.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary_tourist,
                parent, false);
        return new ItineraryTouristAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItineraryTouristAdapter.ViewHolder holder, int position) {

        ItineraryTourist tourist = mDatas.get(position);
        holder.tvTouristName.setText(tourist.getTouristName());

        // Sex code 1 shows 男, 0 shows 女, and any other value shows 未知.
        if (tourist.getSex() == 1) {
            holder.tvSex.setText("男");
        } else if (tourist.getSex() == 0) {
            holder.tvSex.setText("女");
        } else {
            holder.tvSex.setText("未知");
        }

        // A null age writes an empty string rather than skipping the view, so a recycled row
        // doesn't keep another tourist's age; an age of 25 shows as 25岁.
        if (tourist.getAge() != null) {
            holder.tvAge.setText(tourist.getAge() + "岁");
        } else {
            holder.tvAge.setText("");
        }

        // getLzx and getYwx use the same mapping. Null or 0 gives 未投保, and 1 to 4 give 待付款, 已付款,
        // 待退款 and 已退款. Any other value, negative or above 4, gives 已作废.
        if (tourist.getLzx() != null) {
            switch (tourist.getLzx()) {
                case 0:
                    holder.tvLzx.setText("未投保");
                    break;
                case 1:
                    holder.tvLzx.setText("待付款");
                    break;
                case 2:
                    holder.tvLzx.setText("已付款");
                    break;
                case 3:
                    holder.tvLzx.setText("待退款");
                    break;
                case 4:
                    holder.tvLzx.setText("已退款");
                    break;
                default:
                    holder.tvLzx.setText("已作废");
                    break;
            }
        } else {
            holder.tvLzx.setText("未投保");
        }

        if (tourist.getYwx() != null) {
            switch (tourist.getYwx()) {
                case 0:
                    holder.tvYwx.setText("未投保");
                    break;
                case 1:
                    holder.tvYwx.setText("待付款");
                    break;
                case 2:
                    holder.tvYwx.setText("已付款");
                    break;
                case 3:
                    holder.tvYwx.setText("待退款");
                    break;
                case 4:
                    holder.tvYwx.setText("已退款");
                    break;
                default:
                    holder.tvYwx.setText("已作废");
                    break;
            }
        } else {
            holder.tvYwx.setText("未投保");
        }

        holder.tvCardId.setText(tourist.getCardId());

        // Card type codes map to fixed document names, for example 2 shows 护照 and 9 shows 居民户口簿.
        // Code 3 and any code above 12 fall to default and show 未知类型.
        switch (tourist.getCardType()) {
            case 1:
                holder.tvCardType.setText("居民身份证");
                break;
            case 2:
                holder.tvCardType.setText("护照");
                break;
            case 4:
                holder.tvCardType.setText("港澳通行证");
                break;
            case 5:
                holder.tvCardType.setText("军官证");
                break;
            case 6:
                holder.tvCardType.setText("台胞证");
                break;
            case 7:
                holder.tvCardType.setText("回乡证");
                break;
            case 8:
                holder.tvCardType.setText("个人其他");
                break;
            case 9:
                holder.tvCardType.setText("居民户口簿");
                break;
            case 10:
                holder.tvCardType.setText("军官退休证");
                break;
            case 11:
                holder.tvCardType.setText("学生证");
                break;
            case 12:
                holder.tvCardType.setText("士兵证");
                break;
            default:
                holder.tvCardType.setText("未知类型");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Appends to the end of the shared list; null or empty input is ignored.
     */
    public void addAll(List<ItineraryTourist> items) {
        if (items == null || items.isEmpty())
            return;
        if (items.size() > 0) {
            mDatas.addAll(items);
        }
    }

    /**
     * Empties the shared list, which the caller holding the same list also sees.
     */
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvTouristName;
        public final TextView tvSex;
        public final TextView tvAge;
        public final TextView tvLzx;
        public final TextView tvYwx;
        public final TextView tvCardId;
        public final TextView tvCardType;

        /**
         * Looks up each TextView once per inflated row, so binding does not repeat findViewById.
         */
        public ViewHolder(View view) {
            super(view);
            tvTouristName = view.findViewById(R.id.tvTouristName);
            tvSex = view.findViewById(R.id.tvSex);
            tvAge = view.findViewById(R.id.tvAge);
            tvLzx = view.findViewById(R.id.tvLzx);
            tvYwx = view.findViewById(R.id.tvYwx);
            tvCardId = view.findViewById(R.id.tvCardId);
            tvCardType = view.findViewById(R.id.tvCardType);
        }
    }
}
