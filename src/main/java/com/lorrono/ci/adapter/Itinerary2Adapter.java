/*
 * Binds itinerary rows through the BaseQuickAdapter library. For each item, convert fills in the
 * agency, id, name, dates, business type, payment state and creator. It colours the title by
 * whether the trip is upcoming, running or over, and wires the copy, view, refund and pay buttons.
 * The view and pay clicks start other screens with the whole itinerary as an extra. Each row also
 * builds its own ItineraryPayOrderAdapter to list that itinerary's payment orders beneath it.
 */
package com.lorrono.ci.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorrono.ci.R;
import com.lorrono.ci.ui.ItineraryActivity_;
import com.lorrono.ci.ui.PayConfirmActivity_;
import com.lorrono.ci.utils.DateUtil;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.ItineraryVO;

import java.util.Date;
import java.util.List;

public class Itinerary2Adapter extends BaseQuickAdapter<ItineraryVO, BaseViewHolder> {
    private List<ItineraryVO> mDatas;
    private Context context;
    private Activity activity;

    /**
     * The data list goes to the library through super. Context serves system services and starting
     * screens; activity serves toasts and intent targets.
     */
    public Itinerary2Adapter(Context context, Activity activity, @Nullable List<ItineraryVO> data) {
        super(R.layout.item_itinerary, data);
        this.activity = activity;
        this.context = context;
    }

    /**
     * The library calls this for every row it shows, recycled ones included, so each
     * item-dependent view state is set on every call.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ItineraryVO itinerary) {

        helper.setText(R.id.tvOrgName, itinerary.getAgencyName());

        // Copies the itinerary id as plain text to the system clipboard and confirms with a toast.
        // The listener captures this bind's item, so a recycled row copies its current id.
        helper.setOnClickListener(R.id.tvCopy, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("行程单号", itinerary.getItineraryId());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(activity, "行程单号已拷贝至剪贴板");
            }
        });

        // Classifies the trip against the current time. Before the start date it has not begun;
        // after the return date it is over; anything between, boundaries included, counts as
        // running. For example, on day 3 of a 5-day trip neither test holds, so the orange branch
        // runs.
        Date now = new Date();
        if (now.before(itinerary.getDateGo())) {
            helper.setBackgroundRes(R.id.llTitle, R.drawable.bg_top_round_blue);
            helper.setText(R.id.tvState, R.string.ci_not_begin);
            // The pay button is shown only for payment state 1 on trips that are not over; setGone
            // with false hides it. Both branches set it because a recycled row may carry the
            // previous item's visibility.
            if (itinerary.getPayState() == 1) {
                helper.setVisible(R.id.btnPay, true);
            } else {
                helper.setGone(R.id.btnPay,false);
            }

        } else if (now.after(itinerary.getDateBack())) {
            // Ended trips never offer payment, whatever the payment state.
            helper.setBackgroundRes(R.id.llTitle, R.drawable.bg_top_round_navy_blue);
            helper.setText(R.id.tvState, R.string.ci_is_end);
            helper.setGone(R.id.btnPay,false);
        } else {
            helper.setBackgroundRes(R.id.llTitle, R.drawable.bg_top_round_orange);
            helper.setText(R.id.tvState, R.string.ci_is_beginning);
            if (itinerary.getPayState() == 1) {
                helper.setVisible(R.id.btnPay, true);
            } else {
                helper.setGone(R.id.btnPay,false);
            }
        }

        helper.setText(R.id.tvItineraryId, itinerary.getItineraryId());

        helper.setText(R.id.tvItineraryName, itinerary.getItineraryName());

        helper.setText(R.id.tvDays, "行程" + itinerary.getDays() + "天：");

        helper.setText(R.id.tvDateGo, "" + DateUtil.format(itinerary.getDateGo()));

        helper.setText(R.id.tvDateBack, "" + DateUtil.format(itinerary.getDateBack()));

        // Maps the business type code to its string resource; codes outside 11–13, 21–23 and 31–33
        // show a dash.
        switch (itinerary.getBusinessType()) {
            case 11:
                helper.setText(R.id.tvBusinessType, R.string.business_type_11);
                break;
            case 12:
                helper.setText(R.id.tvBusinessType, R.string.business_type_12);
                break;
            case 13:
                helper.setText(R.id.tvBusinessType, R.string.business_type_13);
                break;
            case 21:
                helper.setText(R.id.tvBusinessType, R.string.business_type_21);
                break;
            case 22:
                helper.setText(R.id.tvBusinessType, R.string.business_type_22);
                break;
            case 23:
                helper.setText(R.id.tvBusinessType, R.string.business_type_23);
                break;
            case 31:
                helper.setText(R.id.tvBusinessType, R.string.business_type_31);
                break;
            case 32:
                helper.setText(R.id.tvBusinessType, R.string.business_type_32);
                break;
            case 33:
                helper.setText(R.id.tvBusinessType, R.string.business_type_33);
                break;
            default:
                helper.setText(R.id.tvBusinessType, "-");
                break;
        }

        // Payment states 1 to 5 each have a label resource; any other value shows a dash.
        switch (itinerary.getPayState()) {
            case 1:
                helper.setText(R.id.tvPayState, R.string.pay_state_1);
                break;
            case 2:
                helper.setText(R.id.tvPayState, R.string.pay_state_2);
                break;
            case 3:
                helper.setText(R.id.tvPayState, R.string.pay_state_3);
                break;
            case 4:
                helper.setText(R.id.tvPayState, R.string.pay_state_4);
                break;
            case 5:
                helper.setText(R.id.tvPayState, R.string.pay_state_5);
                break;
            default:
                helper.setText(R.id.tvPayState, "-");
                break;
        }

        // Joins creator id and name as id(name); for example, id 1024 with name A reads 1024(A).
        helper.setText(R.id.tvCreateByName, itinerary.getCreateBy() + "(" + itinerary.getCreateName() + ")");

        // Starts ItineraryActivity_ with the bound item under the extra key itinerary.
        helper.setOnClickListener(R.id.btnView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ItineraryActivity_.class);
                intent.putExtra("itinerary", itinerary);
                context.startActivity(intent);
            }
        });

        // Refund only shows a toast; no request is made.
        helper.setOnClickListener(R.id.btnRefund, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show(activity, "功能暂未开放...");
            }
        });

        // Starts PayConfirmActivity_ with the same extra key, so that screen receives the full
        // itinerary rather than just its id.
        helper.setOnClickListener(R.id.btnPay, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PayConfirmActivity_.class);
                intent.putExtra("itinerary", itinerary);
                context.startActivity(intent);
            }
        });

        // A fresh nested adapter is built on each bind, so the inner list always shows this row's
        // payment orders. Nested scrolling is off so that drags scroll the outer list.
        ItineraryPayOrderAdapter adapter = new ItineraryPayOrderAdapter(context, itinerary.getPayOrders());
        RecyclerView rvOrders = helper.getView(R.id.rvOrders);
        rvOrders.setLayoutManager(new LinearLayoutManager(context));
        rvOrders.setNestedScrollingEnabled(false);
        rvOrders.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
