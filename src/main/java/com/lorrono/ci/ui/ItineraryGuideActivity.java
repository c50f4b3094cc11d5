/*
 * Shows the guides assigned to one itinerary. After the views are bound, afterViews reads the user
 * id from preferences and the "iid" extra, starts a GET request, and attaches an adapter over
 * mList. The request callback parses the reply. When the code is 0 and the guide list is
 * non-empty, it passes the list to notifyDataSetChanged, which appends it to mList and refreshes
 * the adapter. mList is the one list shared by the callback path and the adapter, so new rows
 * appear without rebuilding the adapter.
 */
package com.lorrono.ci.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.R;
import com.lorrono.ci.adapter.ItineraryGuideAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.dto.ItineraryGuideResponse;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.ItineraryGuide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_itinerary_guide)
public class ItineraryGuideActivity extends AppCompatActivity {
    private Context context;
    private String bindId;
    private String iid;

    ItineraryGuideAdapter mAdapter;
    /**
     * The adapter holds this same instance, and the list is only appended to, never reassigned, so
     * the adapter always sees its contents.
     */
    private List<ItineraryGuide> mList = new ArrayList<>();

    @ViewById(R.id.rvItineraryGuide)
    RecyclerView rvItineraryGuide;

    @AfterViews
    void afterViews(){
        setTitle("导游信息");
        context = this;
        bindId = CiApplication.getPrefs().uid().get();
        // The launching intent must carry an "iid" string extra, since extras are read without a
        // fallback.
        iid = getIntent().getExtras().getString("iid");
        // The request starts before mAdapter exists. That order works because the list update is
        // queued on the UI thread by the subclass's notifyDataSetChanged, so it runs only after
        // afterViews has assigned mAdapter.
        loadData();
        mAdapter = new ItineraryGuideAdapter(context, mList);
        rvItineraryGuide.setLayoutManager(new LinearLayoutManager(this));
        rvItineraryGuide.setAdapter(mAdapter);
    }

    void loadData(){
        ItineraryBindRequest request = new ItineraryBindRequest();
        request.setBindId(bindId);
        request.setIid(iid);
        HttpUtil.get(UrlUtil.URL_ITINERARY_GUIDES, request, new okhttp3.Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(ItineraryGuideActivity.this, "加载导游数据失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respStr = response.body().string();
                JSONObject resp = HttpUtil.parseReply(respStr);
                // When parseReply yields null, the raw body is wrapped in an IOException and sent
                // through onFailure, so the user sees the same network-error toast as for a
                // transport failure.
                if (resp == null) {
                    onFailure(call, new IOException(respStr));
                    return;
                }
                // Code 0 means success, and any other code shows the server's msg text. A success
                // whose data or guide list is null or empty changes nothing and shows no message.
                if(resp.getInteger("code") == 0){
                    ItineraryGuideResponse glistResp = resp.getObject("data", ItineraryGuideResponse.class);
                    if(glistResp != null && glistResp.getGuides() != null && !glistResp.getGuides().isEmpty()){
                        notifyDataSetChanged(glistResp.getGuides());
                    }
                }else{
                    ToastUtil.show(ItineraryGuideActivity.this, resp.getString("msg"));
                }
            }
        });
    }

    @UiThread
    void notifyDataSetChanged(List<ItineraryGuide> guides){
        // Appends rather than replaces, so a second load would add its guides after the ones
        // already shown.
        mList.addAll(guides);
        mAdapter.notifyDataSetChanged();
    }
}
