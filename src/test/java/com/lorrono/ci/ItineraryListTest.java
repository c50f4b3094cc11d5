/*
 * Robolectric tests for the main screen's organisation and unpaid itinerary lists, run as the
 * logged-in user against the backend, and for the row adapters bound directly. openList starts the
 * main screen and polls until a list holds its first page. scrollToEnd then brings up the
 * load-more footer just past the data, and waitForRows and waitForFooter poll until the next page
 * or the expected footer text arrives. refresh calls the swipe listener directly and waits for the
 * rows to settle. The adapter tests build ItineraryVO and PayOrderVO rows with dates relative to
 * now and check texts, colours and pay-button visibility.
 */
package com.lorrono.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrono.ci.adapter.Itinerary2Adapter;
import com.lorrono.ci.adapter.ItineraryAdapter;
import com.lorrono.ci.adapter.ItineraryPayOrderAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryPayRequest;
import com.lorrono.ci.ui.ItineraryActivity_;
import com.lorrono.ci.ui.PayConfirmActivity_;
import com.lorrono.ci.utils.DateUtil;
import com.lorrono.ci.utils.MD5Util;
import com.lorrono.ci.vo.ItineraryVO;
import com.lorrono.ci.vo.PayOrderVO;

import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4 and 5: the organisation and unpaid lists, their paging and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryListTest extends TestSupport {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. It is a long, so goDays * DAY is
     * computed in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void orgListShowsPageOneThenLoadsToTheEnd() throws Exception {
        // Page one of the organisation list holds 10 rows; the whole list holds 13.
        final RecyclerView rv = openList(R.id.rvOrgItinerary, 10);

        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("昆明春城国际旅行社", text(row, R.id.tvOrgName));
        assertEquals("XC202612001", text(row, R.id.tvItineraryId));
        assertEquals("行程5天：", text(row, R.id.tvDays));
        // The first row's go date is expected five days after now, formatted with DateUtil.
        assertEquals(DateUtil.format(new Date(System.currentTimeMillis() + 5 * DAY)), text(row, R.id.tvDateGo));
        assertEquals("国内组团", text(row, R.id.tvBusinessType));
        assertEquals("待付款", text(row, R.id.tvPayState));
        assertEquals("ci0001(张敏)", text(row, R.id.tvCreateByName));
        assertEquals("未开始", text(row, R.id.tvState));
        // The first itinerary carries two pay orders, listed in the row's nested RecyclerView.
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rvOrders)).getAdapter().getItemCount());

        // Scrolling to the footer loads page two, which adds 3 rows (10 + 3 = 13).
        scrollToEnd(rv);
        waitForRows(rv, 13);
        // A second scroll to the end asks for a further page. With nothing left, the footer reads
        // 没有更多数据.
        scrollToEnd(rv);
        waitForFooter(rv, "没有更多数据");
        assertEquals(13, data(rv).size());
    }

    @Test
    public void pullToRefreshReplacesTheRowsWithPageOne() throws Exception {
        final RecyclerView rv = openList(R.id.rvOrgItinerary, 10);
        scrollToEnd(rv);
        waitForRows(rv, 13);
        rv.scrollToPosition(0);

        // After the refresh the list holds page one's 10 rows instead of 13, with XC202612001
        // first again.
        refresh(rv, 10);
        assertEquals("XC202612001", data(rv).get(0).getItineraryId());
    }

    /** Refreshing the unpaid list replaces its rows, and empties it once every itinerary is paid. */
    @Test
    public void unpaidRefreshReplacesTheRowsAndEmptiesOnceAllArePaid() throws Exception {
        // The unpaid list's first page holds 6 rows.
        RecyclerView rv = openList(R.id.rvUnpayItinerary, 6);
        refresh(rv, 6);

        try {
            // Iterates over a copy, so the loop does not depend on the adapter's own list.
            for (ItineraryVO itinerary : new ArrayList<>(data(rv))) {
                pay(itinerary.getId());
            }
            // With every itinerary paid, the refreshed unpaid list holds 0 rows.
            refresh(rv, 0);
        } finally {
            // The backend is stopped and started again whether or not the payments went through.
            stopBackend();
            startBackend();
        }
    }

    /** A refused page steps the page back, so the retry asks for the same page again. */
    @Test
    public void failedPageToastsAndRetriesTheSamePage() throws Exception {
        RecyclerView rv = openList(R.id.rvOrgItinerary, 10);

        // Switching the stored uid to one the server does not know makes the page-two request fail
        // with the server's message.
        CiApplication.getPrefs().uid().put("nobody");
        scrollToEnd(rv);
        waitForFooter(rv, "加载失败，点击重试");
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        CiApplication.getPrefs().uid().put(UID);
        // Position 10 is the footer, just past the 10 data rows. Clicking it retries the load, now
        // with the real uid restored.
        rv.findViewHolderForAdapterPosition(10).itemView.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reaching 13 rows shows that the retry fetched page two.
        waitForRows(rv, 13);
    }

    /** A lost connection during load-more fails the footer, and its retry asks for the same page. */
    @Test
    public void lostConnectionOnLoadMoreOffersRetryOfTheSamePage() throws Exception {
        RecyclerView org = openList(R.id.rvOrgItinerary, 10);
        // The unpaid list lives in the same main activity, so it is found through the organisation
        // list's context.
        RecyclerView unpaid = (RecyclerView) ((Activity) org.getContext()).findViewById(R.id.rvUnpayItinerary);

        // With the backend down, the load-more request of each list fails.
        stopBackend();
        try {
            for (RecyclerView rv : Arrays.asList(org, unpaid)) {
                scrollToEnd(rv);
                waitForFooter(rv, "加载失败，点击重试");
            }
        } finally {
            startBackend();
        }
        for (RecyclerView rv : Arrays.asList(org, unpaid)) {
            // The footer sits at position data(rv).size(); clicking it retries that list's load.
            rv.findViewHolderForAdapterPosition(data(rv).size()).itemView.performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // The organisation list gains page two's 3 rows. The unpaid list has no more rows, so its
        // footer ends on 没有更多数据.
        waitForRows(org, 13);
        waitForFooter(unpaid, "没有更多数据");
    }

    @Test
    public void unpaidListHoldsPayStateOneOnly() throws Exception {
        RecyclerView rv = openList(R.id.rvUnpayItinerary, 6);

        // Every row on the unpaid list's first page has pay state 1.
        for (ItineraryVO itinerary : data(rv)) {
            assertEquals(1, itinerary.getPayState().intValue());
        }
        assertEquals("待付款", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tvPayState));
    }

    @Test
    public void rowActionsCopyViewRefundAndPay() throws Exception {
        RecyclerView rv = openList(R.id.rvOrgItinerary, 10);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        Activity main = (Activity) rv.getContext();

        row.findViewById(R.id.tvCopy).performClick();
        // Idling the main looper runs the posted work before the clipboard and the toast are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XC202612001", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("行程单号已拷贝至剪贴板", ShadowToast.getTextOfLatestToast());

        // View starts ItineraryActivity_ and passes the whole ItineraryVO as a serializable extra
        // under "itinerary".
        row.findViewById(R.id.btnView).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(ItineraryActivity_.class.getName(), view.getComponent().getClassName());
        assertEquals("it01", ((ItineraryVO) view.getSerializableExtra("itinerary")).getId());

        // Refund only toasts 功能暂未开放....
        row.findViewById(R.id.btnRefund).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("功能暂未开放...", ShadowToast.getTextOfLatestToast());

        // Pay starts PayConfirmActivity_ with the same extra.
        row.findViewById(R.id.btnPay).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(PayConfirmActivity_.class.getName(), pay.getComponent().getClassName());
        assertEquals("it01", ((ItineraryVO) pay.getSerializableExtra("itinerary")).getId());
    }

    /** ItineraryAdapter made without an activity still opens, pays and refunds from its row. */
    @Test
    public void plainAdapterRowActionsWithoutAnActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Goes one day ahead and returns three days ahead, with business type 11 and pay state 1:
        // not begun and payable.
        ItineraryVO itinerary = itinerary(1, 3, 11, 1);
        itinerary.setId("it01");
        // This constructor takes only the context, unlike the (activity, activity, rows) form used
        // below; the row actions must still start activities through it.
        View row = bind(activity, new ItineraryAdapter(activity, Arrays.asList(itinerary)), 0);

        row.findViewById(R.id.btnView).performClick();
        assertEquals(ItineraryActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.btnPay).performClick();
        assertEquals(PayConfirmActivity_.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row.findViewById(R.id.btnRefund).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("功能暂未开放...", ShadowToast.getTextOfLatestToast());
    }

    /** Not begun, in progress and ended, by the dates; pay only for pay state 1 on a trip not ended. */
    @Test
    public void stateByDatesDecidesTitleColourAndPayButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Traced against now: (+1, +3) has not begun, (-1, +1) is in progress, and (-3, -1) has
        // ended. The third row is in progress but has pay state 2, so its pay button is hidden,
        // just like the ended row's.
        List<ItineraryVO> rows = Arrays.asList(itinerary(1, 3, 11, 1), itinerary(-1, 1, 11, 1),
                itinerary(-1, 1, 11, 2), itinerary(-3, -1, 11, 1));
        String[] states = {"未开始", "进行中", "进行中", "已结束"};
        int[] colours = {R.color.bgBlue, R.color.bgOrange, R.color.bgOrange, R.color.bgNavyBlue};
        int[] pay = {View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        // Both adapters get the same rows and must agree on state text, title colour and pay
        // button.
        RecyclerView.Adapter[] adapters = {new Itinerary2Adapter(activity, activity, rows), new ItineraryAdapter(activity, activity, rows)};
        for (RecyclerView.Adapter adapter : adapters) {
            for (int i = 0; i < rows.size(); i++) {
                View row = bind(activity, adapter, i);
                assertEquals(states[i], text(row, R.id.tvState));
                // The title background is a GradientDrawable, and the default colour of its colour
                // state list is what gets compared.
                GradientDrawable title = (GradientDrawable) row.findViewById(R.id.llTitle).getBackground();
                assertEquals(ContextCompat.getColor(activity, colours[i]), title.getColor().getDefaultColor());
                assertEquals(pay[i], row.findViewById(R.id.btnPay).getVisibility());
            }
        }
    }

    @Test
    public void businessTypeAndPayStateTextsFallBackToDash() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Business types 12, 23, 31 and 33 and pay states 2 to 5 each have a text. 99 and 9 have
        // none and fall back to "-".
        List<ItineraryVO> rows = Arrays.asList(itinerary(1, 3, 12, 2), itinerary(1, 3, 23, 3),
                itinerary(1, 3, 31, 4), itinerary(1, 3, 33, 5), itinerary(1, 3, 99, 9));
        String[] types = {"国内地接", "入境散拼", "出境组团", "出境散拼", "-"};
        String[] payStates = {"已付款", "待退款", "已退款", "已作废", "-"};
        Itinerary2Adapter adapter = new Itinerary2Adapter(activity, activity, rows);
        for (int i = 0; i < rows.size(); i++) {
            View row = bind(activity, adapter, i);
            assertEquals(types[i], text(row, R.id.tvBusinessType));
            assertEquals(payStates[i], text(row, R.id.tvPayState));
        }
    }

    @Test
    public void payOrderRowTitleAndColourByTypeAndState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each order pairs a type code with a pay state, and the expected titles follow in the
        // same order. Only pay state 1 expects the red #F36666 fee; the others expect #333333.
        List<PayOrderVO> orders = Arrays.asList(order("LZX", 1), order("YTB", 2), order("LTB", 3), order("YWX", 4));
        String[] titles = {"旅责险待付：", "意外险已付：", "旅责险待退：", "意外险已退："};
        int[] colours = {Color.parseColor("#F36666"), Color.parseColor("#333333"), Color.parseColor("#333333"), Color.parseColor("#333333")};
        ItineraryPayOrderAdapter adapter = new ItineraryPayOrderAdapter(activity, orders);
        for (int i = 0; i < orders.size(); i++) {
            View row = bind(activity, adapter, i);
            assertEquals(titles[i], text(row, R.id.tvOrderFlag));
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.tvFee)).getCurrentTextColor());
            // Every order has 3 people at price 20 and a fee of 60 (3 × 20), shown with 人 and 元.
            assertEquals("3人", text(row, R.id.tvPeopleNum));
            assertEquals("20元", text(row, R.id.tvRealPrice));
            assertEquals("60元", text(row, R.id.tvFee));
        }
    }

    /** Opens the main screen as a logged-in user and waits for the list's first page. */
    private RecyclerView openList(int listId, int rows) throws Exception {
        // Logs in before MainActivity_ starts, so its fragments request the lists for that user.
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        RecyclerView rv = main.findViewById(listId);
        waitForRows(rv, rows);
        // Scrolling to the top and idling lays out row 0, so findViewHolderForAdapterPosition(0)
        // finds it.
        rv.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return rv;
    }

    /** Pulls to refresh and waits until the spinner is gone and the list holds the given rows. */
    private static void refresh(final RecyclerView rv, final int rows) throws Exception {
        final SwipeRefreshLayout srl = (SwipeRefreshLayout) rv.getParent();
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener. Reflection
        // fetches it so onRefresh can be called without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(srl)).onRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait also needs the spinner stopped and no pending adapter updates or
                // layout, so the rows have settled when the caller reads them.
                return data(rv).size() == rows && !srl.isRefreshing() && !rv.hasPendingAdapterUpdates() && !rv.isLayoutRequested();
            }
        });
    }

    /** Pays an itinerary of the logged-in user by the signed pay request, as the pay screen does. */
    private static void pay(String iid) throws Exception {
        ItineraryPayRequest request = new ItineraryPayRequest();
        // The request is bound to UID and carries the salted MD5 of the password 123456.
        request.setBindId(UID);
        request.setIid(iid);
        request.setPayPassword(MD5Util.md5WithSalt("123456"));
        // The latch is released on failure as well as on a response, so pay returns after any
        // reply. assertTrue fails if none comes within 10 seconds.
        final CountDownLatch replied = new CountDownLatch(1);
        HttpUtil.get(UrlUtil.URL_ITINERARY_PAY, request, new Callback() {
            public void onFailure(Call call, IOException e) {
                replied.countDown();
            }

            public void onResponse(Call call, Response response) {
                replied.countDown();
            }
        });
        assertTrue(replied.await(10, TimeUnit.SECONDS));
    }

    private static List<ItineraryVO> data(RecyclerView rv) {
        // getData holds the data rows only, without the load-more footer, so its size is the
        // footer's position.
        return ((BaseQuickAdapter<ItineraryVO, ?>) rv.getAdapter()).getData();
    }

    private static void waitForRows(final RecyclerView rv, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Pending adapter updates and a requested layout are ruled out, so view holders
                // for the new rows exist when the caller looks them up.
                return data(rv).size() == rows && !rv.hasPendingAdapterUpdates() && !rv.isLayoutRequested();
            }
        });
    }

    private static void waitForFooter(final RecyclerView rv, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The footer is the item at the data size, just past the last data row; its holder
                // stays null until it is laid out.
                RecyclerView.ViewHolder footer = rv.findViewHolderForAdapterPosition(data(rv).size());
                return footer != null && text.equals(((TextView) footer.itemView).getText().toString());
            }
        });
    }

    private static void scrollToEnd(RecyclerView rv) {
        // The last adapter position is the footer, so scrolling there shows it and can start the
        // next page load. Idling runs the resulting main-thread work.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ItineraryVO itinerary(int goDays, int backDays, int businessType, int payState) {
        ItineraryVO itinerary = new ItineraryVO();
        // Dates are now plus a number of days, which may be negative.
        itinerary.setDateGo(new Date(System.currentTimeMillis() + goDays * DAY));
        itinerary.setDateBack(new Date(System.currentTimeMillis() + backDays * DAY));
        itinerary.setBusinessType(businessType);
        itinerary.setPayState(payState);
        itinerary.setPayOrders(new ArrayList<PayOrderVO>());
        return itinerary;
    }

    private static PayOrderVO order(String insuranceType, int payState) {
        PayOrderVO order = new PayOrderVO();
        order.setInsuranceType(insuranceType);
        order.setPayState(payState);
        order.setPeopleNum(3);
        order.setPrice(new BigDecimal("20"));
        order.setFee(new BigDecimal("60"));
        return order;
    }
}
