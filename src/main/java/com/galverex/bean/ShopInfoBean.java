/*
 * Describes a shop for display: its name, phone, banner, and counts of contacts, clicks and goods.
 * Every field, the three counts included, is a String, so a count such as "12" must be parsed
 * before any arithmetic and may hold any text.
 */
package com.galverex.bean;

import java.io.Serializable;

public class ShopInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String shopName;
    private String tel;
    private String shopBanner;
    /**
     * The counts are stored exactly as given; nothing here checks that they are numeric or
     * non-negative.
     */
    private String contactCount;
    private String clickCount;
    private String goodsCount;
    
    public String getGoodsCount() {
        return goodsCount;
    }
    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }
    public String getClickCount() {
        return clickCount;
    }
    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }  
    public String getContactCount() {
        return contactCount;
    }
    public void setContactCount(String contactCount) {
        this.contactCount = contactCount;
    }

    public String getShopBanner() {
        return shopBanner;
    }
    public void setShopBanner(String shopBanner) {
        this.shopBanner = shopBanner;
    }
    public String getTel() {
        return tel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
    public String getShopName() {
        return shopName;
    }
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
