/*
 * Plain holder for one alarm_info row: an int id plus title, date, time, title text and status,
 * the last five as strings. The getters and setters store and return values exactly as given, so
 * null or empty strings pass through unchanged.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * A row of alarm_info.
 */
public class AlarmInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * An int, so a row built without setId reads back as 0.
     */
    private int id;
    private String alarm_title;
    private String alarm_date;
    private String alarm_time;
    private String alarm_title_text;
    /**
     * Free text; nothing here limits which status values are allowed.
     */
    private String status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlarm_title() {
        return alarm_title;
    }

    public void setAlarm_title(String alarm_title) {
        this.alarm_title = alarm_title;
    }

    public String getAlarm_date() {
        return alarm_date;
    }

    public void setAlarm_date(String alarm_date) {
        this.alarm_date = alarm_date;
    }

    public String getAlarm_time() {
        return alarm_time;
    }

    public void setAlarm_time(String alarm_time) {
        this.alarm_time = alarm_time;
    }

    public String getAlarm_title_text() {
        return alarm_title_text;
    }

    public void setAlarm_title_text(String alarm_title_text) {
        this.alarm_title_text = alarm_title_text;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
