/*
 * Subclasses PayConfirmActivity to bind its layout views and clicks, run showBalance on the main
 * thread and offer intent builders to start it. onCreate registers this activity with its own
 * change notifier, and each setContentView overload fires that notifier, so onViewChanged binds
 * all fields, hooks the copy, confirm and clauses clicks, and then calls afterViews.
 * IntentBuilder_ chooses the starting component from whichever of a support fragment, a framework
 * fragment or a context it was built with.
 */
package com.lorrono.ci.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrono.ci.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds the views and clicks of PayConfirmActivity and runs showBalance on the main
 * thread. Start it with the ItineraryVO as the Serializable extra "itinerary".
 */
public final class PayConfirmActivity_ extends PayConfirmActivity
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in only around init_ and super.onCreate makes the registration
        // land on this activity's notifier, and restoring the previous one leaves other
        // activities' binding unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, triggers onViewChanged, so every field is
        // bound before afterViews runs.
        setContentView(R.layout.activity_pay_confirm);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * All three setContentView forms notify, so the fields are rebound whichever way content is
     * set later.
     */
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
     * The three intent overloads differ only in the starter: a plain context, a framework Fragment
     * or a support Fragment, each of which IntentBuilder_ keeps to route startForResult.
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
        llTitle = (LinearLayout) hasViews.internalFindViewById(R.id.llTitle);
        tvItineraryId = (TextView) hasViews.internalFindViewById(R.id.tvItineraryId);
        tvState = (TextView) hasViews.internalFindViewById(R.id.tvState);
        tvItineraryName = (TextView) hasViews.internalFindViewById(R.id.tvItineraryName);
        tvDays = (TextView) hasViews.internalFindViewById(R.id.tvDays);
        tvAgencyName = (TextView) hasViews.internalFindViewById(R.id.tvAgencyName);
        tvDateGo = (TextView) hasViews.internalFindViewById(R.id.tvDateGo);
        tvDateBack = (TextView) hasViews.internalFindViewById(R.id.tvDateBack);
        tvBusinessType = (TextView) hasViews.internalFindViewById(R.id.tvBusinessType);
        tvCreateByName = (TextView) hasViews.internalFindViewById(R.id.tvCreateByName);
        rvOrders = (RecyclerView) hasViews.internalFindViewById(R.id.rvOrders);
        tvTotalFee = (TextView) hasViews.internalFindViewById(R.id.tvTotalFee);
        tvLzxBalance = (TextView) hasViews.internalFindViewById(R.id.tvLzxBalance);
        tvYwxBalance = (TextView) hasViews.internalFindViewById(R.id.tvYwxBalance);
        cbInsuranceDeclaration = (CheckBox) hasViews.internalFindViewById(R.id.cbInsuranceDeclaration);
        View view_tvCopyClick = hasViews.internalFindViewById(R.id.tvCopyClick);
        // Each click target is null-checked, so a layout missing one of them just gets no
        // listener.
        if (view_tvCopyClick != null) {
            view_tvCopyClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvCopyClick();
                }
            });
        }
        View view_btnPayConfirm = hasViews.internalFindViewById(R.id.btnPayConfirm);
        if (view_btnPayConfirm != null) {
            view_btnPayConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnPayConfirmClick();
                }
            });
        }
        View view_tvInsuranceClauses = hasViews.internalFindViewById(R.id.tvInsuranceClauses);
        if (view_tvInsuranceClauses != null) {
            view_tvInsuranceClauses.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvInsuranceClausesClick();
                }
            });
        }
        // afterViews is called only after the fifteen fields above are assigned, so it can rely on
        // them.
        afterViews();
    }

    @Override
    void showBalance() {
        // The parent showBalance is posted to the main thread with an empty id and no delay, so
        // callers on any thread can call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PayConfirmActivity_.super.showBalance();
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * At most one of these two is set, by the matching constructor; both stay null for a plain
         * context.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PayConfirmActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's current activity serves as the context for the intent.
            super(fragment.getActivity(), PayConfirmActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayConfirmActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order matters: a support fragment wins, then a framework fragment with the stored
            // options, then an Activity context; only a non-Activity context falls back to a plain
            // startActivity, where requestCode is dropped and no result comes back.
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
            // The returned starter wraps the same context for any follow-up after the launch.
            return new PostActivityStarter(context);
        }
    }
}
