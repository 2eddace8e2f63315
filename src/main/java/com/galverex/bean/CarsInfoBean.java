/*
 * Describes one car and its current trip: plate, tonnage, driver and phone, route, remaining load,
 * parking spot and departure time, all as strings. Setters fill the values sent when a car is
 * added or edited, and getters serve display. Some fields are one-sided: id and content can be set
 * but not read here, while fromAdd and addTime can be read but not set.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * A car with its current trip (carSourceList of GetCarSourceList); sent by AddCars and EditCars.
 */
public class CarsInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Set only, never read back here; as an int, an unset id is 0.
     */
    private int id;
    private String code;// 车牌
    private String load;// 吨位
    private String driver;
    private String tel;
    private String content;// 简介
    /**
     * Has no setter, so it stays null on objects built in code and is filled only from received
     * data.
     */
    private String fromAdd;// 出发地
    private String toAdd;// 目的地
    /**
     * Both lastLoad and load are strings, so comparing remaining tonnage with total tonnage means
     * parsing both.
     */
    private String lastLoad;// 剩余吨位
    private String parkAdd;// 停车点
    private String endTime;// 出发时间
    /**
     * Getter only; the value comes from received data.
     */
    private String addTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFromAdd() {
        return fromAdd;
    }

    public String getToAdd() {
        return toAdd;
    }

    public void setToAdd(String toAdd) {
        this.toAdd = toAdd;
    }

    public String getLastLoad() {
        return lastLoad;
    }

    public void setLastLoad(String lastLoad) {
        this.lastLoad = lastLoad;
    }

    public String getParkAdd() {
        return parkAdd;
    }

    public void setParkAdd(String parkAdd) {
        this.parkAdd = parkAdd;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddTime() {
        return addTime;
    }
}
