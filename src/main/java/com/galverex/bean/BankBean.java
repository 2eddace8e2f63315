/*
 * Read-only account record. With no setters, its fields are filled only from received data, and
 * BankAdapter displays the four values the getters return.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * One bank account (bankList of GetBank).
 */
public class BankBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Has no getter; nothing in this class reads the id.
     */
    private String id;
    private String bankName;// 银行名称
    private String accountName;// 户名
    private String accountNo;// 账号
    private String branch;// 开户行

    public String getBankName() {
        return bankName;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getBranch() {
        return branch;
    }
}
