package com.galverex.bean;

import java.io.Serializable;

/**
 * One row of a goods list (goodsList in GetMain, GetGoodsList, SearchGoodsList, GetShop and
 * GetMyGoodsList). isTruename and isCompany are digit strings that callers parse.
 */
public class GoodsInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String brand;// 品牌
    private String price;// 价格
    private String spec;// 规格
    private String click;// 浏览量
    private String time;// 发布时间 yyyy-MM-dd HH:mm:ss
    private String imgUrl;// 图片路径
    private int isHot;// 1 = 热门
    private String isTruename;// 实名认证 0/1
    private String isCompany;// 企业认证 0/1
    private String truename;
    private String companyName;
    private String address;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrand() {
        return brand;
    }

    public String getPrice() {
        return price;
    }

    public String getSpec() {
        return spec;
    }

    public String getClick() {
        return click;
    }

    public String getTime() {
        return time;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsTruename() {
        return isTruename;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public String getTruename() {
        return truename;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public int isHot() {
        return isHot;
    }
}
