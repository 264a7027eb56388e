/*
 * Read-only summary of one notice: an int id, a title, the publisher name and an update time kept
 * as a string. getEntity returns this same instance.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class Notice extends Json {

    private int id;
    private String title;//标题
    @Name(name = "truename")
    private String name;//发布人
    @Name(name = "updatetime")
    private String updateTime;//发布时间

    public Notice() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
