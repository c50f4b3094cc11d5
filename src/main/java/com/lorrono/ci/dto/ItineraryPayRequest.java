package com.lorrono.ci.dto;

import java.io.Serializable;

/**
 * @description: 行程支付请求类
 **/
public class ItineraryPayRequest implements Serializable {

    // bindid
    private String bindId;

    // 行程id
    private String iid;

    // 加盐md5后的支付密码
    private String payPassword;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getIid() {
        return iid;
    }

    public void setIid(String iid) {
        this.iid = iid;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }
}
