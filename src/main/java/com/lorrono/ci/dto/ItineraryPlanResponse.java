/*
 * Holds the list of daily ItineraryPlan entries in one Serializable reply; plans stays null until
 * set.
 */
package com.lorrono.ci.dto;

import com.lorrono.ci.vo.ItineraryPlan;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 行程计划
 **/
public class ItineraryPlanResponse implements Serializable {

    private List<ItineraryPlan> plans;

    public List<ItineraryPlan> getPlans() {
        return plans;
    }

    public void setPlans(List<ItineraryPlan> plans) {
        this.plans = plans;
    }
}
