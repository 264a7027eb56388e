package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

/**
 * The logged-in user, parsed from the login answer. access starts as an empty Access, so it is never null
 * even before a parse, and its flags read false until set.
 */
public class User extends Json {

    private String userid;//用户id
    @Name(name = "truename")
    private String name;//姓名
    private String face;//头像
    private String rongyun_token;//融云token
    private Access access = new Access();//权限

    public User() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getFace() {
        return face;
    }

    public String getRongyun_token() {
        return rongyun_token;
    }

    public Access getAccess() {
        return access;
    }
}
