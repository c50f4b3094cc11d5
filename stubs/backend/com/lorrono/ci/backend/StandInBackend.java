/*
 * Stand-in for the app's backend server, which cannot be had here.
 * A small HTTP server on 127.0.0.1 that answers the app's /ci/... requests
 * from stand-in-data.json (loaded fresh per instance, kept in memory).
 * Every reply is {"code", "msg", "data"}; code 0 is success.
 * SMS codes are printed on stdout instead of being sent.
 */
package com.lorrono.ci.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StandInBackend {

    private static final List<String> ITINERARY_PARTS = Arrays.asList("plans", "tourists", "guides", "vehicles");
    private static final List<String> LIST_HIDDEN = Arrays.asList("plans", "tourists", "guides", "vehicles", "org", "goOffset", "backOffset");

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Random random = new Random();

    private StandInBackend(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    public static StandInBackend start(int port) throws IOException {
        JSONObject data;
        InputStream in = StandInBackend.class.getResourceAsStream("stand-in-data.json");
        if (in == null) {
            throw new IOException("stand-in-data.json not found beside StandInBackend");
        }
        try {
            data = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class, Feature.OrderedField);
        } finally {
            in.close();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StandInBackend backend = new StandInBackend(server, data);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = start(Integer.parseInt(args[0]));
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + backend.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            reply = answer(exchange);
            if (reply == null) {
                status = 404;
                reply = refuse("接口不存在");
            }
        } catch (Exception e) {
            reply = refuse("请求错误: " + e.getMessage());
        }
        byte[] body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject answer(HttpExchange exchange) throws IOException {
        JSONObject app = data.getJSONObject("app");
        String timestamp = exchange.getRequestHeaders().getFirst("x-wande-timestamp");
        String sign = exchange.getRequestHeaders().getFirst("x-wande-sign");
        if (timestamp == null || sign == null
                || !sign.equals(md5(app.getString("appSecret") + timestamp + app.getString("md5Salt")))) {
            return refuse("签名错误");
        }
        String path = exchange.getRequestURI().getPath();
        boolean get = "GET".equals(exchange.getRequestMethod());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());

        if ("/ci/user/login".equals(path) && "POST".equals(exchange.getRequestMethod())) {
            return login(JSON.parseObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        }
        if (!get) {
            return null;
        }
        if ("/ci/sms/code".equals(path)) {
            return sendSmsCode(query.get("phone"));
        }
        boolean list = "/ci/itinerary/org/list".equals(path) || "/ci/itinerary/unpay/list".equals(path);
        boolean balance = "/ci/account/balance".equals(path);
        String part = path.startsWith("/ci/itinerary/") ? path.substring("/ci/itinerary/".length()) : "";
        if (!list && !balance && !"pay".equals(part) && !ITINERARY_PARTS.contains(part)) {
            return null;
        }
        JSONObject user = find(data.getJSONArray("users"), "uid", query.get("bindId"));
        if (user == null) {
            return refuse("用户不存在");
        }
        String org = user.getString("org");
        if (list) {
            return itineraries(org, path.contains("/unpay/"), query);
        }
        if (balance) {
            return balance(org);
        }
        JSONObject itinerary = find(data.getJSONArray("itineraries"), "id", query.get("iid"));
        if (itinerary == null || !org.equals(itinerary.getString("org"))) {
            return refuse("行程单不存在");
        }
        if ("pay".equals(part)) {
            return pay(user, itinerary, query.get("payPassword"));
        }
        JSONObject result = new JSONObject(true);
        result.put(part, itinerary.getJSONArray(part));
        return ok(result);
    }

    private JSONObject sendSmsCode(String phone) {
        if (find(data.getJSONArray("users"), "phone", phone) == null) {
            return refuse("用户不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " -> " + code);
        return ok(null);
    }

    private JSONObject login(JSONObject body) {
        String phone = body == null ? null : body.getString("phone");
        String code = body == null ? null : body.getString("code");
        JSONObject user = find(data.getJSONArray("users"), "phone", phone);
        if (user == null) {
            return refuse("用户不存在");
        }
        if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return refuse("验证码错误");
        }
        smsCodes.remove(phone);
        JSONObject result = new JSONObject(true);
        for (String key : new String[]{"uid", "name", "phone", "deptName"}) {
            result.put(key, user.get(key));
        }
        return ok(result);
    }

    private JSONObject itineraries(String org, boolean unpaidOnly, Map<String, String> query) {
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        int size = query.containsKey("size") ? Integer.parseInt(query.get("size")) : 10;
        if (page < 1 || size < 1) {
            return refuse("分页参数错误");
        }
        List<JSONObject> matching = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray("itineraries")) {
            JSONObject itinerary = (JSONObject) o;
            if (org.equals(itinerary.getString("org")) && (!unpaidOnly || itinerary.getIntValue("payState") == 1)) {
                matching.add(itinerary);
            }
        }
        JSONArray rows = new JSONArray();
        long from = (long) (page - 1) * size;
        for (long i = from; i < matching.size() && i < from + size; i++) {
            rows.add(listRow(matching.get((int) i)));
        }
        JSONObject result = new JSONObject(true);
        result.put("total", matching.size());
        result.put("current", page);
        result.put("itineraries", rows);
        return ok(result);
    }

    private JSONObject listRow(JSONObject itinerary) {
        JSONObject row = new JSONObject(true);
        for (Map.Entry<String, Object> entry : itinerary.entrySet()) {
            if (!LIST_HIDDEN.contains(entry.getKey())) {
                row.put(entry.getKey(), entry.getValue());
            }
        }
        row.put("dateGo", day(itinerary.getIntValue("goOffset")));
        row.put("dateBack", day(itinerary.getIntValue("backOffset")));
        return row;
    }

    private JSONObject balance(String org) {
        JSONObject funds = data.getJSONObject("orgs").getJSONObject(org);
        JSONArray accounts = new JSONArray();
        accounts.add(account("LZX", funds.getBigDecimal("lzx")));
        accounts.add(account("YWX", funds.getBigDecimal("ywx")));
        JSONObject result = new JSONObject(true);
        result.put("accounts", accounts);
        return ok(result);
    }

    private JSONObject pay(JSONObject user, JSONObject itinerary, String payPassword) {
        String expected = md5(user.getString("payPassword") + data.getJSONObject("app").getString("md5Salt"));
        if (payPassword == null || !payPassword.equalsIgnoreCase(expected)) {
            return refuse("支付密码错误");
        }
        BigDecimal lzxDue = BigDecimal.ZERO;
        BigDecimal ywxDue = BigDecimal.ZERO;
        List<JSONObject> due = new ArrayList<JSONObject>();
        for (Object o : itinerary.getJSONArray("payOrders")) {
            JSONObject order = (JSONObject) o;
            String type = order.getString("insuranceType");
            if (order.getIntValue("payState") != 1) {
                continue;
            }
            if ("LZX".equals(type) || "LTB".equals(type)) {
                lzxDue = lzxDue.add(order.getBigDecimal("fee"));
                due.add(order);
            } else if ("YWX".equals(type) || "YTB".equals(type)) {
                ywxDue = ywxDue.add(order.getBigDecimal("fee"));
                due.add(order);
            }
        }
        JSONObject funds = data.getJSONObject("orgs").getJSONObject(itinerary.getString("org"));
        BigDecimal lzx = funds.getBigDecimal("lzx");
        BigDecimal ywx = funds.getBigDecimal("ywx");
        if (lzx.compareTo(lzxDue) < 0 || ywx.compareTo(ywxDue) < 0) {
            return refuse("账户余额不足");
        }
        for (JSONObject order : due) {
            order.put("payState", 2);
        }
        for (Object o : itinerary.getJSONArray("tourists")) {
            JSONObject tourist = (JSONObject) o;
            for (String insurance : new String[]{"lzx", "ywx"}) {
                if (tourist.getIntValue(insurance) == 1) {
                    tourist.put(insurance, 2);
                }
            }
        }
        itinerary.put("payState", 2);
        funds.put("lzx", lzx.subtract(lzxDue));
        funds.put("ywx", ywx.subtract(ywxDue));
        return ok(null);
    }

    private static JSONObject account(String type, BigDecimal fee) {
        JSONObject account = new JSONObject(true);
        account.put("type", type);
        account.put("fee", fee);
        return account;
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.getString(key))) {
                return item;
            }
        }
        return null;
    }

    private static Date day(int offset) {
        return Date.from(LocalDate.now().plusDays(offset).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(Object data) {
        return reply(0, "success", data);
    }

    private static JSONObject refuse(String msg) {
        return reply(1, msg, null);
    }

    private static JSONObject reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }
}
