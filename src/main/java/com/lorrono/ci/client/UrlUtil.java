/*
 * Holds the server endpoint URLs, each built by joining a path onto URL_API, and all itinerary
 * endpoints extend URL_ITINERARY. The fields are static finals, so the system property is read
 * once, when the class first loads; setting it after that has no effect.
 */
package com.lorrono.ci.client;

/**
 * @description: url
 **/
public class UrlUtil {

    // ci.api.url points a run at another server
    public static final String URL_API = System.getProperty("ci.api.url", "http://api.ci-service.example");

    /**
     * 登录
     */
    public static final String URL_LOGIN = URL_API + "/ci/user/login";

    /**
     * 短信验证码
     */
    public static final String URL_SMS_CODE = URL_API + "/ci/sms/code";


    /**
     * Base of all itinerary endpoints, so with base B the org list URL is B/ci/itinerary/org/list.
     */
    public static final String URL_ITINERARY = URL_API + "/ci/itinerary";

    // 行程列表
    public static final String URL_ORG_ITINERARIES = URL_ITINERARY + "/org/list";

    // 待付款行程列表
    public static final String URL_UNPAY_ITINERARIES = URL_ITINERARY + "/unpay/list";

    // 已付款行程列表
    public static final String URL_PAID_ITINERARIES = URL_ITINERARY + "/paid/list";

    /**
     * ##############################行程服务购买与支付#################################
     */

    // 行程服务计划
    public static final String URL_ITINERARY_PLANS = URL_ITINERARY + "/plans";

    // 行程采用用车
    public static final String URL_ITINERARY_VEHICLES = URL_ITINERARY + "/vehicles";

    // 行程采用导游
    public static final String URL_ITINERARY_GUIDES = URL_ITINERARY + "/guides";

    // 行程添加游客
    public static final String URL_ITINERARY_TOURISTS = URL_ITINERARY + "/tourists";

    // 行程支付
    public static final String URL_ITINERARY_PAY = URL_ITINERARY + "/pay";


    // 查询余额
    public static final String URL_ACCOUNT_BALANCE = URL_API + "/ci/account/balance";

}
