/*
 * Write-only row holder: setters fill id, name, a numeric value and type, and no getter here reads
 * them back.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * A row of base_temperature.
 */
public class BaseTemperatureBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    /**
     * A double, unlike TemperatureBean, which keeps its value as a string.
     */
    private double value;
    private String type;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }
}
