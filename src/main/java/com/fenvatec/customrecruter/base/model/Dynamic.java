/*
 * Reads one history entry from JSON in toObject. It maps keys such as addtime, mendianname and
 * reason onto type, time, service name, company, in and out times, description and source. The
 * getters only read back what toObject stored.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import org.json.JSONObject;

/**
 * One entry of a worker's history, filled by toObject from one item of the dynamic list.
 */
public class Dynamic extends Json {

    private int type;//动态类型 1-14
    private String time;//时间 yyyy-MM-dd
    private String serviceName;//服务站
    private String company;//公司
    private String inTime;//入职时间
    private String outTime;//离职时间
    private String description;//原因
    private String source;//报名来源

    public Dynamic() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    /**
     * A null object leaves all fields untouched. Otherwise missing keys give defaults from optInt
     * and optString instead of exceptions, so type is 0 when its key is absent, which is outside
     * the 1 to 14 range noted for it.
     */
    public void toObject(JSONObject object) {
        if (object == null) {
            return;
        }
        type = object.optInt("type");
        time = object.optString("addtime");
        serviceName = object.optString("mendianname");
        company = object.optString("companyname");
        inTime = object.optString("ruzhi_time");
        outTime = object.optString("lizhi_time");
        description = object.optString("reason");
        source = object.optString("source");
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCompany() {
        return company;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getDescription() {
        return description;
    }

    public String getSource() {
        return source;
    }
}
