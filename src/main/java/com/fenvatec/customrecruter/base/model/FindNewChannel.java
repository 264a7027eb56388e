package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class FindNewChannel extends Json {

    @Name(name = "mendianid")
    private int id;
    @Name(name = "mendianname")
    private String name;
    @Name(name = "truename")
    private String trueName;
    private String mobile;
    private String address;
    @Name(name = "iszhiying")
    private int isZhiYing;//1 门店 2 经纪人

    public FindNewChannel() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsZhiYing() {
        return isZhiYing;
    }

    public void setIsZhiYing(int isZhiYing) {
        this.isZhiYing = isZhiYing;
    }
}
