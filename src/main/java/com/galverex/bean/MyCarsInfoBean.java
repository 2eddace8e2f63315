/*
 * Read-only summary of one of the user's cars: image, plate, driver, tonnage, phone and review
 * status. It carries no trip fields; those are in CarsInfoBean.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * One of the user's cars (carsList of GetMyCarsList).
 */
public class MyCarsInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String imgUrl;
    private String code;// 车牌
    private String driver;
    private String load;// 吨位
    private String tel;
    /**
     * An int, so a missing status reads as 0, the same value as reviewed.
     */
    private int status;// 0 = 已审核

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCode() {
        return code;
    }

    public String getDriver() {
        return driver;
    }

    public String getLoad() {
        return load;
    }

    public String getTel() {
        return tel;
    }

    public int getStatus() {
        return status;
    }
}
