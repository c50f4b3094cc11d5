/*
 * Robolectric tests for the itinerary detail screen and the three single-list screens, run as the
 * logged-in user against the backend that the inherited helpers provide. openDetail builds the
 * detail from an ItineraryVO passed in the intent. The tests then switch tabs and poll with
 * waitFor until each RecyclerView holds the rows the backend returns for that itinerary id. Other
 * tests put an error-page server in the backend's place, or hold replies back while the screen is
 * destroyed. The rest bind the tourist, guide, vehicle and plan adapters directly to check their
 * texts and colours.
 */
package com.lorrono.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrono.ci.adapter.ItineraryGuideAdapter;
import com.lorrono.ci.adapter.ItineraryPlanAdapter;
import com.lorrono.ci.adapter.ItineraryTouristAdapter;
import com.lorrono.ci.adapter.ItineraryVehicleAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.fragment.ItineraryGuideFragment_;
import com.lorrono.ci.fragment.ItineraryVehicleFragment_;
import com.lorrono.ci.ui.ItineraryActivity_;
import com.lorrono.ci.ui.ItineraryGuideActivity_;
import com.lorrono.ci.ui.ItineraryPlanActivity_;
import com.lorrono.ci.ui.ItineraryTouristActivity_;
import com.lorrono.ci.vo.ItineraryGuide;
import com.lorrono.ci.vo.ItineraryPlan;
import com.lorrono.ci.vo.ItineraryTourist;
import com.lorrono.ci.vo.ItineraryVO;
import com.lorrono.ci.vo.ItineraryVehicle;
import com.lorrono.ci.vo.PayOrderVO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 and 7: the itinerary detail with its four tabs, and the single-list screens. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryDetailTest extends TestSupport {

    /**
     * Uses itinerary it01; the header texts expected here are the ones detailIntent puts into the
     * ItineraryVO, while the four tab lists are fetched.
     */
    @Test
    public void detailShowsTheHeaderAndTheFourTabs() throws Exception {
        final AppCompatActivity detail = openDetail("it01");

        assertEquals("行程单详情", detail.getSupportActionBar().getTitle());
        assertEquals("昆明春城国际旅行社", text(detail.getWindow().getDecorView(), R.id.tvOrgName));
        // Days is 5 in the intent, shown as "5 天". The state is 进行中 because dateGo is one day back
        // and dateBack one day ahead.
        assertEquals("5 天", text(detail.getWindow().getDecorView(), R.id.tvDays));
        assertEquals("进行中", text(detail.getWindow().getDecorView(), R.id.tvState));
        // Copy puts the itinerary number from the intent on the clipboard.
        detail.findViewById(R.id.tvCopy).performClick();
        ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("XC202612001", cm.getPrimaryClip().getItemAt(0).getText().toString());

        TabLayout tabs = detail.findViewById(R.id.tabItinerary);
        String[] titles = {"行程计划", "游客信息", "导游信息", "车辆信息"};
        int[] lists = {R.id.rvItineraryPlan, R.id.rvItineraryTourist, R.id.rvItineraryGuide, R.id.rvItineraryVehicle};
        // Expected row counts for it01, in tab order: 3 plans, 3 tourists, 2 guides, 1 vehicle.
        int[] rows = {3, 3, 2, 1};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            // Selecting a tab lets its list load. waitForRows then polls until that list exists
            // and its adapter holds exactly the given count.
            tabs.getTabAt(i).select();
            waitForRows(detail, lists[i], rows[i]);
        }
        // With two guides loaded, the guide tab's empty placeholder stays hidden.
        assertEquals(View.GONE, fragmentView(detail, ItineraryGuideFragment_.class).findViewById(R.id.llNoData).getVisibility());

        // The toolbar's home (up) item finishes the detail screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void noGuidesAndNoVehiclesShowNoData() throws Exception {
        // This test expects both the guide list and the vehicle list of it07 to be empty.
        AppCompatActivity detail = openDetail("it07");
        TabLayout tabs = detail.findViewById(R.id.tabItinerary);
        // The test relies on selecting the last tab to leave both the guide and the vehicle
        // fragments attached, so fragmentView can find each; it throws AssertionError otherwise.
        tabs.getTabAt(3).select();
        for (final Class<? extends Fragment> tab : Arrays.asList(ItineraryGuideFragment_.class, ItineraryVehicleFragment_.class)) {
            final View view = fragmentView(detail, tab);
            // The placeholder turns visible only after the empty reply arrives, so it is polled
            // rather than checked once.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return view.findViewById(R.id.llNoData).getVisibility() == View.VISIBLE;
                }
            });
        }
    }

    /** Leaving the detail before the guides and vehicles arrive drops their replies quietly. */
    @Test
    public void leavingBeforeGuidesAndVehiclesArriveDoesNotCrash() throws Exception {
        logIn();
        // The stand-in answers under its own lock, so holding it keeps every reply back until the
        // screen is gone.
        synchronized (backend) {
            // setup() drives the screen through create, start and resume, so the list requests go
            // out while the lock is still held.
            ActivityController<ItineraryActivity_> detail = Robolectric.buildActivity(ItineraryActivity_.class, detailIntent("it01")).setup();
            ((TabLayout) detail.get().findViewById(R.id.tabItinerary)).getTabAt(3).select();
            // Idling the main looper runs the tab switch and its posted work, so the guide and
            // vehicle requests are issued before the screen is torn down.
            shadowOf(Looper.getMainLooper()).idle();
            detail.pause().stop().destroy();
        }
        // Once the lock is released the replies go out. The wait ends when the HTTP client's
        // dispatcher has no running calls, that is, when every reply has reached its callback.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return HttpUtil.client.dispatcher().runningCallsCount() == 0;
            }
        });
        // Work that those callbacks posted to the main thread runs here, against the destroyed
        // screen; the test passes if none of it throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void singleListScreensListTheItinerarysRows() throws Exception {
        logIn();
        Class<?>[] screens = {ItineraryPlanActivity_.class, ItineraryGuideActivity_.class, ItineraryTouristActivity_.class};
        int[] lists = {R.id.rvItineraryPlan, R.id.rvItineraryGuide, R.id.rvItineraryTourist};
        // These are the same counts the detail tabs show for it01: 3 plans, 2 guides, 3 tourists.
        int[] rows = {3, 2, 3};
        for (int i = 0; i < screens.length; i++) {
            // Each single-list screen takes the itinerary id under the "iid" extra instead of a
            // whole ItineraryVO.
            Intent intent = new Intent().putExtra("iid", "it01");
            // asSubclass turns the Class<?> into the Class<? extends Activity> that buildActivity
            // accepts.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            waitForRows(screen, lists[i], rows[i]);
        }
    }

    @Test
    public void singleListOfAnotherOrgToastsTheServersMsg() throws Exception {
        logIn();
        // it14 belongs to another organisation; the expected toast is the message text from the
        // server's reply.
        Intent intent = new Intent().putExtra("iid", "it14");
        Activity screen = Robolectric.buildActivity(ItineraryPlanActivity_.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "行程单不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the refusal the list stays empty, with 0 items in its adapter.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvItineraryPlan)).getAdapter().getItemCount());
    }

    /** A reply that is an error page, not JSON, shows each single list's load failure. */
    @Test
    public void singleListsToastTheFailureOnAnErrorPage() throws Exception {
        logIn();
        // The backend is stopped first, so its port is free for the error-page server below.
        stopBackend();
        // The server binds loopback on the port taken from the ci.api.url system property, so the
        // app's requests reach it without change.
        HttpServer gateway = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(System.getProperty("ci.api.url")).getPort()), 0);
        gateway.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Every path gets a 502 status with an HTML body, which cannot be parsed as JSON.
                byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
                exchange.sendResponseHeaders(502, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        gateway.start();
        try {
            Class<?>[] screens = {ItineraryPlanActivity_.class, ItineraryGuideActivity_.class, ItineraryTouristActivity_.class};
            // The toasts are in the same order as the screens. Each screen has its own failure
            // text, so each wait proves that this screen's load failed.
            final String[] toasts = {"加载行程计划失败，网络错误", "加载导游数据失败，网络错误", "加载游客投保信息失败，网络错误"};
            for (int i = 0; i < screens.length; i++) {
                final String toast = toasts[i];
                Robolectric.buildActivity(screens[i].asSubclass(Activity.class), new Intent().putExtra("iid", "it01")).setup();
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return toast.equals(ShadowToast.getTextOfLatestToast());
                    }
                });
            }
        } finally {
            // Stops the error-page server at once (zero delay) and starts the backend again even
            // if a wait failed, so later tests find it running.
            gateway.stop(0);
            startBackend();
        }
    }

    @Test
    public void touristSexInsuranceAndCardTypeTexts() {
        // A bare Activity serves only as the context for inflating and binding rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments are sex, age, lzx, ywx and cardType. Age, lzx and ywx are Integer so that
        // null can be passed.
        List<ItineraryTourist> tourists = Arrays.asList(tourist(1, 30, null, 0, 1), tourist(0, null, 1, 2, 3),
                tourist(2, 40, 3, 4, 12), tourist(1, 50, 9, 1, 5));
        // Expected texts per tourist, in the order of ids. Traced for the first tourist: sex 1
        // gives 男, age 30 gives "30岁", lzx null and ywx 0 both give 未投保, and card type 1 gives
        // 居民身份证. In the second row a null age gives an empty string and card type 3 falls back to
        // 未知类型.
        String[][] texts = {
                {"男", "30岁", "未投保", "未投保", "居民身份证"},
                {"女", "", "待付款", "已付款", "未知类型"},
                {"未知", "40岁", "待退款", "已退款", "士兵证"},
                {"男", "50岁", "已作废", "待付款", "军官证"}};
        int[] ids = {R.id.tvSex, R.id.tvAge, R.id.tvLzx, R.id.tvYwx, R.id.tvCardType};
        ItineraryTouristAdapter adapter = new ItineraryTouristAdapter(activity, tourists);
        for (int i = 0; i < tourists.size(); i++) {
            View row = bind(activity, adapter, i);
            for (int j = 0; j < ids.length; j++) {
                assertEquals(texts[i][j], text(row, ids[j]));
            }
        }
    }

    @Test
    public void guideTypeAndPlateColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Guide types 1, 0 and null are expected as 全陪, 地陪 and the "-" fallback.
        Integer[] types = {1, 0, null};
        String[] leaders = {"全陪", "地陪", "-"};
        List<ItineraryGuide> guides = new ArrayList<>();
        for (Integer type : types) {
            ItineraryGuide guide = new ItineraryGuide();
            guide.setGuideType(type);
            guides.add(guide);
        }
        ItineraryGuideAdapter guideAdapter = new ItineraryGuideAdapter(activity, guides);
        for (int i = 0; i < types.length; i++) {
            assertEquals(leaders[i], text(bind(activity, guideAdapter, i), R.id.tvLeader));
        }

        // 黄色 and 蓝色 colour the plate text gold and blue; 绿色 and a null plate both stay fontBlack.
        String[] plates = {"黄色", "蓝色", "绿色", null};
        int[] colours = {R.color.fontGold, R.color.fontBlue, R.color.fontBlack, R.color.fontBlack};
        List<ItineraryVehicle> vehicles = new ArrayList<>();
        for (String plate : plates) {
            ItineraryVehicle vehicle = new ItineraryVehicle();
            vehicle.setPlateColor(plate);
            vehicles.add(vehicle);
        }
        ItineraryVehicleAdapter vehicleAdapter = new ItineraryVehicleAdapter(activity, vehicles);
        for (int i = 0; i < plates.length; i++) {
            TextView carId = bind(activity, vehicleAdapter, i).findViewById(R.id.tvCarId);
            // Resource ids are resolved to colour ints first, because getCurrentTextColor returns
            // a colour, not an id.
            assertEquals(ContextCompat.getColor(activity, colours[i]), carId.getCurrentTextColor());
        }
    }

    @Test
    public void mealTextsAndColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItineraryPlan plan = new ItineraryPlan();
        // Only breakfast and dinner are set. Lunch stays unset and is expected to read 无 in
        // fontGray, while 有 reads in fontBlack.
        plan.setDayNo(3);
        plan.setBreakfast(true);
        plan.setDinner(true);
        View row = bind(activity, new ItineraryPlanAdapter(activity, Arrays.asList(plan)), 0);

        // A dayNo of 3 is formatted as "第3天".
        assertEquals("第3天", text(row, R.id.tvDayNo));
        assertEquals("早餐 - 有", text(row, R.id.tvBreakfast));
        assertEquals("午餐 - 无", text(row, R.id.tvLunch));
        assertEquals("晚餐 - 有", text(row, R.id.tvDinner));
        int black = ContextCompat.getColor(activity, R.color.fontBlack);
        int gray = ContextCompat.getColor(activity, R.color.fontGray);
        assertEquals(black, ((TextView) row.findViewById(R.id.tvBreakfast)).getCurrentTextColor());
        assertEquals(gray, ((TextView) row.findViewById(R.id.tvLunch)).getCurrentTextColor());
        assertEquals(black, ((TextView) row.findViewById(R.id.tvDinner)).getCurrentTextColor());
    }

    /** Opens the detail as 查看 does, with the row as an ItineraryVO under "itinerary". */
    private static AppCompatActivity openDetail(String id) {
        // logIn comes first, so the tab list requests are made as the logged-in user.
        logIn();
        return Robolectric.buildActivity(ItineraryActivity_.class, detailIntent(id)).setup().get();
    }

    private static Intent detailIntent(String id) {
        // The id drives the tab list requests; the other fields feed the header.
        ItineraryVO itinerary = new ItineraryVO();
        itinerary.setId(id);
        itinerary.setItineraryId("XC202612001");
        itinerary.setAgencyName("昆明春城国际旅行社");
        itinerary.setDays(5);
        // A go date one day (86400000 ms) back and a return date one day ahead keep the trip in
        // progress whenever the test runs.
        itinerary.setDateGo(new Date(System.currentTimeMillis() - 86400000L));
        itinerary.setDateBack(new Date(System.currentTimeMillis() + 86400000L));
        itinerary.setBusinessType(11);
        itinerary.setPayState(1);
        itinerary.setPayOrders(new ArrayList<PayOrderVO>());
        return new Intent().putExtra("itinerary", itinerary);
    }

    /**
     * Searches the support fragment manager for a fragment of the given class and returns its
     * view; fails with AssertionError if none is attached.
     */
    private static View fragmentView(AppCompatActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static void waitForRows(final Activity activity, final int listId, final int rows) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = activity.findViewById(listId);
                // The null check covers a tab whose list view is not created yet.
                return rv != null && rv.getAdapter().getItemCount() == rows;
            }
        });
    }

    private static ItineraryTourist tourist(int sex, Integer age, Integer lzx, Integer ywx, int cardType) {
        ItineraryTourist tourist = new ItineraryTourist();
        tourist.setSex(sex);
        tourist.setAge(age);
        tourist.setLzx(lzx);
        tourist.setYwx(ywx);
        tourist.setCardType(cardType);
        return tourist;
    }
}
