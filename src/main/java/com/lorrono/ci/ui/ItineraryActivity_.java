/*
 * Subclass that supplies ItineraryActivity's layout, view binding, the copy-button click and a
 * typed Intent builder. onCreate registers with its own notifier during super.onCreate and then
 * calls setContentView, whose overrides fire the notifier. onViewChanged binds the thirteen view
 * fields, attaches the tvCopy listener and finally runs afterViews. IntentBuilder_ targets this
 * subclass, so callers start the screen through intent(...) and must put the itinerary extra on
 * the intent for afterViews to read.
 */
package com.lorrono.ci.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.ci.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItineraryActivity_ extends ItineraryActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is current only while super.onCreate runs, and the previous one is put back
        // afterwards. So only this activity's listener is attached to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // setContentView comes after super.onCreate, so view binding and afterViews happen only
        // once the base onCreate has finished.
        setContentView(R.layout.activity_itinerary);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The lookup is on the activity's window and gives null for an id that is not in the
        // layout.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload fires the notifier, so setting the content again rebinds every field and
        // runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * There are three entry points, one each for a Context, a platform fragment and a support
     * fragment, so that startForResult can send the result back to the right caller.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvOrgName = (TextView) hasViews.internalFindViewById(R.id.tvOrgName);
        tvItineraryName = (TextView) hasViews.internalFindViewById(R.id.tvItineraryName);
        tvDays = (TextView) hasViews.internalFindViewById(R.id.tvDays);
        tvItineraryId = (TextView) hasViews.internalFindViewById(R.id.tvItineraryId);
        tvDateGo = (TextView) hasViews.internalFindViewById(R.id.tvDateGo);
        tvDateBack = (TextView) hasViews.internalFindViewById(R.id.tvDateBack);
        tvBusinessType = (TextView) hasViews.internalFindViewById(R.id.tvBusinessType);
        tvState = (TextView) hasViews.internalFindViewById(R.id.tvState);
        tvCreateByName = (TextView) hasViews.internalFindViewById(R.id.tvCreateByName);
        llTitle = (LinearLayout) hasViews.internalFindViewById(R.id.llTitle);
        tabItinerary = (TabLayout) hasViews.internalFindViewById(R.id.tabItinerary);
        vpItineraryDetail = (ViewPager) hasViews.internalFindViewById(R.id.vpItineraryDetail);
        rvOrders = (RecyclerView) hasViews.internalFindViewById(R.id.rvOrders);
        View view_tvCopy = hasViews.internalFindViewById(R.id.tvCopy);
        // The click handler is attached only when the layout holds a tvCopy view.
        if (view_tvCopy != null) {
            view_tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvCopyClick();
                }
            });
        }
        afterViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ItineraryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment itself is kept
            // so the result goes back to it.
            super(fragment.getActivity(), ItineraryActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ItineraryActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then an Activity
            // context. Starting through a fragment delivers onActivityResult to that fragment. A
            // context that is not an Activity can only start the screen plainly, so requestCode is
            // dropped and no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
