/*
 * Extends ItineraryBindRequest with one more field, the pay password sent in its salted MD5 form.
 */
package com.lorrono.ci.dto;

/**
 * @description: 行程支付请求类
 **/
public class ItineraryPayRequest extends ItineraryBindRequest {

    // 加盐md5后的支付密码
    private String payPassword;

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
