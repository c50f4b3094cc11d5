/*
 * Serializable record of the vehicle on an itinerary: car id, plate colour and car company, plus
 * the driver's name and phone. Every field is a String, so values such as the plate colour are
 * kept as text as received, with no parsing or checks here.
 */
package com.lorrono.ci.vo;

import java.io.Serializable;

/**
 * @description: 行程用车
 **/
public class ItineraryVehicle implements Serializable {

    private String carId;
    private String plateColor;
    private String carCompany;
    private String driverName;
    private String driverPhone;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getCarCompany() {
        return carCompany;
    }

    public void setCarCompany(String carCompany) {
        this.carCompany = carCompany;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }
}
