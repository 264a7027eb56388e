/*
 * Holds one company entry in a type that extends Json, and every field is tied by @Name to a key.
 * id maps to huangyeid, name to companyname, state to zhaopin_state and count to newbaoming, while
 * the four boolean flags map to keys equal to their field names.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class Company extends Json {

    @Name(name = "huangyeid")
    private String id;

    @Name(name = "companyname")
    private String name;

    /**
     * state and count are ints defaulting to 0, so an unset instance cannot be told apart from one
     * set to 0.
     */
    @Name(name = "zhaopin_state")
    private int state;

    @Name(name = "newbaoming")
    private int count;

    @Name(name = "isManageJob")
    private boolean isManageJob;

    @Name(name = "isInterview")
    private boolean isInterview;

    @Name(name = "isJobState")
    private boolean isJobState;

    @Name(name = "isDealGongyou")
    private boolean isDealGongyou;

    @Override
    public Object getEntity() {
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isManageJob() {
        return isManageJob;
    }

    public void setManageJob(boolean isManageJob) {
        this.isManageJob = isManageJob;
    }

    public boolean isInterview() {
        return isInterview;
    }

    public void setInterview(boolean isInterview) {
        this.isInterview = isInterview;
    }

    public boolean isJobState() {
        return isJobState;
    }

    public void setJobState(boolean isJobState) {
        this.isJobState = isJobState;
    }

    public boolean isDealGongyou() {
        return isDealGongyou;
    }

    public void setDealGongyou(boolean isDealGongyou) {
        this.isDealGongyou = isDealGongyou;
    }

}
