/*
 * Carries the paging query for an itinerary list: which bind id, which 1-based page and how many
 * rows per page. Fields are boxed Integers, so an unset page or size stays null rather than 0.
 */
package com.lorrono.ci.dto;

import java.io.Serializable;

/**
 * @description: 行程列表请求类
 **/
public class ItineraryRequest implements Serializable {

    // bindid
    private String bindId;

    // 页码，从1开始
    private Integer page;

    // 每页条数
    private Integer size;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
