/*
 * A plain pair of an id and a name, whose fields carry the JSON key names mendianid and
 * mendianname; getEntity hands back the object itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class PeopleChannel extends Json {

    /**
     * The JSON key differs from the field name, so the annotation gives the key to use.
     */
    @Name(name = "mendianid")
    private String id;
    @Name(name = "mendianname")
    private String name;

    public PeopleChannel() {
    }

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
}
