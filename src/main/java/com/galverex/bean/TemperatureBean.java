/*
 * Holder for one temperature_info row: id, user id, value, test start and end, and a device flag,
 * all strings. The getters and setters do no checks and no conversion. Callers must parse value
 * before doing any arithmetic with it.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * A row of temperature_info.
 */
public class TemperatureBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String user_id;
    /**
     * Text, unlike the double in BaseTemperatureBean, so comparing the two needs a parse that
     * throws NumberFormatException on input that is not a number.
     */
    private String value;
    private String test_begin;
    private String test_end;
    /**
     * A string flag; its allowed values are not fixed here.
     */
    private String is_device;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTest_begin() {
        return test_begin;
    }

    public void setTest_begin(String test_begin) {
        this.test_begin = test_begin;
    }

    public String getTest_end() {
        return test_end;
    }

    public void setTest_end(String test_end) {
        this.test_end = test_end;
    }

    public String getIs_device() {
        return is_device;
    }

    public void setIs_device(String is_device) {
        this.is_device = is_device;
    }
}
