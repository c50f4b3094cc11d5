/*
 * Serializable record of one payment order for an itinerary: insurance type, pay state, number of
 * people, price and fee.
 */
package com.lorrono.ci.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * @description: 行程支付单
 **/
public class PayOrderVO implements Serializable {

    private String insuranceType;
    private Integer payState;
    private Integer peopleNum;
    /**
     * price and fee are separate BigDecimal values; nothing here computes fee from price and
     * peopleNum, so both come in as given and stay null when absent.
     */
    private BigDecimal price;
    private BigDecimal fee;

    public String getInsuranceType() {
        return insuranceType;
    }

    public void setInsuranceType(String insuranceType) {
        this.insuranceType = insuranceType;
    }

    public Integer getPayState() {
        return payState;
    }

    public void setPayState(Integer payState) {
        this.payState = payState;
    }

    public Integer getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(Integer peopleNum) {
        this.peopleNum = peopleNum;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }
}
