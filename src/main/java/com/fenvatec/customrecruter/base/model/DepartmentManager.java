/*
 * Holds one entry with an id, a name and a head count read under the key num. All three are
 * read-only strings, and getEntity returns the instance itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class DepartmentManager extends Json {

    private String id;
    private String name;
    @Name(name = "num")
    private String count;//人数

    public DepartmentManager() {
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

    public String getCount() {
        return count;
    }
}
