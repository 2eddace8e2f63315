/*
 * Holds one almanac entry as plain text: an id, a date and two lucky/unlucky pairs, each a short
 * text plus a detail text. Every field is a String with a getter and setter that check nothing, so
 * the date is never parsed here and nulls pass straight through.
 */
package com.galverex.bean;

import java.io.Serializable;

public class AlmanacInfoBean implements Serializable {
    /**
     * Fixed serialization version; keeping it when only fields are added lets beans serialized
     * earlier still be read back.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String lucky;// 幸运
    private String lucky_detail;// 幸运详情
    private String unlucky;// 犯忌
    private String unlucky_detail;// 犯忌详情
    private String mdate;// 日期

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLucky() {
        return lucky;
    }

    public void setLucky(String lucky) {
        this.lucky = lucky;
    }

    public String getLucky_detail() {
        return lucky_detail;
    }

    public void setLucky_detail(String lucky_detail) {
        this.lucky_detail = lucky_detail;
    }

    public String getUnlucky() {
        return unlucky;
    }

    public void setUnlucky(String unlucky) {
        this.unlucky = unlucky;
    }

    public String getUnlucky_detail() {
        return unlucky_detail;
    }

    public void setUnlucky_detail(String unlucky_detail) {
        this.unlucky_detail = unlucky_detail;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

}
