/*
 * Serializable wrapper for a list of ItineraryVehicle, with a no-argument constructor and a
 * getter/setter pair so JSON bean mapping can fill it. The list is stored as given, and may be
 * null.
 */
package com.lorrono.ci.dto;

import com.lorrono.ci.vo.ItineraryVehicle;

import java.io.Serializable;
import java.util.List;

/**
 * @description: 行程用车
 **/
public class ItineraryVehicleResponse implements Serializable {

    private List<ItineraryVehicle> vehicles;

    public ItineraryVehicleResponse(){}

    public ItineraryVehicleResponse(List<ItineraryVehicle> vehicles){
        this.vehicles = vehicles;
    }

    public List<ItineraryVehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(List<ItineraryVehicle> vehicles) {
        this.vehicles = vehicles;
    }

    @Override
    public String toString() {
        return "ItineraryVehicleResponse{" +
                "vehicles=" + vehicles +
                '}';
    }
}
