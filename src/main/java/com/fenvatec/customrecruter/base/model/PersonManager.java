/*
 * Mostly read-only record of one manager: an id, a name, a phone and a department id and name,
 * plus a count kept as a string. Only the two department fields have setters.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class PersonManager extends Json {

    @Name(name = "userid")
    private String id;
    @Name(name = "truename")
    private String name;
    @Name(name = "mobile")
    private String phone;
    @Name(name = "department_id")
    private String departmentId;
    @Name(name = "department_name")
    private String departmentName;
    /**
     * Kept as a String, not a number, so a caller must parse it before doing arithmetic; it is
     * null on a fresh instance.
     */
    @Name(name = "num")
    private String count;

    public PersonManager() {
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

    public String getPhone() {
        return phone;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    /**
     * The department id and name are set separately and nothing keeps them consistent, so a change
     * to one usually needs the other.
     */
    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getCount() {
        return count;
    }
}
