/*
 * Carries one purchased line item of an order: links to the order, article and goods records, the
 * goods number, title, image and spec text, plus the unit price, paid price, quantity and points.
 * Ids, quantity and points are primitive ints that read as 0 when never set. Both prices are boxed
 * Double values that stay null until set, so callers must check them before unboxing.
 */
package com.galverex.bean;

import java.io.Serializable;

public class BuyInfoBean2 implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id ;
    private int article_id ;
    private int goods_id ;
    private int order_id ;
    private String goods_no ;
    /**
     * Boxed price: unboxing it into a double before a setter has run throws NullPointerException.
     */
    private Double goods_price ;
    private String goods_title ;
    private String img_url ;
    private int point ;
    private int quantity ;
    private Double real_price ;
    private String spec_text ;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getArticle_id() {
        return article_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getGoods_no() {
        return goods_no;
    }

    public Double getGoods_price() {
        return goods_price;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getPoint() {
        return point;
    }

    public int getQuantity() {
        return quantity;
    }

    public Double getReal_price() {
        return real_price;
    }

    public String getSpec_text() {
        return spec_text;
    }

    /**
     * The setters from here on take camelCase parameters but write the snake_case fields, whose
     * names the getters keep.
     */
    public void setArticle_id(int articleId) {
        this.article_id = articleId;
    }

    public void setGoods_id(int goodsId) {
        this.goods_id = goodsId;
    }

    public void setGoods_no(String goodsNo) {
        this.goods_no = goodsNo;
    }

    public void setGoods_price(Double goodsPrice) {
        this.goods_price = goodsPrice;
    }

    public void setGoods_title(String goodsTitle) {
        this.goods_title = goodsTitle;
    }

    public void setImg_url(String imgUrl) {
        this.img_url = imgUrl;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReal_price(Double realPrice) {
        this.real_price = realPrice;
    }

    public void setSpec_text(String specText) {
        this.spec_text = specText;
    }


}
