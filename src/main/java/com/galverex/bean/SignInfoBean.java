/*
 * Write-only holder for one sign_info row: a string id, name, date and image, two properties and
 * two descriptions, with setters and no getters here. Every setter stores its value exactly as
 * given, so null and empty strings pass through.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * A row of sign_info.
 */
public class SignInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String sign_name;
    /**
     * A plain string; no date format is enforced here.
     */
    private String sign_date;
    private String sign_image;
    private String property_1;
    private String property_2;
    private String description_1;
    private String description_2;

    public void setId(String id) {
        this.id = id;
    }

    public void setSign_name(String sign_name) {
        this.sign_name = sign_name;
    }

    public void setSign_date(String sign_date) {
        this.sign_date = sign_date;
    }

    public void setSign_image(String sign_image) {
        this.sign_image = sign_image;
    }

    public void setProperty_1(String property_1) {
        this.property_1 = property_1;
    }

    public void setProperty_2(String property_2) {
        this.property_2 = property_2;
    }

    public void setDescription_1(String description_1) {
        this.description_1 = description_1;
    }

    public void setDescription_2(String description_2) {
        this.description_2 = description_2;
    }
}
