package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class EnrollPassedChannel extends Json {

    @Name(name = "num")
    private String count;
    @Name(name = "man_num")
    private String manCount;
    @Name(name = "woman_num")
    private String womenCount;
    @Name(name = "min_age")
    private String minAge;
    @Name(name = "max_age")
    private String maxAge;
    @Name(name = "fuwuuserid")
    private String channelUserId;
    @Name(name = "fuwumendianid")
    private String channelId;
    @Name(name = "fuwuname")
    private String channelName;
    @Name(name = "channeltype")
    private int channelType;
    @Name(name = "mobile")
    private String channelMobile;
    @Name(name = "truename")
    private String name;

    public EnrollPassedChannel() {
    }

    public EnrollPassedChannel(String count, String manCount, String womenCount, String minAge, String maxAge,
                               String channelUserId, String channelId, String channelName, int channelType,
                               String channelMobile, String name) {
        this.count = count;
        this.manCount = manCount;
        this.womenCount = womenCount;
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.channelUserId = channelUserId;
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelType = channelType;
        this.channelMobile = channelMobile;
        this.name = name;
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getManCount() {
        return manCount;
    }

    public void setManCount(String manCount) {
        this.manCount = manCount;
    }

    public String getWomenCount() {
        return womenCount;
    }

    public void setWomenCount(String womenCount) {
        this.womenCount = womenCount;
    }

    public String getMinAge() {
        return minAge;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelMobile() {
        return channelMobile;
    }

    public void setChannelMobile(String channelMobile) {
        this.channelMobile = channelMobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
