/*
 * Summarises one interview batch: a company, a post, a date string, remarks and four head counts,
 * all set at once through the twelve-argument constructor and then only read. No setters exist, so
 * a built instance keeps the values it was given. The no-argument constructor leaves every string
 * null and every count and the type at 0, which makes it a type 0 record.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

/**
 * One interview batch. Type 0 is a local batch whose upload failed, keyed by its time; any other type is a
 * record from the server, keyed by id.
 */
public class InterViewHistory extends Json {

    private String id;//记录id
    private String date;//面试时间
    private String companyId;
    private String companyName;
    /**
     * The four counts are independent ints; nothing here makes totalCount equal the sum of the
     * other three or stops any of them going negative.
     */
    private int totalCount;//总人数
    private int peopleCount;//未确认人数
    private int passedCount;//通过人数
    private int noPassedCount;//未通过人数
    private int type;//0 本地上传失败的记录 其他 服务器记录
    private String postId;
    private String postName;
    private String remarks;

    public InterViewHistory() {
    }

    /**
     * Arguments are assigned in the order given. Several adjacent ints share a type, so a call
     * that swaps passedCount and noPassedCount still compiles and stores them swapped.
     */
    public InterViewHistory(String id, String date, String companyId, String companyName, int totalCount,
                            int peopleCount, int passedCount, int noPassedCount, int type, String postId,
                            String postName, String remarks) {
        this.id = id;
        this.date = date;
        this.companyId = companyId;
        this.companyName = companyName;
        this.totalCount = totalCount;
        this.peopleCount = peopleCount;
        this.passedCount = passedCount;
        this.noPassedCount = noPassedCount;
        this.type = type;
        this.postId = postId;
        this.postName = postName;
        this.remarks = remarks;
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public int getPassedCount() {
        return passedCount;
    }

    public int getNoPassedCount() {
        return noPassedCount;
    }

    public int getType() {
        return type;
    }
}
