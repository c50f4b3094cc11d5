/*
 * Binds the views and runs the lifecycle for the tourist screen, and offers builders to open it.
 * onCreate registers this activity with its own notifier, puts the prior one back, and then sets
 * the layout. Each setContentView variant fires the notifier, and onViewChanged binds
 * rvItineraryTourist before calling afterViews. notifyDataSetChanged is overridden so the base
 * append and refresh run in a Runnable queued on the UI thread, letting the background response
 * handler call it. IntentBuilder_ builds the launching intent from a Context, a platform Fragment
 * or a support Fragment, and picks the start call that fits.
 */
package com.lorrono.ci.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.ci.R;
import com.lorrono.ci.vo.ItineraryTourist;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItineraryTouristActivity_
    extends ItineraryTouristActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier; each firing leads to onViewChanged and thus to afterViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Temporarily makes this activity's notifier the static current one, so init_ registers
        // the listener on it. The prior notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout only after registration is what lets the notification reach
        // onViewChanged.
        setContentView(R.layout.activity_itinerary_tourist);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrongly typed view throws ClassCastException at the
        // assignment, and an absent id gives null.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ItineraryTouristActivity_ .IntentBuilder_ intent(Context context) {
        return new ItineraryTouristActivity_ .IntentBuilder_(context);
    }

    public static ItineraryTouristActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ItineraryTouristActivity_ .IntentBuilder_(fragment);
    }

    public static ItineraryTouristActivity_ .IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ItineraryTouristActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Because every overload notifies, each content change reruns afterViews and starts
        // another load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The RecyclerView must be found first, because afterViews immediately sets its layout
        // manager and adapter.
        rvItineraryTourist = ((RecyclerView) hasViews.internalFindViewById(R.id.rvItineraryTourist));
        afterViews();
    }

    @Override
    void notifyDataSetChanged(final List<ItineraryTourist> tourists) {
        // Posted through the UI thread executor with zero delay, so the base method runs on the
        // main thread after the current UI work rather than on the network thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItineraryTouristActivity_ .super.notifyDataSetChanged(tourists);
            }
        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ItineraryTouristActivity_ .IntentBuilder_>
    {

        /**
         * Set according to the constructor: one field for a fragment builder, and neither for a
         * Context builder.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ItineraryTouristActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Relies on the fragment being attached, since its activity is used as the context.
            super(fragment.getActivity(), ItineraryTouristActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ItineraryTouristActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, platform fragment, Activity context, then any
            // other Context. In the last case, for example a builder made from a Service,
            // requestCode is ignored and the activity starts without returning a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context, whichever start path was taken.
            return new PostActivityStarter(context);
        }

    }

}
