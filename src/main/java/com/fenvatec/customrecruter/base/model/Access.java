/*
 * Holds nineteen independent boolean flags in a type that extends the library Json class, and each
 * flag has its own is/set pair. None of the fields carries a @Name annotation, so the field names
 * themselves are the only names attached to the values. Every field is a primitive boolean, so a
 * flag that is never set reads as false rather than null, and a freshly built instance has all
 * nineteen false. No method reads or writes more than one flag, so any rule that combines flags
 * lives with the caller.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

/**
 * Instances are plain mutable holders: each setter overwrites one flag and nothing is checked or
 * derived, so the order of setter calls makes no difference to the final state.
 */
public class Access extends Json {

    private boolean zhaoren;

    private boolean set_child_user;

    private boolean gonggao_set;

    private boolean channel_search;

    private boolean zhaopin;

    private boolean zhaopin_gongyou;

    private boolean zdd_gongyou;

    private boolean company_allocation;

    private boolean channel_allocation;

    private boolean company_data;

    private boolean interview_data;

    private boolean finance_data;

    private boolean all_company_data;

    private boolean all_channel_data;

    private boolean duimingdan;

    private boolean duimingdan_edit;

    private boolean zhaopin_delete;
    
    private boolean interview;
    
    private boolean batch_duimingdan;

    /**
     * Returns this same instance, so whatever is obtained through getEntity shares its flags with
     * the object it came from, and a later setter call is visible through both.
     */
    @Override
    public Object getEntity() {
        return this;
    }

    /**
     * Accessor names keep the underscores of their fields, for example isZhaopin_gongyou and
     * setZhaopin_gongyou, so renaming a field means renaming both of its methods by hand to keep
     * the pair matched.
     */
    public boolean isZhaopin() {
        return zhaopin;
    }

    public void setZhaopin(boolean zhaopin) {
        this.zhaopin = zhaopin;
    }

    public boolean isZhaopin_gongyou() {
        return zhaopin_gongyou;
    }

    public void setZhaopin_gongyou(boolean zhaopin_gongyou) {
        this.zhaopin_gongyou = zhaopin_gongyou;
    }

    public boolean isZhaopin_delete() {
        return zhaopin_delete;
    }

    public void setZhaopin_delete(boolean zhaopin_delete) {
        this.zhaopin_delete = zhaopin_delete;
    }

    public boolean isChannel_search() {
        return channel_search;
    }

    public void setChannel_search(boolean channel_search) {
        this.channel_search = channel_search;
    }

    public boolean isChannel_allocation() {
        return channel_allocation;
    }

    public void setChannel_allocation(boolean channel_allocation) {
        this.channel_allocation = channel_allocation;
    }

    public boolean isZhaoren() {
        return zhaoren;
    }

    public void setZhaoren(boolean zhaoren) {
        this.zhaoren = zhaoren;
    }

    public boolean isZdd_gongyou() {
        return zdd_gongyou;
    }

    public void setZdd_gongyou(boolean zdd_gongyou) {
        this.zdd_gongyou = zdd_gongyou;
    }

    public boolean isCompany_data() {
        return company_data;
    }

    public void setCompany_data(boolean company_data) {
        this.company_data = company_data;
    }

    public boolean isInterview_data() {
        return interview_data;
    }

    public void setInterview_data(boolean interview_data) {
        this.interview_data = interview_data;
    }

    public boolean isFinance_data() {
        return finance_data;
    }

    public void setFinance_data(boolean finance_data) {
        this.finance_data = finance_data;
    }

    /**
     * all_company_data is stored apart from company_data, and all_channel_data apart from
     * channel_search and channel_allocation; setting one of them true leaves the others as they
     * were.
     */
    public boolean isAll_company_data() {
        return all_company_data;
    }

    public void setAll_company_data(boolean all_company_data) {
        this.all_company_data = all_company_data;
    }

    public boolean isAll_channel_data() {
        return all_channel_data;
    }

    public void setAll_channel_data(boolean all_channel_data) {
        this.all_channel_data = all_channel_data;
    }

    public boolean isDuimingdan() {
        return duimingdan;
    }

    public void setDuimingdan(boolean duimingdan) {
        this.duimingdan = duimingdan;
    }

    public boolean isDuimingdan_edit() {
        return duimingdan_edit;
    }

    public void setDuimingdan_edit(boolean duimingdan_edit) {
        this.duimingdan_edit = duimingdan_edit;
    }

    public boolean isSet_child_user() {
        return set_child_user;
    }

    public void setSet_child_user(boolean set_child_user) {
        this.set_child_user = set_child_user;
    }

    public boolean isGonggao_set() {
        return gonggao_set;
    }

    public void setGonggao_set(boolean gonggao_set) {
        this.gonggao_set = gonggao_set;
    }

    public boolean isCompany_allocation() {
        return company_allocation;
    }

    public void setCompany_allocation(boolean company_allocation) {
        this.company_allocation = company_allocation;
    }

    public boolean isInterview() {
        return interview;
    }

    public void setInterview(boolean interview) {
        this.interview = interview;
    }

    /**
     * batch_duimingdan, duimingdan and duimingdan_edit are likewise three separate fields, so a
     * true value in one says nothing about the other two.
     */
    public boolean isBatch_duimingdan() {
        return batch_duimingdan;
    }

    public void setBatch_duimingdan(boolean batch_duimingdan) {
        this.batch_duimingdan = batch_duimingdan;
    }

}
