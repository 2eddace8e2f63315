/*
 * One request body shared by three calls: getting a code, checking it and registering, each
 * setting only the fields it needs. Every field is a String, so there is no primitive default that
 * would be sent when a field is left unset.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * The GetVerifyCode, CheckVerifyCode and UserReg request. Unset fields are left out of the JSON.
 */
public class UserRegJsonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;// 手机号
    /**
     * Its meaning depends on the call: the verification code when getting or checking a code, and
     * the city code when registering.
     */
    private String code;// 验证码, 注册时为城市编码
    private String password;
    private String nickname;
    private String truename;
    private String shopname;
    /**
     * A string, so the values are the texts "2" or "3", not numbers.
     */
    private String trade;// 2 商家, 3 物流
    private String tag;
    private String address;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
