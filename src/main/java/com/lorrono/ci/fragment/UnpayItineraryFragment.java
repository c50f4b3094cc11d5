package com.lorrono.ci.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.R;
import com.lorrono.ci.adapter.Itinerary2Adapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryRequest;
import com.lorrono.ci.dto.ItineraryResponse;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.ItineraryVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Annotated base class: UnpayItineraryFragment_ inflates the layout, binds srlRefresh and
 * rvUnpayItinerary, then calls afterViews. Instantiate that subclass, not this class.
 */
@EFragment(R.layout.fragment_unpay_itinerary)
public class UnpayItineraryFragment extends Fragment {

    @ViewById(R.id.srlRefresh)
    SwipeRefreshLayout srlRefresh;
    @ViewById(R.id.rvUnpayItinerary)
    RecyclerView rvUnpayItinerary;
    private Context context;
    private Activity activity;
    private Itinerary2Adapter mAdapter;
    private List<ItineraryVO> mList = new ArrayList<>();
    /**
     * Next 1-based page to request. loadData reads it and then increments it. Empty, failed or
     * error replies step it back, so the same page is asked for again.
     */
    private Integer page = 1;

    @AfterViews
    void afterViews() {
        context = getContext();
        activity = getActivity();
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts from page 1 and passes true, so the spinner is hidden
                // once the reply arrives.
                srlRefresh.post(new Runnable() {
                    @Override
                    public void run() {
                        srlRefresh.setRefreshing(true);
                        page = 1;
                        loadData(true);
                    }
                });
            }
        });
        // Replies come back on an OkHttp callback thread, so every adapter change below goes
        // through the @UiThread methods.
        loadData(true);


        mAdapter = new Itinerary2Adapter(context, activity, mList);
        rvUnpayItinerary.setLayoutManager(new LinearLayoutManager(getContext()));
        rvUnpayItinerary.setAdapter(mAdapter);
        rvUnpayItinerary.setNestedScrollingEnabled(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(false);
            }
        });


    }

    /**
     * refresh is true for a pull-to-refresh or first load and false for a load-more. Example: page
     * is 3, so page 3 is requested and page becomes 4. If that reply is empty or fails, page drops
     * back to 3.
     */
    void loadData(final boolean refresh) {
        ItineraryRequest itineraryRequest = new ItineraryRequest();
        itineraryRequest.setBindId(CiApplication.getPrefs().uid().get());
        itineraryRequest.setPage(page++);
        itineraryRequest.setSize(10);
        HttpUtil.get(UrlUtil.URL_UNPAY_ITINERARIES, itineraryRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures always hide the spinner, refresh or not. Like a nonzero
                // code, they undo the increment and fail a load-more.
                dismissRefresh();
                page--;
                if (!refresh) {
                    loadMoreFail();
                }
                ToastUtil.show(getActivity(), "加载待付款行程单失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (refresh) {
                    dismissRefresh();
                }
                JSONObject responseData = HttpUtil.parseReply(response.body().string());
                if (responseData == null) {
                    onFailure(call, new IOException("bad reply"));
                    return;
                }
                if (responseData.getInteger("code") == 0) {
                    ItineraryResponse itineraryResponse = responseData.getObject("data", ItineraryResponse.class);
                    System.out.println("返回行程单信息：" + itineraryResponse);
                    if (itineraryResponse != null && itineraryResponse.getItineraries() != null && !itineraryResponse.getItineraries().isEmpty()) {
                        // The server reports current == 1 for a first page, so the old rows are
                        // cleared and replaced rather than appended to.
                        if (itineraryResponse.getCurrent() == 1) {
                            clearData();
                        }
                        addData(itineraryResponse.getItineraries());
                        if (!refresh) {
                            loadMoreComplete();
                        }
                    } else {
                        // An empty page means there is nothing further. The increment is undone
                        // and, for a load-more, the adapter is told the list has ended. An empty
                        // refresh clears the rows, since none of them is unpaid any more.
                        page--;
                        if (!refresh) {
                            loadMoreEnd();
                        } else {
                            clearData();
                        }
                    }
                } else {
                    // A nonzero code undoes the increment. The server's msg is shown as the toast.
                    page--;
                    if (!refresh) {
                        loadMoreFail();
                    }
                    ToastUtil.show(getActivity(), responseData.getString("msg"));
                }
            }
        });
    }

    /**
     * Called from the network thread. The subclass posts the body to the main thread. srlRefresh
     * is null once the view is destroyed.
     */
    @UiThread
    void dismissRefresh() {
        if (srlRefresh != null) {
            srlRefresh.setRefreshing(false);
        }
    }

    @UiThread
    void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @UiThread
    void clearData() {
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    @UiThread
    void addData(List<ItineraryVO> list) {
        mAdapter.addData(list);
    }

    @UiThread
    void loadMoreFail() {
        mAdapter.loadMoreFail();
    }

    @UiThread
    void loadMoreComplete() {
        mAdapter.loadMoreComplete();
    }

    @UiThread
    void loadMoreEnd() {
        mAdapter.loadMoreEnd();
    }
}
