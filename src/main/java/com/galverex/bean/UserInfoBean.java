/*
 * Holds a user's profile as received: identity fields such as id, username, nickname, real name
 * and mobile, the location fields city, county and address, plus company, shop name, trade, grade,
 * points and the cart item count. The two verification markers, the grade and the cart count are
 * ints that default to 0. The id and the points are Strings, so they keep whatever text they were
 * given and default to null.
 */
package com.galverex.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * isTruename and isCompany are plain int flags; nothing here limits them to 0 or 1, so callers
     * decide which values count as set.
     */
    private int isTruename ;
    private int isCompany ;
    private int cartNum ;
    private int grade ;
    private String city ;
    private String county ;
    private String address ;
    private String id ;
    private String mobile ;
    private String nickname ;
    /**
     * point is text, not a number, unlike grade and cartNum; parse it before comparing or adding.
     */
    private String point ;
    private String trade ;
    private String username ;
    private String company ;
    private String truename;
    private String shopname;
    

    public int getIsTruename() {
        return isTruename;
    }

    public void setIsTruename(int isTruename) {
        this.isTruename = isTruename;
    }

    public int getIsCompany() {
        return isCompany;
    }

    public void setIsCompany(int isCompany) {
        this.isCompany = isCompany;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public int getCartNum() {
        return cartNum;
    }

    public void setCartNum(int cartNum) {
        this.cartNum = cartNum;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * From here down the getters and the setters are grouped separately; each one only reads or
     * writes its field, with no trimming or null checks.
     */
    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPoint() {
        return point;
    }

    public String getTrade() {
        return trade;
    }

    public String getUsername() {
        return username;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}
