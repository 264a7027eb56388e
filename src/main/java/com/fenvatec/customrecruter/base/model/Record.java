package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import org.json.JSONObject;

/**
 * One note on a worker's file, filled by toObject from one item of the record list.
 */
public class Record extends Json {

    private String company;//记录人的门店
    private String name;//记录人
    private String time;//记录时间
    private String descripation;//内容

    public Record() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public void toObject(JSONObject object) {
        if (object == null) {
            return;
        }
        company = object.optString("mendianname");
        name = object.optString("truename");
        time = object.optString("addtime");
        descripation = object.optString("content");
    }

    public String getCompany() {
        return company;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getDescripation() {
        return descripation;
    }
}
