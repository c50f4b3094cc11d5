/*
 * Serializable page of ItineraryVO results with the total count and the current page number, with
 * a no-argument constructor and getter/setter pairs for bean mapping. The fields are boxed
 * Integer, so a missing value stays null rather than 0.
 */
package com.lorrono.ci.dto;

import com.lorrono.ci.vo.ItineraryVO;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 行程列表响应类
 **/
public class ItineraryResponse implements Serializable {

    // 总数
    private Integer total;
    // 当前页码
    private Integer current;

    /**
     * The entries of this page only; total counts all matching entries, so its size can be smaller
     * than total.
     */
    private List<ItineraryVO> itineraries;

    public ItineraryResponse(){}

    public ItineraryResponse(Integer total, Integer current, List<ItineraryVO> itineraries){
        this.total = total;
        this.current = current;
        this.itineraries = itineraries;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Integer getCurrent() {
        return current;
    }

    public void setCurrent(Integer current) {
        this.current = current;
    }

    public List<ItineraryVO> getItineraries() {
        return itineraries;
    }

    public void setItineraries(List<ItineraryVO> itineraries) {
        this.itineraries = itineraries;
    }

    @Override
    public String toString() {
        return "ItineraryResponse{" +
                "total=" + total +
                ", current=" + current +
                ", itineraries=" + itineraries +
                '}';
    }
}
