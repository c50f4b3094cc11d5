/*
 * Loads the tourists on one itinerary for the current user and lists them. afterViews reads the
 * stored user id and the itinerary id from the activity intent and gives the adapter the tourists
 * list. onResume calls loadData only while that list is empty and prints a console message either
 * way. The HTTP callback passes the rows to notifyDataSetChanged, which ItineraryTouristFragment_
 * runs on the main thread; an empty reply, an error code or a failure leaves the list unchanged.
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
import com.lorrono.ci.adapter.ItineraryTouristAdapter;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.dto.ItineraryBindRequest;
import com.lorrono.ci.dto.ItineraryTouristResponse;
import com.lorrono.ci.utils.ToastUtil;
import com.lorrono.ci.vo.Itinerary;
import com.lorrono.ci.vo.ItineraryTourist;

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

@EFragment(R.layout.fragment_itinerary_tourist)
public class ItineraryTouristFragment extends Fragment {

    private Context context;
    private Activity activity;

    /**
     * The request keys: the stored user id and the itinerary id.
     */
    private String bindId;
    private String iid;

    @ViewById(R.id.rvItineraryTourist)
    RecyclerView rvItineraryTourist;

    private ItineraryTouristAdapter mAdapter;

    /**
     * The adapter holds this list too, so it is refilled in place.
     */
    private List<ItineraryTourist> tourists = new ArrayList<>();

    private Boolean isVisible = false;

    /**
     * Runs each time a view is bound. The intent must carry an Itinerary under the "itinerary"
     * extra.
     */
    @AfterViews
    void afterViews(){
        context = getContext();
        activity = getActivity();

        bindId = CiApplication.getPrefs().uid().get();

        Intent intent = activity.getIntent();

        Itinerary itinerary = (Itinerary) intent.getSerializableExtra("itinerary");
        iid = itinerary.getId();

        mAdapter = new ItineraryTouristAdapter(activity, tourists);

        rvItineraryTourist.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off here, unlike the guide list.
        rvItineraryTourist.setNestedScrollingEnabled(false);
        rvItineraryTourist.setHasFixedSize(true);
        rvItineraryTourist.setFocusable(false);

        rvItineraryTourist.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume prints a console message, a different one for each branch. A request is made
        // only while no tourists are held, so a load that found none is repeated on the next
        // resume.
        if(tourists.isEmpty()) {
            System.out.println("\u52a0\u8f7d\u6e38\u5ba2\u6570\u636e\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
            loadData();
        }else{
            System.out.println("\u6e38\u5ba2\u6570\u636e\u5df2\u5b58\u5728\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        }
    }

    /**
     * The generated override posts this to the main thread for the OkHttp callback. Clearing
     * first replaces earlier rows rather than adding to them.
     */
    @UiThread
    void notifyDataSetChanged(List<ItineraryTourist> list){
        tourists.clear();
        tourists.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    void loadData(){
        ItineraryBindRequest bindRequest = new ItineraryBindRequest();
        bindRequest.setBindId(bindId);
        bindRequest.setIid(iid);

        // Prints the outgoing request as JSON to standard output.
        System.out.println(JSON.toJSONString(bindRequest));

        HttpUtil.get(UrlUtil.URL_ITINERARY_TOURISTS, bindRequest, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(activity, "加载游客信息失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A body that parseReply cannot read takes the onFailure path and shows its toast.
                JSONObject json = HttpUtil.parseReply(response.body().string());
                if (json == null) {
                    onFailure(call, new IOException("bad reply"));
                    return;
                }
                // A non-zero code shows the server's msg; code 0 carries the tourists in data.
                if (json.getInteger("code") == 0) {
                    ItineraryTouristResponse res = json.getObject("data", ItineraryTouristResponse.class);
                    // Returns quietly when there are no tourists, and the list keeps any earlier
                    // rows.
                    if(res == null || res.getTourists() == null || res.getTourists().isEmpty()){
                        return;
                    }

                    notifyDataSetChanged(res.getTourists());
                } else {
                    ToastUtil.show(activity, json.getString("msg"));
                }
            }
        });
    }
}
