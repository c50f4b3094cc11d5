/*
 * Base itinerary record holding only the id; being Serializable, it makes every subclass such as
 * ItineraryVO Serializable too.
 */
package com.lorrono.ci.vo;

import java.io.Serializable;

/**
 * @description: 行程单
 **/
public class Itinerary implements Serializable {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
