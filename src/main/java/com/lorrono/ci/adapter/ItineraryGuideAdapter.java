/*
 * Lists the guides attached to an itinerary, one row per guide, showing name, guide type label,
 * mobile number and card id. The list passed in is kept, and addAll and clear change it without
 * notifying the adapter.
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
import com.lorrono.ci.vo.ItineraryGuide;

import java.util.List;

public class ItineraryGuideAdapter extends RecyclerView.Adapter<ItineraryGuideAdapter.ViewHolder> {

    private List<ItineraryGuide> mDatas;
    private Context context;

    public ItineraryGuideAdapter(Context context, List<ItineraryGuide> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary_guide, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ItineraryGuide guide = mDatas.get(position);

        holder.tvGuideName.setText(guide.getGuideName());

        // Guide type is a nullable Integer, so it is null-checked before each comparison. Types 1
        // and 0 each get their own label; null or any other value shows a dash.
        if (guide.getGuideType() != null && guide.getGuideType() == 1) {
            holder.tvLeader.setText("全陪");
        } else if (guide.getGuideType() != null && guide.getGuideType() == 0) {
            holder.tvLeader.setText("地陪");
        } else {
            holder.tvLeader.setText("-");
        }

        holder.tvGuideMobile.setText(guide.getGuideMobile());

        holder.tvCardId.setText(guide.getCardId());

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns early on null or empty input; otherwise appends to the backing list, and the caller
     * must notify the adapter afterwards.
     */
    public void addAll(List<ItineraryGuide> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (list.size() > 0) {
            mDatas.addAll(list);
        }
    }

    /**
     * Skips clearing when no list was supplied.
     */
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
    }

    /**
     * Resolves the row views once per inflated item_itinerary_guide layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvGuideName;
        public final TextView tvLeader;
        public final TextView tvGuideMobile;
        public final TextView tvCardId;

        public ViewHolder(View view) {
            super(view);

            tvGuideName = view.findViewById(R.id.tvGuideName);
            tvLeader = view.findViewById(R.id.tvLeader);
            tvGuideMobile = view.findViewById(R.id.tvGuideMobile);
            tvCardId = view.findViewById(R.id.tvCardId);
        }
    }
}
