package com.lorrono.ci;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorrono.ci.backend.StandInBackend;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * What the tests share: a fresh stand-in backend for each test class on the port that ci.api.url
 * names, waiting for replies that OkHttp hands to the main looper, a logged-in user and views.
 */
public abstract class TestSupport {

    public static final String PHONE = "13800000001";
    public static final String UID = "u1001";

    protected static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws IOException {
        backend = StandInBackend.start(URI.create(System.getProperty("ci.api.url")).getPort());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public static void logIn() {
        CiPrefs prefs = CiApplication.getPrefs();
        prefs.uid().put(UID);
        prefs.name().put("张敏");
        prefs.phone().put(PHONE);
        prefs.deptName().put("计调部");
    }

    /** A row of the adapter at the position, created and bound as a RecyclerView does. */
    public static View bind(Context context, RecyclerView.Adapter adapter, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root whose text is the given text, or null. */
    public static View findByText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
