/*
 * Holds one street as an int id and a name, both settable. Its getEntity, required by the Json
 * base, returns the object itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

public class Street extends Json {

    private int id;
    private String name;

    public Street() {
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
