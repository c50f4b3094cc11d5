/*
 * Robolectric tests that drive the pay flow against the local backend TestSupport starts for this
 * class, and check how HttpUtil signs and builds GET requests. The UI tests go through
 * MainActivity's unpaid list to PayConfirmActivity via openPayFromUnpaidList, then type a password
 * on the bottom-sheet pad with enterPayPassword. Replies arrive asynchronously, so every check
 * that depends on them waits in TestSupport.waitFor, which idles the main looper until its
 * condition holds or 10 seconds pass. The backend keeps its data in memory for the whole class, so
 * a successful payment changes the balances and unpaid list that later tests in the class see.
 */
package com.lorrono.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.custom.PayPasswordView;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.ui.PayConfirmActivity_;
import com.lorrono.ci.utils.MD5Util;
import com.lorrono.ci.vo.ItineraryVO;
import com.lorrono.ci.vo.PayOrderVO;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 10: pay an itinerary's insurance orders, and the signed requests. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends TestSupport {

    @Test
    public void payWithTheRightPasswordFromAnUnpaidRow() throws Exception {
        // These are the values shown before paying; parsing them with BigDecimal needs the views
        // to hold plain decimals such as "75.00", or the constructor throws NumberFormatException.
        final Activity pay = openPayFromUnpaidList();
        ItineraryVO itinerary = (ItineraryVO) pay.getIntent().getSerializableExtra("itinerary");
        BigDecimal total = new BigDecimal(text(pay.getWindow().getDecorView(), R.id.tvTotalFee));
        BigDecimal lzx = new BigDecimal(text(pay.getWindow().getDecorView(), R.id.tvLzxBalance));
        BigDecimal ywx = new BigDecimal(text(pay.getWindow().getDecorView(), R.id.tvYwxBalance));

        enterPayPassword(pay, "123456");
        // A finishing activity is the only sign waited for here, and the toast is checked after
        // it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // Reads the balance from the backend itself rather than the screen; the backend lists the
        // accounts LZX first and YWX second, which the indexes 0 and 1 rely on.
        JSONObject balance = request(UrlUtil.URL_ACCOUNT_BALANCE, new ItineraryBindRequest(UID, null));
        BigDecimal lzxNow = balance.getJSONObject("data").getJSONArray("accounts").getJSONObject(0).getBigDecimal("fee");
        BigDecimal ywxNow = balance.getJSONObject("data").getJSONArray("accounts").getJSONObject(1).getBigDecimal("fee");
        // compareTo rather than equals, so a differing scale such as 75.0 against 75.00 still
        // matches. For example, LZX going from 100.00 to 40.00 and YWX from 50.00 to 35.00 is a
        // drop of 60 + 15 = 75.00, which must equal the total shown.
        assertEquals(0, total.compareTo(lzx.subtract(lzxNow).add(ywx.subtract(ywxNow))));
        // The paid itinerary's payState becomes 2, so it leaves the unpaid list and the first row
        // must be a different one; with no unpaid rows left, this call would fail by timing out in
        // waitFor.
        Activity next = openPayFromUnpaidList();
        assertFalse(itinerary.getId().equals(((ItineraryVO) next.getIntent().getSerializableExtra("itinerary")).getId()));
    }

    @Test
    public void wrongPayPasswordToastsAndChangesNothing() throws Exception {
        Activity pay = openPayFromUnpaidList();
        String lzx = text(pay.getWindow().getDecorView(), R.id.tvLzxBalance);

        enterPayPassword(pay, "111111");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A refused pay keeps the activity open, so this waits on the toast instead of on
                // finishing.
                return "支付密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(pay.isFinishing());
        // A freshly opened pay screen reloads the balance from the backend, so equal text proves
        // nothing was deducted; the balance belongs to the user's org, not to the row that is
        // opened.
        assertEquals(lzx, text(openPayFromUnpaidList().getWindow().getDecorView(), R.id.tvLzxBalance));
    }

    @Test
    public void untickedDeclarationAndClausesShowTheirDialogs() {
        logIn();
        // Built straight from payIntent's itinerary, skipping the unpaid list and its network
        // wait.
        Activity pay = Robolectric.buildActivity(PayConfirmActivity_.class, payIntent()).setup().get();

        // The declaration box is left unticked here, which is why confirming shows the prompt
        // dialog rather than the password sheet that enterPayPassword reaches.
        pay.findViewById(R.id.btnPayConfirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QMUIDialog);
        View content = dialog.getWindow().getDecorView();
        assertTrue(findByText(content, "组合保险网提示您") != null);
        // The dialog's button only calls its action listener, so the dialog closes only if the
        // app's listener dismisses it.
        findByText(content, "确定").performClick();
        assertFalse(dialog.isShowing());

        pay.findViewById(R.id.tvInsuranceClauses).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(findByText(dialog.getWindow().getDecorView(), "保险条款、投保声明") != null);
        findByText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void totalFeeCountsTheUnpaidOrdersOnly() {
        logIn();
        Activity pay = Robolectric.buildActivity(PayConfirmActivity_.class, payIntent()).setup().get();

        // payIntent has orders of 60.00 and 15.00 with payState 1 and 30.00 with payState 2. 60 +
        // 15 = 75.00, and the list shows those two rows, so the paid order counts in neither.
        assertEquals("75.00", text(pay.getWindow().getDecorView(), R.id.tvTotalFee));
        assertEquals(2, ((RecyclerView) pay.findViewById(R.id.rvOrders)).getAdapter().getItemCount());
    }

    @Test
    public void payPasswordViewDeletesAndCallsOnTheSixthDigit() {
        // A bare Activity only supplies a context for the view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> full = new ArrayList<>();
        PayPasswordView view = new PayPasswordView(activity) {
            @Override
            public void passwordFull(String password) {
                full.add(password);
            }
        };
        // "删除" removes the 3, so the six presses leave the five digits 12456 and passwordFull must
        // not fire yet.
        for (String key : Arrays.asList("1", "2", "3", "删除", "4", "5", "6")) {
            findByText(view, key).performClick();
        }
        assertTrue(full.isEmpty());
        // The sixth digit completes "124567", which must be delivered exactly once.
        findByText(view, "7").performClick();
        assertEquals(Arrays.asList("124567"), full);
    }

    @Test
    public void signedRequestAcceptedAndWrongSignRefused() throws Exception {
        logIn();
        assertEquals(0, request(UrlUtil.URL_ACCOUNT_BALANCE, new ItineraryBindRequest(UID, null)).getIntValue("code"));

        // The header sends timestamp 1 with the sign buildSign gives for 2. The backend hashes its
        // app secret, the header timestamp and its salt, and answers 签名错误 when the result differs
        // from the sign.
        Request wrong = new Request.Builder().url(UrlUtil.URL_ACCOUNT_BALANCE + "?bindId=" + UID)
                .addHeader("x-wande-timestamp", "1").addHeader("x-wande-sign", HttpUtil.buildSign(2)).build();
        // Executed synchronously on HttpUtil.client, bypassing HttpUtil.get, so only the headers
        // set above are sent.
        JSONObject refused = JSON.parseObject(HttpUtil.client.newCall(wrong).execute().body().string());
        assertEquals("签名错误", refused.getString("msg"));
    }

    @Test
    public void getAppendsTheParamsToTheUrl() throws Exception {
        logIn();
        String base = UrlUtil.URL_ACCOUNT_BALANCE;
        ItineraryBindRequest params = new ItineraryBindRequest(UID, null);
        // Without '?' the params are added after a new '?'. A trailing '?' gets no second one, an
        // existing query is joined with '&', and null params leave the URL unchanged.
        assertEquals(base + "?bindId=u1001", requestUrl(base, params));
        assertEquals(base + "?bindId=u1001", requestUrl(base + "?", params));
        assertEquals(base + "?a=1&bindId=u1001", requestUrl(base + "?a=1", params));
        assertEquals(base + "?a=1", requestUrl(base + "?a=1", null));
    }

    @Test
    public void signAndPayPasswordHashes() {
        // Fixed digests: any change to what buildSign or md5WithSalt hash changes these values and
        // fails this test.
        assertEquals("f3e780f804eed67b59bf84a0e5d01d3f", HttpUtil.buildSign(1700000000000L));
        assertEquals("3dddd1e7a85d4ec52b4755dc67762c65", MD5Util.md5WithSalt("123456"));
    }

    /** 支付 on the first row of the unpaid list, then the pay screen with its balances loaded. */
    private static Activity openPayFromUnpaidList() throws Exception {
        // Puts UID into the prefs, so MainActivity loads that user's unpaid list.
        logIn();
        Activity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        final RecyclerView rv = main.findViewById(R.id.rvUnpayItinerary);
        // The first row exists only after the list reply has been delivered and bound, which
        // waitFor drives by idling the main looper.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.findViewHolderForAdapterPosition(0) != null;
            }
        });
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnPay).performClick();
        // Under Robolectric the click only records the intent, so the pay screen is built here
        // from that intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        final Activity pay = Robolectric.buildActivity(PayConfirmActivity_.class, intent).setup().get();
        // A non-empty YWX balance is taken as the sign that the balance reply has arrived.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(pay.getWindow().getDecorView(), R.id.tvYwxBalance).length() > 0;
            }
        });
        return pay;
    }

    /** Ticks the declaration, 确认支付, and types the password on the pad in the bottom sheet. */
    private static void enterPayPassword(Activity pay, String password) {
        ((CheckBox) pay.findViewById(R.id.cbInsuranceDeclaration)).setChecked(true);
        // With the declaration ticked, confirming opens the BottomSheetDialog holding the digit
        // pad.
        pay.findViewById(R.id.btnPayConfirm).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog);
        // Each key is found by its text and findByText returns the first match, so a digit shown
        // earlier in the sheet would be clicked instead. A character with no key gives null and a
        // NullPointerException.
        for (char digit : password.toCharArray()) {
            findByText(sheet.getWindow().getDecorView(), String.valueOf(digit)).performClick();
        }
    }

    private static Intent payIntent() {
        ItineraryVO itinerary = new ItineraryVO();
        itinerary.setId("it01");
        // 86400000 ms is one day: the trip starts tomorrow and returns in three days, measured
        // from now.
        itinerary.setDateGo(new Date(System.currentTimeMillis() + 86400000L));
        itinerary.setDateBack(new Date(System.currentTimeMillis() + 3 * 86400000L));
        itinerary.setBusinessType(11);
        itinerary.setPayOrders(Arrays.asList(order("LZX", 1, "60.00"), order("YWX", 2, "30.00"), order("YWX", 1, "15.00")));
        return new Intent().putExtra("itinerary", itinerary);
    }

    private static PayOrderVO order(String insuranceType, int payState, String fee) {
        PayOrderVO order = new PayOrderVO();
        order.setInsuranceType(insuranceType);
        order.setPayState(payState);
        order.setFee(new BigDecimal(fee));
        return order;
    }

    /** The reply of HttpUtil.get, waited for on the test thread. */
    private static JSONObject request(String url, Object params) throws Exception {
        // Capacity 1 is enough because the callback answers once; a failed call yields an empty
        // object rather than an exception.
        final BlockingQueue<String> replies = new ArrayBlockingQueue<>(1);
        HttpUtil.get(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                replies.add("{}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                replies.add(response.body().string());
            }
        });
        // poll gives null after 10 seconds without a reply, leaving the caller without a parsed
        // reply.
        return JSON.parseObject(replies.poll(10, TimeUnit.SECONDS));
    }

    /** The URL that HttpUtil.get sent. */
    private static String requestUrl(String url, Object params) throws Exception {
        // The URL is recorded on failure as well, so these checks do not depend on the backend
        // answering.
        final BlockingQueue<String> urls = new ArrayBlockingQueue<>(1);
        HttpUtil.get(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                urls.add(call.request().url().toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is never read, so the response is closed here to release its
                // connection.
                response.close();
                urls.add(call.request().url().toString());
            }
        });
        return urls.poll(10, TimeUnit.SECONDS);
    }
}
