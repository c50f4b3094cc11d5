/*
 * Shows the vehicles attached to one itinerary as a list, or a no-data panel when the server
 * returns none. afterViews reads the bound user id from preferences and the itinerary id from the
 * host activity's intent, then attaches an adapter built over the vehicles list. onResume calls
 * loadData only while that list is empty. The HTTP reply is handled off the main thread and is
 * handed to showData and notifyDataSetChanged, which run on the UI thread.
 */
package com.lorrono.ci.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.R;
import com.lorrono.ci.adapter.ItineraryVehicleAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.dto.ItineraryVehicleResponse;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.Itinerary;
import com.lorrono.ci.vo.ItineraryVehicle;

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

@EFragment(R.layout.fragment_itinerary_vehicle)
public class ItineraryVehicleFragment extends Fragment {

	@ViewById(R.id.rvItineraryVehicle)
	RecyclerView rvItineraryVehicle;
	@ViewById(R.id.llNoData)
	LinearLayout llNoData;

	/**
	 * Filled in afterViews; bindId and iid must be set before loadData builds its request.
	 */
	private Context context;
	private Activity activity;
	private String bindId;
	private String iid; // 行程单
	/**
	 * Passed to the adapter at construction and refilled in place by notifyDataSetChanged. Whether
	 * it is empty decides in onResume whether a load is needed.
	 */
	private List<ItineraryVehicle> vehicles = new ArrayList<>();
	private ItineraryVehicleAdapter mAdapter;

	@AfterViews
	void afterViews() {
		context = this.getContext();
		activity = this.getActivity();
		bindId = CiApplication.getPrefs().uid().get();
		// The host activity must carry a Serializable Itinerary under the "itinerary" extra.
		// Without it the cast yields null and getId throws.
		iid = ((Itinerary) activity.getIntent().getSerializableExtra("itinerary")).getId();

		mAdapter = new ItineraryVehicleAdapter(activity, vehicles);
		rvItineraryVehicle.setLayoutManager(new LinearLayoutManager(getContext()));
		rvItineraryVehicle.setNestedScrollingEnabled(true);
		rvItineraryVehicle.setHasFixedSize(true);
		rvItineraryVehicle.setFocusable(false);
		rvItineraryVehicle.setAdapter(mAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A reply with no vehicles leaves the list empty, so every later resume sends the request
		// again. A filled list is never reloaded here.
		if (vehicles.isEmpty())
			loadData();
	}

	void loadData() {
		ItineraryBindRequest request = new ItineraryBindRequest();
		request.setBindId(bindId);
		request.setIid(iid);
		// Runs from onResume, which comes after onViewCreated, so afterViews has already set
		// bindId, iid and mAdapter.
		HttpUtil.get(UrlUtil.URL_ITINERARY_VEHICLES, request, new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				// Only a toast: the list and the no-data panel keep whatever visibility they had.
				// The bad-reply branch below also ends up here.
				ToastUtil.show(ItineraryVehicleFragment.this.activity, "加载旅游车辆失败，网络错误");
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// This callback runs off the main thread. View and list changes therefore go through
				// showData and notifyDataSetChanged, which are queued to the UI thread.
				JSONObject result = HttpUtil.parseReply(response.body().string());
				if (result == null) {
					onFailure(call, new IOException("bad reply"));
					return;
				}
				if (result.getInteger("code") == 0) {
					ItineraryVehicleResponse res = result.getObject("data", ItineraryVehicleResponse.class);
					// A null data object, a null vehicle list and an empty list all count as no
					// data and show the empty panel.
					if (null != res && null != res.getVehicles() && !res.getVehicles().isEmpty()) {
						showData(true);
						notifyDataSetChanged(res.getVehicles());
					} else {
						showData(false);
					}
				} else {
					// A non-zero code shows the server's msg and leaves the views and the list
					// unchanged.
					ToastUtil.show(ItineraryVehicleFragment.this.activity, result.getString("msg"));
				}
			}
		});
	}

	/**
	 * Clears and refills the same list object the adapter holds, then redraws every row.
	 */
	@UiThread
	void notifyDataSetChanged(List<ItineraryVehicle> list) {
		vehicles.clear();
		vehicles.addAll(list);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * When hasData is true the list is shown and llNoData hidden. When it is false, the reverse.
	 */
	@UiThread
	void showData(Boolean hasData) {
		// The view is gone when the reply arrives after the user left the screen.
		if (null == rvItineraryVehicle)
			return;
		if (hasData) {
			rvItineraryVehicle.setVisibility(View.VISIBLE);
			llNoData.setVisibility(View.GONE);
		} else {
			rvItineraryVehicle.setVisibility(View.GONE);
			llNoData.setVisibility(View.VISIBLE);
		}
	}

}
