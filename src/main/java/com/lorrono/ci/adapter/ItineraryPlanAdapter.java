/*
 * Shows a list of itinerary days in a RecyclerView, one item_itinerary_plan row per ItineraryPlan.
 * onCreateViewHolder inflates a row and its ViewHolder looks up the seven TextViews once.
 * onBindViewHolder then takes the plan at the position and writes the day label, three meal lines,
 * traffic, hotel and detail. The adapter keeps the caller's own list, so addAll and clear change
 * that same list. Neither method notifies the RecyclerView, so the caller must call a notify
 * method afterwards for the rows to refresh.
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
import com.lorrono.ci.vo.ItineraryPlan;

import java.util.List;

/**
 * 行程计划实体adapter
 */
public class ItineraryPlanAdapter extends RecyclerView.Adapter<ItineraryPlanAdapter.ViewHolder> {

    private Context context;
    /**
     * Same list object the caller passed in; its size is the item count and its order is the row
     * order.
     */
    private List<ItineraryPlan> mDatas;

    public ItineraryPlanAdapter(Context context, List<ItineraryPlan> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public ItineraryPlanAdapter.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false gives the row the RecyclerView's
        // layout params but leaves attaching it to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary_plan,
                parent, false);
        return new ItineraryPlanAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItineraryPlanAdapter.ViewHolder holder, int position) {

        ItineraryPlan itineraryPlan = mDatas.get(position);
        // The day number is wrapped as 第N天, so dayNo 3 gives 第3天.
        holder.tvDayNo.setText("第" + itineraryPlan.getDayNo() + "天");

        // Each meal sets both text and colour in both branches because holders are recycled;
        // otherwise a reused row could keep the previous day's colour. A true flag shows 有 in
        // fontBlack, false shows 无 in fontGray.
        if (itineraryPlan.isBreakfast()) {
            holder.tvBreakfast.setText("早餐 - 有");
            holder.tvBreakfast.setTextColor(context.getResources().getColor(R.color.fontBlack));
        } else {
            holder.tvBreakfast.setText("早餐 - 无");
            holder.tvBreakfast.setTextColor(context.getResources().getColor(R.color.fontGray));
        }

        if (itineraryPlan.isLunch()) {
            holder.tvLunch.setText("午餐 - 有");
            holder.tvLunch.setTextColor(context.getResources().getColor(R.color.fontBlack));
        } else {
            holder.tvLunch.setText("午餐 - 无");
            holder.tvLunch.setTextColor(context.getResources().getColor(R.color.fontGray));
        }

        if (itineraryPlan.isDinner()) {
            holder.tvDinner.setText("晚餐 - 有");
            holder.tvDinner.setTextColor(context.getResources().getColor(R.color.fontBlack));
        } else {
            holder.tvDinner.setText("晚餐 - 无");
            holder.tvDinner.setTextColor(context.getResources().getColor(R.color.fontGray));
        }

        holder.tvTraffic.setText(itineraryPlan.getTraffic());
        holder.tvCheckInHotel.setText(itineraryPlan.getCheckInHotel());
        holder.tvDetail.setText(itineraryPlan.getDetail());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    /**
     * Appends to the end of the shared list; null or empty input leaves it unchanged.
     */
    public void addAll(List<ItineraryPlan> items) {
        if (items == null || items.isEmpty())
            return;
        if (items.size() > 0) {
            mDatas.addAll(items);
        }
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvDayNo;
        public final TextView tvBreakfast;
        public final TextView tvLunch;
        public final TextView tvDinner;
        public final TextView tvTraffic;
        public final TextView tvCheckInHotel;
        public final TextView tvDetail;

        public ViewHolder(View view) {
            super(view);
            tvDayNo = view.findViewById(R.id.tvDayNo);
            tvBreakfast = view.findViewById(R.id.tvBreakfast);
            tvLunch = view.findViewById(R.id.tvLunch);
            tvDinner = view.findViewById(R.id.tvDinner);
            tvTraffic = view.findViewById(R.id.tvTraffic);
            tvCheckInHotel = view.findViewById(R.id.tvCheckInHotel);
            tvDetail = view.findViewById(R.id.tvDetail);
        }
    }
}
