/*
 * Loads the guides of one itinerary for the current user and shows them in a list, or shows a
 * no-data panel when the server returns none. afterViews reads the stored user id and the
 * itinerary id and binds the adapter to the guides list; onResume then calls loadData while that
 * list is empty. The HTTP callback passes its results to the @UiThread methods showData and
 * notifyDataSetChanged. The ItineraryGuideFragment_ subclass posts these to the main thread, so
 * the list and panels only change there.
 */
package com.lorrono.ci.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.R;
import com.lorrono.ci.adapter.ItineraryGuideAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.dto.ItineraryGuideResponse;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.Itinerary;
import com.lorrono.ci.vo.ItineraryGuide;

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

@EFragment(R.layout.fragment_itinerary_guide)
public class ItineraryGuideFragment extends Fragment {

    /**
     * Both are set in afterViews; activity is also used by the HTTP callbacks to show toasts.
     */
    private Context context;
    private Activity activity;

    /**
     * The user id read from preferences and the id of the itinerary from the intent; both are sent
     * with every request.
     */
    private String bindId;
    private String iid;

    @ViewById(R.id.rvItineraryGuide)
    RecyclerView rvItineraryGuide;

    @ViewById(R.id.llNoData)
    LinearLayout llNoData;

    private ItineraryGuideAdapter mAdapter;

    /**
     * The adapter holds this same list, so it is refilled in place and never replaced.
     */
    private List<ItineraryGuide> guides = new ArrayList<>();

    /**
     * Runs each time a view is bound, after the view fields are set. The activity's intent must
     * carry an Itinerary under the "itinerary" extra, or the cast or getId call fails.
     */
    @AfterViews
    void afterViews(){

        context = getContext();
        activity = getActivity();

        bindId = CiApplication.getPrefs().uid().get();

        Intent intent = activity.getIntent();

        Itinerary itinerary = (Itinerary) intent.getSerializableExtra("itinerary");
        iid = itinerary.getId();

        //初始化适配器
        mAdapter = new ItineraryGuideAdapter(activity, guides);

        rvItineraryGuide.setLayoutManager(new LinearLayoutManager(getContext()));
        rvItineraryGuide.setNestedScrollingEnabled(true);
        rvItineraryGuide.setHasFixedSize(true);
        rvItineraryGuide.setFocusable(false);

        rvItineraryGuide.setAdapter(mAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads only while no rows are held. After a successful load, later resumes reuse the
        // rows; a load that was empty or failed is retried on the next resume.
        if(guides.isEmpty()){
            loadData();
        }
    }

    /**
     * The generated override posts this to the main thread, so the OkHttp callback can hand it
     * the rows. Clearing first replaces the rows, so a repeated load does not duplicate them.
     */
    @UiThread
    void notifyDataSetChanged(List<ItineraryGuide> list){
        guides.clear();
        guides.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Switches between the list and the no-data panel. It is posted to the main thread like
     * notifyDataSetChanged, and does nothing once the view is destroyed.
     */
    @UiThread
    void showData(Boolean hasData){
        // The view fields are cleared when the view is destroyed, so a reply that arrives after
        // that does nothing here.
        if(rvItineraryGuide == null){
            return;
        }
        if(hasData){
            rvItineraryGuide.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
        }else{
            rvItineraryGuide.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the user id and itinerary id and handles the reply asynchronously; nothing is returned
     * to the caller.
     */
    void loadData(){
        ItineraryBindRequest bindRequest = new ItineraryBindRequest();
        bindRequest.setBindId(bindId);
        bindRequest.setIid(iid);

        System.out.println(JSON.toJSONString(bindRequest));

        HttpUtil.get(UrlUtil.URL_ITINERARY_GUIDES, bindRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(activity, "加载导游信息失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that parseReply cannot turn into a JSONObject takes the same path as a
                // network error and shows the same toast.
                JSONObject json = HttpUtil.parseReply(response.body().string());
                if (json == null) {
                    onFailure(call, new IOException("bad reply"));
                    return;
                }
                // A code of 0 means success; any other code shows the server's msg as a toast and
                // leaves the current rows and panels as they are.
                if (json.getInteger("code") == 0) {
                    ItineraryGuideResponse res = json.getObject("data", ItineraryGuideResponse.class);
                    // With no guides the no-data panel is shown, but any rows already held are
                    // kept.
                    if(res == null || res.getGuides() == null || res.getGuides().isEmpty()){
                        showData(false);
                        return;
                    }

                    // Both calls are posted in this order, so the list is made visible before its
                    // rows are replaced.
                    showData(true);

                    notifyDataSetChanged(res.getGuides());
                } else {
                    ToastUtil.show(activity, json.getString("msg"));
                }
            }
        });
    }
}
