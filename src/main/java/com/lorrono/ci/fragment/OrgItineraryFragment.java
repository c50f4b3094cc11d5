/*
 * Lists the organisation's itineraries page by page. Pull-to-refresh restarts at page 1, and the
 * adapter's load-more callback fetches the next page. afterViews wires both triggers, starts the
 * first load and sets up the adapter over mList. loadData sends the current page and advances it.
 * The OkHttp callback then winds page back on failure or an empty reply, clears or appends rows,
 * and reports how the load-more ended. Every adapter and spinner change goes through @UiThread
 * methods, because the callback runs off the main thread.
 */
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

@EFragment(R.layout.fragment_org_itinerary)
public class OrgItineraryFragment extends Fragment {

	@ViewById(R.id.rvOrgItinerary)
	RecyclerView rvOrgItinerary;
	@ViewById(R.id.srlRefresh)
	SwipeRefreshLayout srlRefresh;

	private Context context;
	private Activity activity;
	/**
	 * Given to the adapter at construction. Later changes go through mAdapter.getData and addData,
	 * not through this field.
	 */
	private List<ItineraryVO> mList = new ArrayList<>();
	private Itinerary2Adapter mAdapter;
	/**
	 * Next page to request. It is incremented when a request is built and decremented when a
	 * request fails or a response has no data or an error code. Example: page 2 is sent, page becomes 3, the reply is
	 * empty, and page goes back to 2 so the next load asks for page 2 again.
	 */
	private Integer page = 1;

	@AfterViews
	void afterViews() {
		context = this.getContext();
		activity = this.getActivity();
		srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// setRefreshing is posted to the SwipeRefreshLayout's own queue. page is reset
				// before the load, so the new request asks for page 1.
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

		// Runs before mAdapter exists. This works because loadData is posted to the main thread
		// and so starts only after afterViews returns with the adapter in place.
		loadData(true);

		mAdapter = new Itinerary2Adapter(context, activity, mList);
		rvOrgItinerary.setLayoutManager(new LinearLayoutManager(getContext()));
		rvOrgItinerary.setAdapter(mAdapter);

		// 禁止嵌套滚动
		rvOrgItinerary.setNestedScrollingEnabled(false);
		// 解决多次重复创建ViewHolder
		RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
		// Keeps up to 10 spare holders of view type 0 in a pool that belongs to this list only.
		recycledViewPool.setMaxRecycledViews(0, 10);
		rvOrgItinerary.setRecycledViewPool(recycledViewPool);
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

			@Override
			public void onLoadMoreRequested() {
				// The result of a false-refresh load is reported back to the adapter through
				// loadMoreComplete, loadMoreEnd or loadMoreFail.
				loadData(false);
			}
		});
	}

	@UiThread
	void loadData(boolean refresh) {
		ItineraryRequest request = new ItineraryRequest();
		request.setBindId(CiApplication.getPrefs().uid().get());
		request.setPage(page++);
		// With a size of 10, a page shorter than 10 does not stop loading. Only an empty page
		// leads to loadMoreEnd.
		request.setSize(10);
		HttpUtil.get(UrlUtil.URL_ORG_ITINERARIES, request, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// The spinner is hidden whatever the refresh flag is. The unparsable-reply branch
				// of onResponse also lands here and decrements page once.
				dismissRefresh();
				page--; // 网络错误，累计页数回退
				if (!refresh)
					loadMoreFail(); // 滑动加载
				ToastUtil.show(OrgItineraryFragment.this.getActivity(), "加载机构行程单失败，网络错误");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (refresh)
					dismissRefresh(); // 手动刷新
				JSONObject result = HttpUtil.parseReply(response.body().string());
				if (result == null) {
					onFailure(call, new IOException("bad reply"));
					return;
				}
				if (result.getInteger("code") == 0) {
					ItineraryResponse res = result.getObject("data", ItineraryResponse.class);
					System.out.println("返回行程单信息：" + res);
					// A null data object, a null list and an empty list are all treated as no more
					// data.
					if (null != res && null != res.getItineraries() && !res.getItineraries().isEmpty()) {
						// The page the server reports decides whether to clear, not refresh. Page 1
						// replaces the list and later pages append to it.
						if (res.getCurrent() == 1) {
							clearData(); // 仅第一页进行全部刷新
						}
						// clearData and addData are posted in that order, so on page 1 the old
						// rows are removed before the new ones are appended.
						addData(res.getItineraries());
						if (!refresh)
							loadMoreComplete(); // 滑动加载
					} else {
						page--; // 没有数据，累计页数回退
						if (!refresh)
							loadMoreEnd(); // 滑动加载
					}
				} else {
					page--; // 服务器错误，累计页数回退
					if (!refresh)
						loadMoreFail(); // 滑动加载
					ToastUtil.show(OrgItineraryFragment.this.getActivity(), result.getString("msg"));
				}
			}
		});
	}

	/**
	 * srlRefresh is nulled in onDestroyView, so a reply that arrives after the view is gone skips
	 * the spinner.
	 */
	@UiThread
	void dismissRefresh() {
		if (null != srlRefresh)
			srlRefresh.setRefreshing(false);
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
	void addData(List<ItineraryVO> data) {
		mAdapter.addData(data);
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
