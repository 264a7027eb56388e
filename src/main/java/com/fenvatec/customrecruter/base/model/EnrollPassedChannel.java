/*
 * Holds the enrollment and pass counts of one channel together with who runs it. It is built
 * either empty or through the eleven-argument constructor. There are no setters and no @Name tags,
 * so a built object is only read, and getEntity returns the instance itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

public class EnrollPassedChannel extends Json {

    private String count;
    private String manCount;
    private String womenCount;
    private String minAge;
    private String maxAge;
    private String channelUserId;
    private String channelId;
    private String channelName;
    /**
     * channelType is the only int field. Every count and age here is a String, so comparing them
     * needs parsing first.
     */
    private int channelType;
    private String channelMobile;
    private String name;

    public EnrollPassedChannel() {
    }

    /**
     * Arguments follow the field order exactly, and each string is stored as given without
     * parsing. For example, count "12" with manCount "7" and womenCount "5" stays text and is
     * never checked to add up.
     */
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

    public String getManCount() {
        return manCount;
    }

    public String getWomenCount() {
        return womenCount;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getChannelMobile() {
        return channelMobile;
    }

    public String getName() {
        return name;
    }
}
