/*
 * Serializable wrapper for a list of ItineraryGuide, with a no-argument constructor and a
 * getter/setter pair so JSON bean mapping can fill it. The list is stored as given, and may be
 * null.
 */
package com.lorrono.ci.dto;

import com.lorrono.ci.vo.ItineraryGuide;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 行程导游
 **/
public class ItineraryGuideResponse implements Serializable {

    private List<ItineraryGuide> guides;

    public ItineraryGuideResponse(){}

    public ItineraryGuideResponse(List<ItineraryGuide> guides){
        this.guides = guides;
    }

    public List<ItineraryGuide> getGuides() {
        return guides;
    }

    public void setGuides(List<ItineraryGuide> guides) {
        this.guides = guides;
    }

    @Override
    public String toString() {
        return "ItineraryGuideResponse{" +
                "guides=" + guides +
                '}';
    }
}
