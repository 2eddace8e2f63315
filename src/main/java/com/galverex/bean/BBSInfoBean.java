/*
 * Holds one news item as three strings: id, title and summary. NewsListAdapter puts the id into a
 * hidden view and shows the other two.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * One news item (newsList of GetNewsList).
 */
public class BBSInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Kept as a string rather than a number, so it is passed around and compared as text.
     */
    private String id;
    private String title;
    private String zhaiyao;// 摘要

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZhaiyao() {
        return zhaiyao;
    }

    public void setZhaiyao(String zhaiyao) {
        this.zhaiyao = zhaiyao;
    }
}
