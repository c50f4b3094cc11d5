/*
 * Loads the plan entries of one itinerary for the current user and shows them in a list that does
 * not scroll on its own. afterViews reads the user id and itinerary id and binds the adapter to
 * the plans list; onResume loads while that list is empty. The HTTP callback passes the rows to
 * notifyDataSetChanged, which ItineraryPlanFragment_ runs on the main thread. There is no no-data
 * panel, so an empty reply leaves the list as it was.
 */
package com.lorrono.ci.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.R;
import com.lorrono.ci.adapter.ItineraryPlanAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.dto.ItineraryPlanResponse;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.Itinerary;
import com.lorrono.ci.vo.ItineraryPlan;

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

@EFragment(R.layout.fragment_itinerary_plan)
public class ItineraryPlanFragment extends Fragment {

    private Context context;
    private Activity activity;

    /**
     * Sent with every request: the stored user id and the id of the itinerary taken from the
     * intent.
     */
    private String bindId;
    private String iid;

    @ViewById(R.id.rvItineraryPlan)
    RecyclerView rvItineraryPlan;

    private ItineraryPlanAdapter mAdapter;

    /**
     * Shared with the adapter, which reads its rows from this same list.
     */
    private List<ItineraryPlan> plans = new ArrayList<>();

    /**
     * Runs whenever a view is bound. The activity's intent must carry an Itinerary under the
     * "itinerary" extra.
     */
    @AfterViews
    void afterViews(){
        context = getContext();
        activity = getActivity();

        bindId = CiApplication.getPrefs().uid().get();

        Intent intent = activity.getIntent();

        Itinerary itinerary = (Itinerary) intent.getSerializableExtra("itinerary");
        iid = itinerary.getId();

        mAdapter = new ItineraryPlanAdapter(activity, plans);

        // canScrollVertically returns false, so the list does not scroll vertically by itself, and
        // nested scrolling is turned off as well.
        rvItineraryPlan.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvItineraryPlan.setNestedScrollingEnabled(false);
        rvItineraryPlan.setHasFixedSize(true);
        rvItineraryPlan.setFocusable(false);

        rvItineraryPlan.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rows are present only after a load succeeded, so only an empty list sends a request. An
        // empty or failed reply is retried on the next resume.
        if(plans.isEmpty()) {
            loadData();
        }
    }

    /**
     * The generated override posts this to the main thread for the network callback. Clearing
     * first replaces the rows instead of appending to them.
     */
    @UiThread
    void notifyDataSetChanged(List<ItineraryPlan> list){
        plans.clear();
        plans.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    void loadData(){
        ItineraryBindRequest bindRequest = new ItineraryBindRequest();
        bindRequest.setBindId(bindId);
        bindRequest.setIid(iid);

        System.out.println(JSON.toJSONString(bindRequest));

        HttpUtil.get(UrlUtil.URL_ITINERARY_PLANS, bindRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(activity, "加载行程计划失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that parseReply cannot read is reported the same way as a network
                // failure.
                JSONObject json = HttpUtil.parseReply(response.body().string());
                if (json == null) {
                    onFailure(call, new IOException("bad reply"));
                    return;
                }
                // Only code 0 carries data; any other code shows the server's msg as a toast.
                if (json.getInteger("code") == 0) {
                    ItineraryPlanResponse res = json.getObject("data", ItineraryPlanResponse.class);
                    // With nothing to show, it returns without touching the list or the screen.
                    if(res == null || res.getPlans() == null || res.getPlans().isEmpty()){
                        return;
                    }

                    notifyDataSetChanged(res.getPlans());
                } else {
                    ToastUtil.show(activity, json.getString("msg"));
                }
            }
        });
    }
}
