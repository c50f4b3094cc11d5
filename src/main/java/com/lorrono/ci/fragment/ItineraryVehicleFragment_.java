/*
 * Concrete fragment that binds this screen's views, runs afterViews once they exist, and runs
 * showData and notifyDataSetChanged on the main thread. onCreate registers this fragment with its
 * own notifier. onCreateView inflates fragment_itinerary_vehicle. onViewCreated fires the
 * notifier, and that calls onViewChanged. onDestroyView drops the view fields, and the null check
 * in showData relies on that. builder() returns a FragmentBuilder_ that creates instances and
 * attaches their arguments.
 */
package com.lorrono.ci.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrono.ci.R;
import com.lorrono.ci.vo.ItineraryVehicle;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItineraryVehicleFragment_
    extends ItineraryVehicleFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before. Restoring it after
        // super.onCreate means only this fragment's notifier holds the registration made in init_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so any view lookup made
        // outside that window gives null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class keeps Fragment's onCreateView, which returns null, so the layout is
        // inflated here. attachToRoot is false because the fragment manager adds the view to the
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_itinerary_vehicle, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view fields is what lets showData detect a reply that arrives after the view
        // is gone.
        contentView_ = null;
        rvItineraryVehicle = null;
        llNoData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, which binds the views and runs afterViews each
        // time a new view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ItineraryVehicleFragment_.FragmentBuilder_ builder() {
        return new ItineraryVehicleFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvItineraryVehicle = ((RecyclerView) hasViews.internalFindViewById(R.id.rvItineraryVehicle));
        llNoData = ((LinearLayout) hasViews.internalFindViewById(R.id.llNoData));
        // afterViews runs only after both fields are assigned, because it configures
        // rvItineraryVehicle.
        afterViews();
    }

    @Override
    void notifyDataSetChanged(final List<ItineraryVehicle> list) {
        // Posts the base call to the main thread with zero delay. The list and adapter therefore
        // change there even when the call comes from the OkHttp callback thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ItineraryVehicleFragment_.super.notifyDataSetChanged(list);
            }
        }, 0);
    }

    @Override
    void showData(final Boolean hasData) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ItineraryVehicleFragment_.super.showData(hasData);
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ItineraryVehicleFragment_.FragmentBuilder_, ItineraryVehicleFragment>
    {


        @Override
        public ItineraryVehicleFragment build() {
            ItineraryVehicleFragment_ fragment_ = new ItineraryVehicleFragment_();
            // args is the Bundle gathered by the FragmentBuilder base. It is set before the
            // fragment is returned so that it travels with the instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
