/*
 * Extends ItineraryGuideFragment with the view wiring its annotations ask for. It inflates the
 * layout, finds the two views and calls afterViews once the view exists. It also sends
 * notifyDataSetChanged and showData to the main thread and clears the view fields when the view is
 * destroyed. builder() creates instances that carry an argument bundle.
 */
package com.lorrono.ci.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorrono.ci.R;
import com.lorrono.ci.vo.ItineraryGuide;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItineraryGuideFragment_
    extends ItineraryGuideFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is made current only while init_ runs, so init_ registers this
        // fragment with it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // There is no view before onCreateView or after onDestroyView, so lookups return null.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is used if there is one. Otherwise the layout is inflated
        // without attaching it, since the fragment's container adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_itinerary_guide, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the null check in showData skip replies that come after the view is
        // gone.
        contentView_ = null;
        rvItineraryGuide = null;
        llNoData = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so views are bound and afterViews runs once for each created
        // view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ItineraryGuideFragment_.FragmentBuilder_ builder() {
        return new ItineraryGuideFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Both views are bound before afterViews, which uses them.
        rvItineraryGuide = ((RecyclerView) hasViews.internalFindViewById(R.id.rvItineraryGuide));
        llNoData = ((LinearLayout) hasViews.internalFindViewById(R.id.llNoData));
        afterViews();
    }

    @Override
    void notifyDataSetChanged(final List<ItineraryGuide> list) {
        // runTask with the empty id and a delay of 0 queues the base method on the main thread, so
        // background callbacks can call it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItineraryGuideFragment_.super.notifyDataSetChanged(list);
            }

        }
        , 0);
    }

    @Override
    void showData(final Boolean hasData) {
        // Queued the same way as notifyDataSetChanged, so posts keep the order in which loadData
        // makes them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItineraryGuideFragment_.super.showData(hasData);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ItineraryGuideFragment_.FragmentBuilder_, ItineraryGuideFragment>
    {


        @Override
        public ItineraryGuideFragment build() {
            // The builder returns the subclass, with the arguments collected in args.
            ItineraryGuideFragment_ fragment_ = new ItineraryGuideFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
