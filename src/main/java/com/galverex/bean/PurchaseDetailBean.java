/*
 * Read-only detail of a purchase post: the poster's real name, city, category title, quantity,
 * content and phone, all as strings. It keeps no id, so the caller must track which post it
 * belongs to.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * One purchase post in full (buyContent of GetBuyContent).
 */
public class PurchaseDetailBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String truename;
    private String address;
    private String categoryTitle;
    private String num;
    private String content;
    private String tel;

    public String getTruename() {
        return truename;
    }

    public String getAddress() {
        return address;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getNum() {
        return num;
    }

    public String getContent() {
        return content;
    }

    public String getTel() {
        return tel;
    }
}
