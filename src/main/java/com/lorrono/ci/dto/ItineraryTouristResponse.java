/*
 * Serializable wrapper for a list of ItineraryTourist, with a no-argument constructor and a
 * getter/setter pair so JSON bean mapping can fill it. The list is stored as given, and may be
 * null.
 */
package com.lorrono.ci.dto;

import com.lorrono.ci.vo.ItineraryTourist;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 行程游客
 **/
public class ItineraryTouristResponse implements Serializable {

    private List<ItineraryTourist> tourists;

    public ItineraryTouristResponse(){}

    public ItineraryTouristResponse(List<ItineraryTourist> tourists){
        this.tourists = tourists;
    }

    public List<ItineraryTourist> getTourists() {
        return tourists;
    }

    public void setTourists(List<ItineraryTourist> tourists) {
        this.tourists = tourists;
    }

    @Override
    public String toString() {
        return "ItineraryTouristResponse{" +
                "tourists=" + tourists +
                '}';
    }
}
