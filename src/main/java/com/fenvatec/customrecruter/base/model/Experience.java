/*
 * Holds one past job as three strings (company, start and end), filled from a JSONObject when
 * built with one and then read only through getters; the no-argument constructor leaves all three
 * null.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;
import org.json.JSONObject;

public class Experience extends Json {

    @Name(name = "companyname")
    private String company;//公司
    private String start;//开始时间
    private String end;//结束时间

    public Experience() {
    }

    public Experience(JSONObject object) {
        // Hands the whole object to the inherited parse, so the fields are set only by whatever
        // that routine does with it.
        parse(object);
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getCompany() {
        return company;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
