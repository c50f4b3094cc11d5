/*
 * Plain RecyclerView adapter that renders the same itinerary rows as the library-based variant but
 * holds the item list itself. onCreateViewHolder inflates one row layout and caches its views in
 * ViewHolder. onBindViewHolder fills those views from the item at the position and sets click
 * handlers. addList and clear change the shared list, and neither notifies the adapter, so the
 * caller must do so afterwards.
 */
package com.lorrono.ci.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.ci.R;
import com.lorrono.ci.ui.ItineraryActivity_;
import com.lorrono.ci.ui.PayConfirmActivity_;
import com.lorrono.ci.utils.DateUtil;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.ItineraryVO;

import java.util.Date;
import java.util.List;

public class ItineraryAdapter extends RecyclerView.Adapter<ItineraryAdapter.ViewHolder> {
    /**
     * Kept by reference, so addList and clear also change the caller's list, and getItemCount
     * reads its size directly.
     */
    private List<ItineraryVO> mDatas;
    private Context context;
    private Activity activity;

    /**
     * Leaves activity null. Binding uses only context, so rows render the same with either
     * constructor.
     */
    public ItineraryAdapter(Context context, List<ItineraryVO> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    public ItineraryAdapter(Context context, Activity activity, List<ItineraryVO> mDatas) {
        this.context = context;
        this.activity = activity;
        this.mDatas = mDatas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
        // layout is the same one the library-based adapter uses.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_itinerary, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The listeners below capture this final item, so each click acts on the itinerary now
        // bound to the row, not the one it first showed.
        final ItineraryVO itinerary = mDatas.get(position);

        holder.tvOrgName.setText(itinerary.getAgencyName());

        holder.tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the itinerary id under a clipboard label and confirms with a toast
                // through context.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("行程单号", itinerary.getItineraryId());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(context, "行程单号已拷贝至剪贴板");
            }
        });

        // Picks the title colour and state text from the current time. Before the start date the
        // trip is upcoming (blue); after the return date it is finished (navy); otherwise it is in
        // progress (orange). A trip that starts in 2 days takes the first branch.
        Date now = new Date();
        if (now.before(itinerary.getDateGo())) {
            holder.llTitle.setBackgroundResource(R.drawable.bg_top_round_blue);
            holder.tvState.setText(R.string.ci_not_begin);
            // Visibility is set both ways because the holder is reused; only payment state 1 shows
            // the pay button.
            if (itinerary.getPayState() != 1) {
                holder.btnPay.setVisibility(View.GONE);
            } else {
                holder.btnPay.setVisibility(View.VISIBLE);
            }

        } else if (now.after(itinerary.getDateBack())) {
            holder.llTitle.setBackgroundResource(R.drawable.bg_top_round_navy_blue);
            holder.tvState.setText(R.string.ci_is_end);
            // Finished trips hide the pay button regardless of payment state.
            holder.btnPay.setVisibility(View.GONE);
        } else {
            holder.llTitle.setBackgroundResource(R.drawable.bg_top_round_orange);
            holder.tvState.setText(R.string.ci_is_beginning);
            if (itinerary.getPayState() != 1) {
                holder.btnPay.setVisibility(View.GONE);
            } else {
                holder.btnPay.setVisibility(View.VISIBLE);
            }
        }

        holder.tvItineraryId.setText(itinerary.getItineraryId());

        holder.tvItineraryName.setText(itinerary.getItineraryName());

        holder.tvDays.setText("行程" + itinerary.getDays() + "天：");

        // The empty-string prefix turns whatever DateUtil.format returns into text; a null result
        // would print as null.
        holder.tvDateGo.setText("" + DateUtil.format(itinerary.getDateGo()));

        holder.tvDateBack.setText("" + DateUtil.format(itinerary.getDateBack()));

        // Business codes come in groups 11–13, 21–23 and 31–33, each with its own string resource;
        // any other code shows a dash.
        switch (itinerary.getBusinessType()) {
            case 11:
                holder.tvBusinessType.setText(R.string.business_type_11);
                break;
            case 12:
                holder.tvBusinessType.setText(R.string.business_type_12);
                break;
            case 13:
                holder.tvBusinessType.setText(R.string.business_type_13);
                break;
            case 21:
                holder.tvBusinessType.setText(R.string.business_type_21);
                break;
            case 22:
                holder.tvBusinessType.setText(R.string.business_type_22);
                break;
            case 23:
                holder.tvBusinessType.setText(R.string.business_type_23);
                break;
            case 31:
                holder.tvBusinessType.setText(R.string.business_type_31);
                break;
            case 32:
                holder.tvBusinessType.setText(R.string.business_type_32);
                break;
            case 33:
                holder.tvBusinessType.setText(R.string.business_type_33);
                break;
            default:
                holder.tvBusinessType.setText("-");
                break;
        }

        // Payment states 1–5 map to label resources; state 1 is also the state that shows the pay
        // button above.
        switch (itinerary.getPayState()) {
            case 1:
                holder.tvPayState.setText(R.string.pay_state_1);
                break;
            case 2:
                holder.tvPayState.setText(R.string.pay_state_2);
                break;
            case 3:
                holder.tvPayState.setText(R.string.pay_state_3);
                break;
            case 4:
                holder.tvPayState.setText(R.string.pay_state_4);
                break;
            case 5:
                holder.tvPayState.setText(R.string.pay_state_5);
                break;
            default:
                holder.tvPayState.setText("-");
                break;
        }

        // Creator id and name are joined as id(name); for example, 1024 and A give 1024(A).
        holder.tvCreateByName.setText(itinerary.getCreateBy() + "(" + itinerary.getCreateName() + ")");

        // Starts ItineraryActivity_ from context with the item as the itinerary extra.
        holder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ItineraryActivity_.class);
                intent.putExtra("itinerary", itinerary);
                context.startActivity(intent);
            }
        });

        // Refund only shows a toast message.
        holder.btnRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(context, "功能暂未开放...");
            }
        });

        // Starts PayConfirmActivity_ with the item; the button can be tapped only when it was made
        // visible above.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayConfirmActivity_.class);
                intent.putExtra("itinerary", itinerary);
                context.startActivity(intent);
            }
        });

        // Each bind creates a new payment-order adapter for this item's orders and turns off
        // nested scrolling, so touches scroll the outer list.
        ItineraryPayOrderAdapter adapter = new ItineraryPayOrderAdapter(context, itinerary.getPayOrders());
        holder.rvOrders.setLayoutManager(new LinearLayoutManager(context));
        holder.rvOrders.setNestedScrollingEnabled(false);
        holder.rvOrders.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Appends a page of items and ignores null or empty input. The caller must call a notify
     * method afterwards for the list to redraw.
     */
    public void addList(List<ItineraryVO> list) {
        if (list != null && list.size() > 0) {
            mDatas.addAll(list);
        }
    }

    /**
     * Empties the backing list without notifying, so call notifyDataSetChanged before the next
     * layout.
     */
    public void clear() {
        mDatas.clear();
    }

    /**
     * Looks up every row view once, when the holder is created, so binding never searches the view
     * tree. Each id must exist in item_itinerary, since findViewById returns null for a missing
     * id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvOrgName;
        public final TextView tvCopy;
        public final TextView tvState;
        public final LinearLayout llTitle;
        public final TextView tvItineraryId;
        public final TextView tvItineraryName;
        public final TextView tvDateGo;
        public final TextView tvDateBack;
        public final TextView tvBusinessType;
        public final TextView tvDays;
        public final TextView tvPayState;
        public final TextView tvCreateByName;
        public final Button btnView;
        public final Button btnRefund;
        public final Button btnPay;
        public final RecyclerView rvOrders;

        public ViewHolder(View view) {
            super(view);
            tvOrgName = view.findViewById(R.id.tvOrgName);
            tvCopy = view.findViewById(R.id.tvCopy);
            tvState = view.findViewById(R.id.tvState);
            tvItineraryId = view.findViewById(R.id.tvItineraryId);
            tvItineraryName = view.findViewById(R.id.tvItineraryName);
            tvDateGo = view.findViewById(R.id.tvDateGo);
            tvDateBack = view.findViewById(R.id.tvDateBack);
            tvBusinessType = view.findViewById(R.id.tvBusinessType);
            tvDays = view.findViewById(R.id.tvDays);
            tvPayState = view.findViewById(R.id.tvPayState);
            tvCreateByName = view.findViewById(R.id.tvCreateByName);

            rvOrders = view.findViewById(R.id.rvOrders);

            btnView = view.findViewById(R.id.btnView);
            btnRefund = view.findViewById(R.id.btnRefund);
            btnPay = view.findViewById(R.id.btnPay);

            llTitle = view.findViewById(R.id.llTitle);
        }
    }
}
