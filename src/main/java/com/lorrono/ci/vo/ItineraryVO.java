/*
 * List item for an itinerary, adding display fields and payment orders to the inherited id: name,
 * agency, day count, go and back dates, business type, pay state, creator and a list of
 * PayOrderVO. Serializable through Itinerary, it can be passed whole as an Intent extra, provided
 * payOrders is a serializable list.
 */
package com.lorrono.ci.vo;

import java.util.Date;
import java.util.List;

/**
 * @description: 行程单列表项
 **/
public class ItineraryVO extends Itinerary {

    /**
     * itineraryId is kept apart from the inherited id; nothing here derives one from the other.
     */
    private String itineraryId;
    private String itineraryName;
    private String agencyName;
    private Integer days;
    /**
     * dateGo and dateBack are java.util.Date values, which DateUtil.format can render as
     * yyyy-MM-dd.
     */
    private Date dateGo;
    private Date dateBack;
    private Integer businessType;
    private Integer payState;
    private String createBy;
    private String createName;
    /**
     * payOrders can be null when unset; each PayOrderVO carries its own payState, separate from
     * the itinerary's payState above.
     */
    private List<PayOrderVO> payOrders;

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getItineraryName() {
        return itineraryName;
    }

    public void setItineraryName(String itineraryName) {
        this.itineraryName = itineraryName;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public Date getDateGo() {
        return dateGo;
    }

    public void setDateGo(Date dateGo) {
        this.dateGo = dateGo;
    }

    public Date getDateBack() {
        return dateBack;
    }

    public void setDateBack(Date dateBack) {
        this.dateBack = dateBack;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public Integer getPayState() {
        return payState;
    }

    public void setPayState(Integer payState) {
        this.payState = payState;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public List<PayOrderVO> getPayOrders() {
        return payOrders;
    }

    public void setPayOrders(List<PayOrderVO> payOrders) {
        this.payOrders = payOrders;
    }
}
