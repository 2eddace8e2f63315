package com.galverex.bean;

import java.io.Serializable;

/**
 * A row of historybus; only its id is read.
 */
public class HistoryBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
