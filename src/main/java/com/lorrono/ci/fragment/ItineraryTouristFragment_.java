/*
 * Subclass of ItineraryTouristFragment that inflates its layout, binds the list once the view
 * exists and runs afterViews. It clears the list field when the view is destroyed and runs
 * notifyDataSetChanged on the main thread. builder() builds instances that carry an argument
 * bundle.
 */
package com.lorrono.ci.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.ci.R;
import com.lorrono.ci.vo.ItineraryTourist;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ItineraryTouristFragment_
    extends ItineraryTouristFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so init_ registers the fragment there. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before the view is created and after it is destroyed.
        if (contentView_ == null) {
            return null;
        }
        return (contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class is used if there is one. Otherwise the layout is inflated
        // without attaching, for the container to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_itinerary_tourist, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Cleared along with the view so it does not point at a destroyed view.
        rvItineraryTourist = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Causes onViewChanged, which binds the list and runs afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ItineraryTouristFragment_.FragmentBuilder_ builder() {
        return new ItineraryTouristFragment_.FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Bound first because afterViews configures it.
        rvItineraryTourist = ((RecyclerView) hasViews.internalFindViewById(R.id.rvItineraryTourist));
        afterViews();
    }

    @Override
    void notifyDataSetChanged(final List<ItineraryTourist> list) {
        // Posts the base call to the main thread with zero delay, so network callbacks can call
        // it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ItineraryTouristFragment_.super.notifyDataSetChanged(list);
            }

        }
        , 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<ItineraryTouristFragment_.FragmentBuilder_, ItineraryTouristFragment>
    {


        @Override
        public ItineraryTouristFragment build() {
            // Returns the subclass with the args bundle set.
            ItineraryTouristFragment_ fragment_ = new ItineraryTouristFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
