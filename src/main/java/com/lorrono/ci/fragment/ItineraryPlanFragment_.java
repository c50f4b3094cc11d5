/*
 * Subclass of ItineraryPlanFragment that inflates its layout, binds the list view and then runs
 * afterViews. It clears the view field when the view is destroyed and moves notifyDataSetChanged
 * onto the main thread. builder() makes instances with an argument bundle.
 */
package com.lorrono.ci.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.ci.R;
import com.lorrono.ci.vo.ItineraryPlan;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItineraryPlanFragment_
    extends ItineraryPlanFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ must run while this fragment's own notifier is current, so the registration goes
        // to that notifier. The earlier notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // No view exists before onCreateView or after onDestroyView, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout only if the base class returned no view. attachToRoot is false
        // because the container attaches the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_itinerary_plan, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // After the view is destroyed this field would point at a dead view, so it is cleared.
        rvItineraryPlan = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Leads to onViewChanged, which binds the views and runs afterViews for this view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ItineraryPlanFragment_.FragmentBuilder_ builder() {
        return new ItineraryPlanFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Must be set before afterViews, which configures it.
        rvItineraryPlan = ((RecyclerView) hasViews.internalFindViewById(R.id.rvItineraryPlan));
        afterViews();
    }

    @Override
    void notifyDataSetChanged(final List<ItineraryPlan> list) {
        // Queued on the main thread with no delay, so the OkHttp callback can call it from another
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItineraryPlanFragment_.super.notifyDataSetChanged(list);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ItineraryPlanFragment_.FragmentBuilder_, ItineraryPlanFragment>
    {


        @Override
        public ItineraryPlanFragment build() {
            // Returns the subclass carrying the collected args.
            ItineraryPlanFragment_ fragment_ = new ItineraryPlanFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
