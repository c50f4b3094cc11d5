/*
 * Lists the plan entries of one itinerary. afterViews gathers the user id from preferences and the
 * "iid" extra, fires a GET request, and binds an adapter over the plans list. On a reply with code
 * 0 and a non-empty plan list, the callback passes the entries to notifyDataSetChanged, which adds
 * them to plans and tells the adapter to redraw. The plans list is the state shared between the
 * request path and the adapter.
 */
package com.lorrono.ci.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.R;
import com.lorrono.ci.adapter.ItineraryPlanAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.dto.ItineraryPlanResponse;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.ItineraryPlan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_itinerary_plan)
public class ItineraryPlanActivity extends AppCompatActivity{

    private Context context;
    private String bindId;
    private String iid;

    private ItineraryPlanAdapter mAdapter;

    /**
     * The adapter keeps a reference to this list, so it must stay the same instance; it only ever
     * grows.
     */
    private List<ItineraryPlan> plans = new ArrayList<>();

    @ViewById(R.id.rvItineraryPlan)
    RecyclerView rvItineraryPlan;

    @AfterViews
    void afterViews(){
        setTitle("行程计划");
        context = this;
        bindId = CiApplication.getPrefs().uid().get();
        // Precondition: the starting intent carries an "iid" string extra, since extras are read
        // directly.
        iid = getIntent().getExtras().getString("iid");
        // Called before mAdapter is created. This is safe to order this way only because the
        // update is queued on the UI thread, which runs after afterViews completes and mAdapter is
        // set.
        loadData();
        mAdapter = new ItineraryPlanAdapter(context, plans);
        rvItineraryPlan.setLayoutManager(new LinearLayoutManager(this));
        rvItineraryPlan.setAdapter(mAdapter);
    }

    void loadData(){
        ItineraryBindRequest request = new ItineraryBindRequest();
        request.setBindId(bindId);
        request.setIid(iid);
        HttpUtil.get(UrlUtil.URL_ITINERARY_PLANS, request, new okhttp3.Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(ItineraryPlanActivity.this, "加载行程计划失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respStr = response.body().string();
                JSONObject resp = HttpUtil.parseReply(respStr);
                // An unparseable reply is turned into an IOException holding the raw body and
                // handed to onFailure, giving the same network-error toast.
                if (resp == null) {
                    onFailure(call, new IOException(respStr));
                    return;
                }
                // Any code other than 0 shows the server's msg. A successful reply whose data or
                // plan list is null or empty is silently ignored.
                if(resp.getInteger("code") == 0){
                    ItineraryPlanResponse pResp = resp.getObject("data", ItineraryPlanResponse.class);
                    if(pResp != null && pResp.getPlans() != null && !pResp.getPlans().isEmpty()){
                        notifyDataSetChanged(pResp.getPlans());
                    }
                }else{
                    ToastUtil.show(ItineraryPlanActivity.this, resp.getString("msg"));
                }
            }
        });
    }

    @UiThread
    void notifyDataSetChanged(List<ItineraryPlan> list){
        // Adds to the existing entries instead of replacing them, so repeated loads accumulate.
        plans.addAll(list);
        mAdapter.notifyDataSetChanged();
    }
}
