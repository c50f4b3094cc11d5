/*
 * Serializable request holding two strings, a bind id and an itinerary id, with a no-argument
 * constructor and getter/setter pairs for bean-based serializers. toString wraps each value in
 * single quotes, so a null value prints as 'null'.
 */
package com.lorrono.ci.dto;

import java.io.Serializable;

/**
 * @description: 标识与行程绑定
 **/
public class ItineraryBindRequest implements Serializable {

    // bindid
    private String bindId;

    // 行程id
    private String iid;

    public ItineraryBindRequest(){}

    public ItineraryBindRequest(String bindId, String iid){
        this.bindId = bindId;
        this.iid = iid;
    }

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

    @Override
    public String toString() {
        return "ItineraryBindRequest{" +
                "bindId='" + bindId + '\'' +
                ", iid='" + iid + '\'' +
                '}';
    }
}
