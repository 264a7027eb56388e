/*
 * Read-only record of one channel entry: an int id, a name and a true name, a mobile number, an
 * address and an int kind flag. It has no setters, so a new instance holds 0 and null until filled
 * by the inherited Json code.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class FindNewChannel extends Json {

    @Name(name = "mendianid")
    private int id;
    @Name(name = "mendianname")
    private String name;
    @Name(name = "truename")
    private String trueName;
    private String mobile;
    private String address;
    @Name(name = "iszhiying")
    private int isZhiYing;//1 门店 2 经纪人

    public FindNewChannel() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public int getIsZhiYing() {
        return isZhiYing;
    }
}
