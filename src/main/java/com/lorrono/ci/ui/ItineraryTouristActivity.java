/*
 * Displays the tourists on one itinerary. afterViews loads the user id from preferences and the
 * "iid" extra, sends a GET request, and installs an adapter backed by mList. The response handler
 * prints and parses the body. On code 0 with a non-empty tourist list, it forwards the list to
 * notifyDataSetChanged, which appends to mList and refreshes the adapter. Because the adapter and
 * the handler share mList, the rows update in place.
 */
package com.lorrono.ci.ui;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.R;
import com.lorrono.ci.adapter.ItineraryTouristAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.dto.ItineraryTouristResponse;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.ItineraryTourist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_itinerary_tourist)
public class ItineraryTouristActivity extends AppCompatActivity {
    private Context context;
    private String bindId;
    private String iid;

    private ItineraryTouristAdapter mAdapter;

    /**
     * Shared by reference with the adapter; it is appended to and never reassigned, so the
     * adapter's view of it stays current.
     */
    private List<ItineraryTourist> mList = new ArrayList<>();

    @ViewById(R.id.rvItineraryTourist)
    RecyclerView rvItineraryTourist;

    @AfterViews
    void afterViews(){
        setTitle("游客信息");
        context = this;
        bindId = CiApplication.getPrefs().uid().get();
        // The launching intent is expected to include an "iid" string extra, which is read without
        // any fallback.
        iid = getIntent().getExtras().getString("iid");
        // Issued before mAdapter is assigned. This works because the subclass queues the list
        // update on the UI thread, which runs only once afterViews has finished.
        loadData();
        mAdapter = new ItineraryTouristAdapter(context, mList);
        rvItineraryTourist.setLayoutManager(new LinearLayoutManager(this));
        rvItineraryTourist.setAdapter(mAdapter);
    }

    void loadData(){
        ItineraryBindRequest request = new ItineraryBindRequest();
        request.setBindId(bindId);
        request.setIid(iid);
        HttpUtil.get(UrlUtil.URL_ITINERARY_TOURISTS, request, new okhttp3.Callback(){

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(ItineraryTouristActivity.this, "加载游客投保信息失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String respStr= response.body().string();
                // Writes the whole raw response body to standard output before parsing, whether or
                // not it parses.
                System.out.println("返回游客列表：" + respStr);
                JSONObject resp = HttpUtil.parseReply(respStr);
                // A null parse result is treated as a failure: the body text becomes the
                // IOException message and onFailure shows the network-error toast.
                if (resp == null) {
                    onFailure(call, new IOException(respStr));
                    return;
                }
                // Only code 0 is success, and otherwise the server's msg is shown. A successful
                // reply with null data or an empty tourist list leaves the screen as it was, with
                // no message.
                if(resp.getInteger("code") == 0){
                    ItineraryTouristResponse tlistResp = resp.getObject("data", ItineraryTouristResponse.class);
                    if(tlistResp != null && tlistResp.getTourists() != null && !tlistResp.getTourists().isEmpty()){
                        notifyDataSetChanged(tlistResp.getTourists());
                    }
                }else{
                    ToastUtil.show(ItineraryTouristActivity.this, resp.getString("msg"));
                }
            }
        });
    }

    @UiThread
    void notifyDataSetChanged(List<ItineraryTourist> tourists){
        // Appends, so if loading ran twice the same tourists would be listed twice.
        mList.addAll(tourists);
        mAdapter.notifyDataSetChanged();
    }
}
