/*
 * Read-only pair of a contact id and a contact name, both strings, with getters only; getEntity
 * returns this same instance.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class ReleaseRecruitContact extends Json {

    @Name(name = "contact_userid")
    private String id;//联系人id
    @Name(name = "contacter")
    private String name;//联系人

    public ReleaseRecruitContact() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
