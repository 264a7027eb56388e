/*
 * Read-only view of one channel account: an int id and an int status, plus a store name, mobile,
 * login name, user id string and true name, exposed through getters only.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class MyChannel extends Json {

    /**
     * An int row id, kept apart from the String userId below; the two are separate identifiers and
     * are not interchangeable.
     */
    private int id;
    @Name(name = "mendianname")
    private String menDianName;//门店名称
    private String mobile;
    @Name(name = "username")
    private String name;//登录账号
    @Name(name = "userid")
    private String userId;//聊天id
    @Name(name = "truename")
    private String trueName;
    /**
     * Raw int status with no named constants here; a fresh instance holds 0.
     */
    private int status;

    public MyChannel() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public int getId() {
        return id;
    }

    public String getMenDianName() {
        return menDianName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public int getStatus() {
        return status;
    }
}
