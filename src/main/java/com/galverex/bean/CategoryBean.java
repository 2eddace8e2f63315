/*
 * Read-only pair of a string id and a string title for a category, filled only from received data
 * because there are no setters.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * A news or goods category (categoryList).
 */
public class CategoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
