/*
 * Holds a goods item in full and is used two ways: received with seller, shop and certification
 * details, or built locally as a new listing. Setters cover the fields a lister enters: category,
 * title, brand, price, spec, content, order quantity, city name and code, and images. Getters
 * cover what is read back for display. Shop and seller fields have getters but no setters, so they
 * come only from received data.
 */
package com.galverex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One goods item in full (goodsContent of GetGoodsContent), also sent as AddGoodsBean.goodsInfo.
 * Gson writes the primitive fields too, so an unset id, categoryId or shopId goes out as 0.
 */
public class GoodsDetailInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Getter only, so a locally built item keeps id 0, as the class comment describes for unset
     * primitives.
     */
    private int id;
    /**
     * Can be set but not read back here.
     */
    private int categoryId;// 分类ID
    private String title;
    private String brand;// 品牌
    private String price;// 价格
    private String spec;// 规格
    private String content;// 详情 HTML
    private String moq;// 起订量
    private int shopId;// 店铺ID = 卖家用户ID
    private String shopName;
    private String tel;
    private String click;// 浏览量
    private String truename;
    private String companyName;
    private String address;// 城市名
    /**
     * Write-only, while address is both readable and writable; set them together so the city name
     * and city code agree.
     */
    private String area;// 城市编码
    /**
     * Both this and isCompany are strings, not booleans, so a check has to compare text or parse
     * it; an absent value is null.
     */
    private String isTruename;// 实名认证 0/1
    private String isCompany;// 企业认证 0/1
    /**
     * Write-only here; setImgList stores the caller's list object itself, not a copy.
     */
    private ArrayList<ImageInfoBean> imgList;// 图片

    public int getId() {
        return id;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoq() {
        return moq;
    }

    public void setMoq(String moq) {
        this.moq = moq;
    }

    public int getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTel() {
        return tel;
    }

    public String getClick() {
        return click;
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

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIsTruename() {
        return isTruename;
    }

    public String getIsCompany() {
        return isCompany;
    }

    public void setImgList(ArrayList<ImageInfoBean> imgList) {
        this.imgList = imgList;
    }
}
