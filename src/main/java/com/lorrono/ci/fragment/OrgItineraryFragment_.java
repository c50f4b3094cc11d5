/*
 * Concrete fragment that binds srlRefresh and rvOrgItinerary, runs afterViews once they exist, and
 * posts each of the base class's UI methods to the main thread. onCreate registers this fragment
 * with its own notifier. onCreateView inflates fragment_org_itinerary when the base returns no
 * view. onViewCreated fires the notifier so onViewChanged can bind views. onDestroyView drops the
 * view fields, which the null check in dismissRefresh relies on. Because loadData is posted too,
 * the request started inside afterViews runs only after afterViews has built the adapter.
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

public final class OrgItineraryFragment_
    extends OrgItineraryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration in init_ goes to this fragment's notifier only, because the previous one is
        // put back once super.onCreate returns.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the window between onCreateView and onDestroyView.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Fragment's default onCreateView returns null, so the layout is inflated here,
            // unattached, for the fragment manager to add.
            contentView_ = inflater.inflate(R.layout.fragment_org_itinerary, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these fields lets dismissRefresh tell that the view has been destroyed.
        srlRefresh = null;
        rvOrgItinerary = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view leads to onViewChanged, so afterViews, including its first loadData, runs
        // again when the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrgItineraryFragment_.FragmentBuilder_ builder() {
        return new OrgItineraryFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        srlRefresh = ((SwipeRefreshLayout) hasViews.internalFindViewById(R.id.srlRefresh));
        rvOrgItinerary = ((RecyclerView) hasViews.internalFindViewById(R.id.rvOrgItinerary));
        // afterViews runs last because it uses both srlRefresh and rvOrgItinerary right away.
        afterViews();
    }

    @Override
    void loadData(final boolean refresh) {
        // Even calls already on the main thread, such as the one from onRefresh, are queued rather
        // than run inline.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrgItineraryFragment_.super.loadData(refresh);
            }
        }, 0);
    }

    @Override
    void dismissRefresh() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrgItineraryFragment_.super.dismissRefresh();
            }
        }, 0);
    }

    @Override
    void notifyDataSetChanged() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrgItineraryFragment_.super.notifyDataSetChanged();
            }
        }, 0);
    }

    @Override
    void clearData() {
        // Tasks posted with zero delay run in the order they were posted, so a clear queued by the
        // callback precedes the addData queued after it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrgItineraryFragment_.super.clearData();
            }
        }, 0);
    }

    @Override
    void addData(final List<ItineraryVO> data) {
        // data is captured as final so that the posted task appends the list from this reply.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrgItineraryFragment_.super.addData(data);
            }
        }, 0);
    }

    @Override
    void loadMoreFail() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrgItineraryFragment_.super.loadMoreFail();
            }
        }, 0);
    }

    @Override
    void loadMoreComplete() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrgItineraryFragment_.super.loadMoreComplete();
            }
        }, 0);
    }

    @Override
    void loadMoreEnd() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrgItineraryFragment_.super.loadMoreEnd();
            }
        }, 0);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrgItineraryFragment_.FragmentBuilder_, OrgItineraryFragment>
    {


        @Override
        public OrgItineraryFragment build() {
            OrgItineraryFragment_ fragment_ = new OrgItineraryFragment_();
            // Attaches the arguments collected by the builder before the instance is handed out.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
