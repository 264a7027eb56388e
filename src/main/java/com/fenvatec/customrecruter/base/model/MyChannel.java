package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class MyChannel extends Json {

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

    public void setId(int id) {
        this.id = id;
    }

    public String getMenDianName() {
        return menDianName;
    }

    public void setMenDianName(String menDianName) {
        this.menDianName = menDianName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
