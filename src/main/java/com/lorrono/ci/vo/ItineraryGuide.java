/*
 * Plain Serializable record of one guide: name, mobile number, card id and a numeric guide type.
 * guideType is a boxed Integer, so a missing type stays null and unboxing it into an int would
 * throw.
 */
package com.lorrono.ci.vo;

import java.io.Serializable;

/**
 * @description: 行程导游
 **/
public class ItineraryGuide implements Serializable {

    private String guideName;
    private Integer guideType;
    private String guideMobile;
    private String cardId;

    public String getGuideName() {
        return guideName;
    }

    public void setGuideName(String guideName) {
        this.guideName = guideName;
    }

    public Integer getGuideType() {
        return guideType;
    }

    public void setGuideType(Integer guideType) {
        this.guideType = guideType;
    }

    public String getGuideMobile() {
        return guideMobile;
    }

    public void setGuideMobile(String guideMobile) {
        this.guideMobile = guideMobile;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
