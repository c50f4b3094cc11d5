/*
 * Shows the vehicles of an itinerary in a RecyclerView, one item_itinerary_vehicle row per
 * ItineraryVehicle. onBindViewHolder writes the plate number, company and driver details, and
 * colours the plate text from the plate colour string. As with the other lists, the adapter holds
 * the caller's list, and addAll and clear don't notify the RecyclerView.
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
import com.lorrono.ci.vo.ItineraryVehicle;

import java.util.List;

/**
 * 行程车辆实体adapter
 */
public class ItineraryVehicleAdapter extends RecyclerView.Adapter<ItineraryVehicleAdapter.ViewHolder> {

    private Context context;
    private List<ItineraryVehicle> mDatas;

    public ItineraryVehicleAdapter(Context context, List<ItineraryVehicle> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public ItineraryVehicleAdapter.ViewHolder
    onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary_vehicle,
                parent, false);
        return new ItineraryVehicleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItineraryVehicleAdapter.ViewHolder holder, int position) {

        ItineraryVehicle vehicle = mDatas.get(position);
        holder.tvCarId.setText(vehicle.getCarId());

        // Plate colour 黄色 gives fontGold and 蓝色 gives fontBlue; null or any other string falls to
        // fontBlack. The else branch resets the colour so a recycled holder doesn't keep the
        // previous vehicle's gold or blue.
        if (vehicle.getPlateColor() != null && vehicle.getPlateColor().equals("黄色")) {
            holder.tvCarId.setTextColor(context.getResources().getColor(R.color.fontGold));
        } else if (vehicle.getPlateColor() != null && vehicle.getPlateColor().equals("蓝色")) {
            holder.tvCarId.setTextColor(context.getResources().getColor(R.color.fontBlue));
        } else {
            holder.tvCarId.setTextColor(context.getResources().getColor(R.color.fontBlack));
        }

        holder.tvCarCompany.setText(vehicle.getCarCompany());
        holder.tvDriverName.setText(vehicle.getDriverName());
        holder.tvDriverPhone.setText(vehicle.getDriverPhone());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Appends to the end of the shared list; null or empty input leaves it as it is.
     */
    public void addAll(List<ItineraryVehicle> items) {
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
        public final TextView tvCarId;
        public final TextView tvCarCompany;
        public final TextView tvDriverName;
        public final TextView tvDriverPhone;

        /**
         * Caches the row's four TextViews once per inflate, so each bind only sets text and
         * colour.
         */
        public ViewHolder(View view) {
            super(view);
            tvCarId = view.findViewById(R.id.tvCarId);
            tvCarCompany = view.findViewById(R.id.tvCarCompany);
            tvDriverName = view.findViewById(R.id.tvDriverName);
            tvDriverPhone = view.findViewById(R.id.tvDriverPhone);
        }
    }
}
