/*
 * Serializable record for one day of an itinerary plan: the day number, three meal flags, traffic
 * text, the hotel to check into and a free-text detail.
 */
package com.lorrono.ci.vo;

import java.io.Serializable;

/**
 * @description: 行程计划
 **/
public class ItineraryPlan implements Serializable {

    /**
     * dayNo is boxed and may be null when absent, while the meal flags are primitives that default
     * to false, so an unset meal reads the same as no meal.
     */
    private Integer dayNo;
    private boolean breakfast;
    private boolean lunch;
    private boolean dinner;
    private String traffic;
    private String checkInHotel;
    private String detail;

    public Integer getDayNo() {
        return dayNo;
    }

    public void setDayNo(Integer dayNo) {
        this.dayNo = dayNo;
    }

    /**
     * Bean naming gives these flags the properties breakfast, lunch and dinner.
     */
    public boolean isBreakfast() {
        return breakfast;
    }

    public void setBreakfast(boolean breakfast) {
        this.breakfast = breakfast;
    }

    public boolean isLunch() {
        return lunch;
    }

    public void setLunch(boolean lunch) {
        this.lunch = lunch;
    }

    public boolean isDinner() {
        return dinner;
    }

    public void setDinner(boolean dinner) {
        this.dinner = dinner;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }

    public String getCheckInHotel() {
        return checkInHotel;
    }

    public void setCheckInHotel(String checkInHotel) {
        this.checkInHotel = checkInHotel;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
