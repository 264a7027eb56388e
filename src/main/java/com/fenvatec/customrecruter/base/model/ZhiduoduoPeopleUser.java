/*
 * One surveyor as an int id and a name, both readable and settable. @Name pairs them with the keys
 * collect_userid and collect_name.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class ZhiduoduoPeopleUser extends Json {

    @Name(name = "collect_userid")
    private int id;//调查员id
    @Name(name = "collect_name")
    private String name;//调查员姓名

    public ZhiduoduoPeopleUser() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
