/*
 * Read-only purchase post: id, title, content, quantity, city and time, plus a review status.
 * Quantity and time are strings, so sorting or arithmetic on them needs parsing first.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * One purchase post (buyList of GetMyBuyList and GetBuyList).
 */
public class MyBuyInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String content;
    private String num;// 数量
    private String address;
    private String time;// yyyy-MM-dd HH:mm:ss
    /**
     * An int, so a status missing from the data reads as 0, the same value as reviewed.
     */
    private int status;// 0 = 已审核

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getNum() {
        return num;
    }

    public String getAddress() {
        return address;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
