/*
 * Sends signed, asynchronous HTTP requests through one shared OkHttp client and turns reply bodies
 * into JSON. post sends params as a JSON body, and get flattens them into the query string through
 * getAllKey. Both read the current time once, pass it to buildSign, and add version, app id,
 * timestamp and sign headers before enqueuing the call with the caller's callback. buildSign reads
 * the app secret and salt from CiApplication.getInstance() on each call. parseReply lets a
 * callback map a body to a JSONObject, or to null for a failure.
 */
package com.lorrono.ci.client;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrono.ci.CiApplication;
import com.lorrono.ci.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * @description: http util
 **/
public class HttpUtil{

    /**
     * All three values are seconds: the connect and write timeouts are 60 s each, and the read
     * timeout, which limits the wait for reply data, is 100 s.
     */
    public final static int CONNECT_TIMEOUT = 60;
    public final static int READ_TIMEOUT = 100;
    public final static int WRITE_TIMEOUT = 60;

    public final static MediaType MT_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Every request goes through this one client, so changing a timeout here changes it for every
     * call.
     */
    public final static OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .build();

    public static void post(String url, Object params, Callback callback){
        RequestBody body = RequestBody.create(MT_JSON, JSON.toJSONString(params));
        // The time is read once so that the timestamp header and the sign both come from the same
        // value.
        long timestamp = System.currentTimeMillis();
        String sign = buildSign(timestamp);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("x-wande-version", "1.0")
                .addHeader("x-wande-appid", CiApplication.getInstance().getAppId())
                .addHeader("x-wande-timestamp", "" + timestamp)
                .addHeader("x-wande-sign", sign)
                .post(body)
                .build();

        // enqueue returns at once, and OkHttp delivers the response or failure to the callback on
        // its own background thread, not on the caller's thread.
        client.newCall(request).enqueue(callback);

    }

    public static void get(String url, Object params, Callback callback){
        // params is declared as Object, so this call always resolves to getAllKey(Object), which
        // URL-encodes values; the result is empty or starts with '&'.
        String allParams = getAllKey(params);
        if(!StringUtil.isEmpty(allParams)) {
            // drop the leading '&'
            allParams = allParams.substring(1);

            if (url.contains("?")) {
                if (url.indexOf("?") == url.length() - 1)
                    url += allParams;
                else
                    url += "&" + allParams;
            } else {
                url += "?" + allParams;
            }
        }

        long timestamp = System.currentTimeMillis();
        String sign = buildSign(timestamp);
        Request request = new Request.Builder()
                .url(url)
                .addHeader("x-wande-version", "1.0")
                .addHeader("x-wande-appid", CiApplication.getInstance().getAppId())
                .addHeader("x-wande-timestamp", "" + timestamp)
                .addHeader("x-wande-sign", sign)
                .get()
                .build();

        client.newCall(request).enqueue(callback);
    }

    /**
     * The reply as JSON, or null when it is empty, an error page or has no code, so that the
     * callback counts it as a failure.
     */
    public static JSONObject parseReply(String body){
        // isValidObject rejects empty or non-object text first, so parseObject only sees a JSON
        // object.
        if (!JSON.isValidObject(body)) return null;
        JSONObject reply = JSON.parseObject(body);
        return reply.getInteger("code") == null ? null : reply;
    }

    // hex MD5 of appSecret + timestamp + salt
    public static String buildSign(long millis){
        try {
            // millis is joined as its decimal digits, between the secret and the salt.
            String message = CiApplication.getInstance().getAppSecret() + millis + CiApplication.getInstance().getMd5Salt();
            byte[] digest = MessageDigest.getInstance("MD5").digest(message.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (byte b : digest){
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 becomes "ff", and
                // 0x0A gives "a", which gets a leading zero to make "0a"; the 16 digest bytes give
                // 32 hex characters.
                String hex = Integer.toHexString(0xFF & b);
                if (hex.length() == 1)
                    hexString.append(0);
                hexString.append(hex);
            }
            return hexString.toString();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        // Reached only when getInstance throws NoSuchAlgorithmException; the caller then gets null
        // as the sign.
        return null;
    }

    public static String getAllKey(JSONObject params){
        if(null == params) return "";
        StringBuffer sb = new StringBuffer();
        for (Object k : params.keySet()) {
            sb.append("&");
            sb.append(k.toString());
            sb.append("=");
            // Keys and values are appended without URL encoding, and a null value becomes the text
            // "null".
            sb.append(params.get(k) + "");
        }
        return sb.toString();
    }

    public static String getAllKey(Object params){
        if(null == params) return "";
        // Converting to JSON and back gives a key set for any bean or map.
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(params));
        StringBuffer sb = new StringBuffer();
        for (Object k : jsonObject.keySet()) {
            sb.append("&");
            sb.append(k.toString());
            sb.append("=");
            try {
                // Each value is encoded as UTF-8, so spaces become '+' and '&' becomes "%26"; keys
                // are not encoded.
                sb.append(URLEncoder.encode(jsonObject.get(k) + "", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this checked exception is rethrown as
                // an unchecked one instead of being declared.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

}
