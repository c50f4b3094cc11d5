/*
 * Lists an itinerary's insurance payment orders; the itinerary adapters use it as the nested list
 * inside each row. Binding builds a title from the insurance type code and the payment state. It
 * colours the people count, price and fee red for state 1 and dark grey for states 2 to 4, then
 * adds unit characters to the numbers.
 */
package com.lorrono.ci.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrono.ci.R;
import com.lorrono.ci.vo.PayOrderVO;

import java.util.List;

public class ItineraryPayOrderAdapter extends RecyclerView.Adapter<ItineraryPayOrderAdapter.ViewHolder> {
    /**
     * Kept by reference; addAll and clear edit this list, and the owner must notify the adapter
     * afterwards.
     */
    private List<PayOrderVO> mDatas;
    private Context context;

    public ItineraryPayOrderAdapter(Context context, List<PayOrderVO> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary_pay_order, parent, false);
        return new ItineraryPayOrderAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayOrderVO payOrderVO = mDatas.get(position);
        // A null entry still takes up a row but leaves that row's views unchanged.
        if (payOrderVO != null) {
            String title = "";
            // Codes LZX and LTB share one title, and YWX and YTB share the other. An unknown code
            // leaves the title empty, so only the state suffix shows. The code must not be null,
            // since switching on a null String throws NullPointerException.
            switch (payOrderVO.getInsuranceType()) {
                case "LZX":
                    title = "旅责险";
                    break;
                case "YWX":
                    title = "意外险";
                    break;
                case "LTB":
                    title = "旅责险";
                    break;
                case "YTB":
                    title = "意外险";
                    break;
            }
            // Adds a state suffix to the title and sets the text colour. State 1 uses red; states
            // 2 to 4 use dark grey; any other state adds no suffix and keeps the colours already
            // on the recycled views. For example, LZX with state 2 shows the first title plus the
            // state-2 suffix in grey.
            switch (payOrderVO.getPayState()) {
                case 1:
                    title += "待付：";
                    holder.tvPeopleNum.setTextColor(Color.parseColor("#F36666"));
                    holder.tvRealPrice.setTextColor(Color.parseColor("#F36666"));
                    holder.tvFee.setTextColor(Color.parseColor("#F36666"));
                    break;
                case 2:
                    title += "已付：";
                    holder.tvPeopleNum.setTextColor(Color.parseColor("#333333"));
                    holder.tvRealPrice.setTextColor(Color.parseColor("#333333"));
                    holder.tvFee.setTextColor(Color.parseColor("#333333"));
                    break;
                case 3:
                    title += "待退：";
                    holder.tvPeopleNum.setTextColor(Color.parseColor("#333333"));
                    holder.tvRealPrice.setTextColor(Color.parseColor("#333333"));
                    holder.tvFee.setTextColor(Color.parseColor("#333333"));
                    break;
                case 4:
                    title += "已退：";
                    holder.tvPeopleNum.setTextColor(Color.parseColor("#333333"));
                    holder.tvRealPrice.setTextColor(Color.parseColor("#333333"));
                    holder.tvFee.setTextColor(Color.parseColor("#333333"));
                    break;
            }
            holder.tvOrderFlag.setText(title);
            // Each number gets a unit suffix; for example, 3 people, price 120 and fee 5 render as
            // 3, 120 and 5, each followed by its unit character.
            holder.tvPeopleNum.setText(payOrderVO.getPeopleNum() + "人");
            holder.tvRealPrice.setText(payOrderVO.getPrice() + "元");
            holder.tvFee.setText(payOrderVO.getFee() + "元");
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Ignores null or empty input; otherwise appends without notifying.
     */
    public void addAll(List<PayOrderVO> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() > 0) {
            mDatas.addAll(list);
        }
    }

    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    /**
     * Caches the four text views of item_itinerary_pay_order once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvOrderFlag;
        public final TextView tvPeopleNum;
        public final TextView tvRealPrice;
        public final TextView tvFee;

        public ViewHolder(View view) {
            super(view);

            tvOrderFlag = view.findViewById(R.id.tvOrderFlag);
            tvPeopleNum = view.findViewById(R.id.tvPeopleNum);
            tvRealPrice = view.findViewById(R.id.tvRealPrice);
            tvFee = view.findViewById(R.id.tvFee);
        }
    }
}
