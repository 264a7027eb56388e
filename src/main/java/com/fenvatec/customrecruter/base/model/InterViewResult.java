/*
 * Holds interview counts for one channel in a type that extends Json, with the same seven fields
 * as InterViewHistoryDetail except that there is no channelId. It can be built empty and filled by
 * setters, or filled in one step by the seven-argument constructor.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

public class InterViewResult extends Json {

    /**
     * 渠道名字
     */
    private String channelName;

    /**
     * 渠道类型
     */
    private int channelType;

    /**
     * 渠道是否上线
     */
    private int channelOnline;

    /**
     * 渠道总数
     */
    private int totalCount;

    /**
     * 上门面试人数
     */
    private int peopleCount;

    /**
     * 面试通过人数
     */
    private int passedCount;

    /**
     * 面试未通过人数
     */
    private int noPassedCount;

    @Override
    public Object getEntity() {
        return this;
    }

    /**
     * Leaves channelName null and all six int fields at 0.
     */
    public InterViewResult() {
        super();
    }

    /**
     * The order is name, type and online, then the four counts. For example, new
     * InterViewResult("North", 2, 0, 12, 9, 6, 3) gives channelType 2, channelOnline 0, totalCount
     * 12, peopleCount 9, passedCount 6 and noPassedCount 3. The values are stored as given, with
     * no range or sum checks, so a swapped pair of ints goes unnoticed.
     */
    public InterViewResult(String channelName, int channelType, int channelOnline, int totalCount, int peopleCount, int passedCount, int noPassedCount) {
        this.channelName = channelName;
        this.channelType = channelType;
        this.channelOnline = channelOnline;
        this.totalCount = totalCount;
        this.peopleCount = peopleCount;
        this.passedCount = passedCount;
        this.noPassedCount = noPassedCount;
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

    public int getChannelOnline() {
        return channelOnline;
    }

    public void setChannelOnline(int channelOnline) {
        this.channelOnline = channelOnline;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }

    public int getPassedCount() {
        return passedCount;
    }

    public void setPassedCount(int passedCount) {
        this.passedCount = passedCount;
    }

    public int getNoPassedCount() {
        return noPassedCount;
    }

    public void setNoPassedCount(int noPassedCount) {
        this.noPassedCount = noPassedCount;
    }
}
