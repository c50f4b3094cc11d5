/*
 * Robolectric tests for logging in by phone and SMS code, for skipping login when a uid is stored,
 * for the main screen's three tabs, and for the settings page and logout. sendCodeAndLogIn fills
 * in the phone, asks for a code, waits until the backend holds one for PHONE and logs in with it
 * or with a given wrong code. The tests then use CiApplication's prefs to check which user fields
 * were stored or cleared, and the activity shadow to check which screen was started next.
 */
package com.lorrono.ci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrono.ci.fragment.OrgItineraryFragment_;
import com.lorrono.ci.fragment.SettingFragment_;
import com.lorrono.ci.fragment.UnpayItineraryFragment_;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2 and 9: log in, the main screen, settings and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

    /** The app as it starts: the manifest's launcher, the SMS code that the stand-in made, the main screen. */
    @Test
    public void launcherLogsInWithTheSmsCode() throws Exception {
        // The launcher is resolved from the package manager's launch intent instead of being
        // named, so the test follows the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity login = Robolectric.buildActivity(launcher, launch).setup().get();

        sendCodeAndLogIn(login, null);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });

        // On success the login screen finishes, starts MainActivity_ and stores the uid, name,
        // phone and department in the prefs.
        assertEquals(MainActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        CiPrefs prefs = CiApplication.getPrefs();
        assertEquals(UID, prefs.uid().get());
        assertEquals("张敏", prefs.name().get());
        assertEquals(PHONE, prefs.phone().get());
        assertEquals("计调部", prefs.deptName().get());
    }

    @Test
    public void wrongCodeToastsTheServersMsg() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();

        // A code of "x" is refused, and the toast shows the server's message.
        sendCodeAndLogIn(login, "x");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        // No uid is stored, so the pref reads as an empty string.
        assertEquals("", CiApplication.getPrefs().uid().get());
    }

    @Test
    public void storedUidGoesStraightToTheMainScreen() {
        logIn();
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // With a uid already stored, the login screen finishes and starts MainActivity_ by itself;
        // idling the main looper runs any work posted for that.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(login.isFinishing());
        assertEquals(MainActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenHasThreeTabs() {
        logIn();
        AppCompatActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();

        TabLayout tabs = main.findViewById(R.id.tabMain);
        ViewPager pager = main.findViewById(R.id.vpMain);
        assertEquals(3, tabs.getTabCount());
        assertEquals("机构行程单", tabs.getTabAt(0).getText());
        assertEquals("待付款", tabs.getTabAt(1).getText());
        assertEquals("设置", tabs.getTabAt(2).getText());
        android.support.v4.app.FragmentPagerAdapter adapter = (android.support.v4.app.FragmentPagerAdapter) pager.getAdapter();
        // Positions 0 to 2 of the pager adapter give the organisation list, unpaid list and
        // settings fragments.
        assertTrue(adapter.getItem(0) instanceof OrgItineraryFragment_);
        assertTrue(adapter.getItem(1) instanceof UnpayItineraryFragment_);
        assertTrue(adapter.getItem(2) instanceof SettingFragment_);
    }

    @Test
    public void settingsShowTheUserAndLogoutAsksFirst() {
        logIn();
        AppCompatActivity main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vpMain);
        // Moving to the third page and idling lets the settings fragment build its view, so its
        // TextViews can be found through the activity.
        pager.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The phone is shown both as the login id and as the phone field.
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.tvLoginId)).getText().toString());
        assertEquals(PHONE, ((TextView) main.findViewById(R.id.tvPhone)).getText().toString());
        assertEquals("计调部", ((TextView) main.findViewById(R.id.tvAgencyName)).getText().toString());
        assertEquals("张敏", ((TextView) main.findViewById(R.id.tvUserName)).getText().toString());

        // Logout first shows a confirm dialog. Cancelling dismisses it and leaves the uid and the
        // screen as they were.
        main.findViewById(R.id.btnLogout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findByText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(UID, CiApplication.getPrefs().uid().get());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.btnLogout).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findByText(dialog.getWindow().getDecorView(), "确定退出当前账号吗？"));
        // Confirming clears the uid to an empty string, finishes the main screen and starts
        // LoginActivity_.
        findByText(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("", CiApplication.getPrefs().uid().get());
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Types the phone, asks for a code, then logs in with the stand-in's code (or the given one). */
    private void sendCodeAndLogIn(Activity login, String code) throws Exception {
        ((EditText) login.findViewById(R.id.etPhone)).setText(PHONE);
        login.findViewById(R.id.btnSendCode).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Sending the code is asynchronous, so this waits until the backend has recorded a
                // code for PHONE.
                return backend.smsCode(PHONE) != null;
            }
        });
        ((EditText) login.findViewById(R.id.etCode)).setText(code == null ? backend.smsCode(PHONE) : code);
        login.findViewById(R.id.btnLogin).performClick();
    }
}
