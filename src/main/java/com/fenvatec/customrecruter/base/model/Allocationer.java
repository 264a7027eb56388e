/*
 * Holds a person's name and mobile number as read-only strings. The name is tagged with the key
 * truename, and getEntity returns the instance itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class Allocationer extends Json {

    @Name(name = "truename")
    private String name;//调控员姓名
    private String mobile;//手机

    public Allocationer() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
