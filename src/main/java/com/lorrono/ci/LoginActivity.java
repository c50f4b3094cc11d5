/*
 * Drives login by phone and SMS code: afterViews skips straight to the main screen when a uid is
 * already stored, the send-code button asks the server for a code, and the login button posts
 * phone and code, stores the returned user fields in CiPrefs and opens MainActivity_. All feedback
 * goes through ToastUtil, which posts to the main looper, and LoginActivity_ runs toMain on the UI
 * thread, so the HTTP callbacks need not be on the main thread.
 */
package com.lorrono.ci;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.client.HttpUtil;
import com.lorrono.ci.client.UrlUtil;
import com.lorrono.ci.utils.StringUtil;
import com.lorrono.ci.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Log in with the phone and its SMS code. Start this as LoginActivity_.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends AppCompatActivity {

    @ViewById(R.id.etPhone)
    EditText etPhone;
    @ViewById(R.id.etCode)
    EditText etCode;

    @AfterViews
    void afterViews() {
        // 已登录则直接进入主界面
        if (!StringUtil.isEmpty(CiApplication.getPrefs().uid().get())) {
            toMain();
        }
    }

    @Click(R.id.btnSendCode)
    void btnSendCodeClick() {
        JSONObject params = new JSONObject();
        params.put("phone", etPhone.getText().toString());
        HttpUtil.get(UrlUtil.URL_SMS_CODE, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(LoginActivity.this, "获取验证码失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jb = HttpUtil.parseReply(response.body().string());
                // A reply that parseReply turns into null is handled exactly like a network error,
                // so the user sees the same failure toast.
                if (jb == null) {
                    onFailure(call, new IOException("bad reply"));
                    return;
                }
                // Code 0 means success; any other code shows the server's msg text as the toast.
                if (jb.getInteger("code") == 0) {
                    ToastUtil.show(LoginActivity.this, "验证码已发送");
                } else {
                    ToastUtil.show(LoginActivity.this, jb.getString("msg"));
                }
            }
        });
    }

    @Click(R.id.btnLogin)
    void btnLoginClick() {
        JSONObject params = new JSONObject();
        params.put("phone", etPhone.getText().toString());
        params.put("code", etCode.getText().toString());
        HttpUtil.post(UrlUtil.URL_LOGIN, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show(LoginActivity.this, "登录失败，网络错误");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject jb = HttpUtil.parseReply(response.body().string());
                if (jb == null) {
                    onFailure(call, new IOException("bad reply"));
                    return;
                }
                // On success the four user fields are written before toMain, so a later start
                // finds the uid and skips login in afterViews.
                if (jb.getInteger("code") == 0) {
                    JSONObject data = jb.getJSONObject("data");
                    CiPrefs prefs = CiApplication.getPrefs();
                    prefs.uid().put(data.getString("uid"));
                    prefs.name().put(data.getString("name"));
                    prefs.phone().put(data.getString("phone"));
                    prefs.deptName().put(data.getString("deptName"));
                    toMain();
                } else {
                    ToastUtil.show(LoginActivity.this, jb.getString("msg"));
                }
            }
        });
    }

    /**
     * Finishing after starting MainActivity_ removes the login screen from the back stack, so
     * going back from the main screen does not return here.
     */
    @UiThread
    void toMain() {
        startActivity(new Intent(this, MainActivity_.class));
        finish();
    }
}
