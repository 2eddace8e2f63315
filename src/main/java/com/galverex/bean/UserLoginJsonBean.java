/*
 * Login request body with setters only: phone number, password, push client id, channel id and
 * client type. It is filled once and then serialized; nothing here reads it back.
 */
package com.galverex.bean;

import java.io.Serializable;

/**
 * The UserLogin request.
 */
public class UserLoginJsonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String username;// 手机号
    private String password;
    /**
     * This and channelId are strings, so any left unset stay null.
     */
    private String clientUserId;// 推送ID
    private String channelId;
    /**
     * An int, so if setClientType is never called the request still carries 0, which means
     * Android.
     */
    private int clientType;// 0 = Android

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setClientUserId(String clientUserId) {
        this.clientUserId = clientUserId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
