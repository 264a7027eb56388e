/*
 * Holds interview counts for one channel in a type that extends Json; it matches InterViewResult
 * field for field, plus a leading channelId. Instances come either from the no-argument
 * constructor followed by setters, or from the eight-argument constructor that fills every field
 * at once.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

public class InterViewHistoryDetail extends Json {

    /**
     * 渠道编号
     */
    private String channelId;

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

    /**
     * Returns this same instance, so a change made through a setter shows up in it as well.
     */
    @Override
    public Object getEntity() {
        return this;
    }

    /**
     * Leaves channelId and channelName null and every int count at 0 until setters run.
     */
    public InterViewHistoryDetail() {
        super();
    }

    /**
     * Arguments are positional and six of them are ints, so a swap compiles silently. For example,
     * new InterViewHistoryDetail("c1", "North", 1, 1, 10, 8, 5, 3) sets totalCount 10, peopleCount
     * 8, passedCount 5 and noPassedCount 3. Nothing checks that passedCount plus noPassedCount
     * equals peopleCount, or that any count is non-negative.
     */
    public InterViewHistoryDetail(String channelId, String channelName, int channelType, int channelOnline, int totalCount, int peopleCount, int passedCount, int noPassedCount) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelType = channelType;
        this.channelOnline = channelOnline;
        this.totalCount = totalCount;
        this.peopleCount = peopleCount;
        this.passedCount = passedCount;
        this.noPassedCount = noPassedCount;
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
