/*
 * Subclass that gives UnpayItineraryFragment its layout, its view lookups and its main-thread
 * dispatch. onCreate registers this object with its own OnViewChangedNotifier, and onCreateView
 * inflates fragment_unpay_itinerary. onViewCreated then fires the notifier, and onViewChanged
 * binds srlRefresh and rvUnpayItinerary before running afterViews. Each overridden UI method
 * queues the parent's body on the main thread through UiThreadExecutor, so the OkHttp callbacks in
 * loadData can call them from a worker thread. onDestroyView drops the view references, so replies
 * that arrive later find srlRefresh null.
 */
package com.lorrono.ci.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrono.ci.R;
import com.lorrono.ci.vo.ItineraryVO;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UnpayItineraryFragment_ extends UnpayItineraryFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this fragment's notifier the current one while init_ registers
        // with it. The previous notifier is put back after super.onCreate, so nothing else gets
        // attached to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so a lookup then leaves the
        // field null instead of throwing.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment creates no view of its own, so in practice the layout is inflated
        // below. attachToRoot is false because the fragment manager adds the view to container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_unpay_itinerary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the fields cleared, dismissRefresh's null check skips the spinner when a network
        // reply comes in after the view is gone.
        contentView_ = null;
        srlRefresh = null;
        rvUnpayItinerary = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires only once contentView_ is set, so internalFindViewById can resolve ids
        // against it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        srlRefresh = (SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srlRefresh);
        rvUnpayItinerary = (RecyclerView) hasViews.internalFindViewById(R.id.rvUnpayItinerary);
        // afterViews runs last because it uses both fields at once: it sets the refresh listener
        // and attaches the adapter.
        afterViews();
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, UnpayItineraryFragment> {

        @Override
        public UnpayItineraryFragment build() {
            // The builder hands back this subclass rather than the base class, since only the
            // subclass inflates a layout and binds views. args is the builder's argument Bundle.
            UnpayItineraryFragment_ fragment_ = new UnpayItineraryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

    @Override
    void dismissRefresh() {
        // The task is queued on the main thread with no delay. The queue keeps the order of the
        // calls, so in loadData clearData still takes effect before the addData that follows it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UnpayItineraryFragment_.super.dismissRefresh();
            }
        }, 0L);
    }

    @Override
    void notifyDataSetChanged() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UnpayItineraryFragment_.super.notifyDataSetChanged();
            }
        }, 0L);
    }

    @Override
    void clearData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UnpayItineraryFragment_.super.clearData();
            }
        }, 0L);
    }

    @Override
    void addData(final List<ItineraryVO> datas) {
        // datas is final so that the Runnable can capture it for the later call on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UnpayItineraryFragment_.super.addData(datas);
            }
        }, 0L);
    }

    @Override
    void loadMoreFail() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UnpayItineraryFragment_.super.loadMoreFail();
            }
        }, 0L);
    }

    @Override
    void loadMoreComplete() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UnpayItineraryFragment_.super.loadMoreComplete();
            }
        }, 0L);
    }

    @Override
    void loadMoreEnd() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UnpayItineraryFragment_.super.loadMoreEnd();
            }
        }, 0L);
    }
}
