/*
 * Holds a channel's shop id, channel number, name, phone and a type. The @Name annotations tie the
 * first four fields to the JSON keys mendianid, bianhao, mendianname and mobile.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class AddPeopleChannel extends Json {

    @Name(name = "mendianid")
    private String mendianId;//门店id
    @Name(name = "bianhao")
    private String id;//渠道编号
    @Name(name = "mendianname")
    private String name;
    @Name(name = "mobile")
    private String phone;
    private int type;

    public AddPeopleChannel() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getMendianId() {
        return mendianId;
    }

    public void setMendianId(String mendianId) {
        this.mendianId = mendianId;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
