/*
 * Holds the enrollment and pass counts for one date: total, men, women, and the lowest and highest
 * age, all as strings. It is filled either through the tagged keys or the six-argument
 * constructor. Values are read-only after construction, and getEntity returns the instance itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class EnrollPassedTime extends Json {

    @Name(name = "datetime")
    private String date;
    @Name(name = "num")
    private String count;
    @Name(name = "man_num")
    private String manCount;
    @Name(name = "woman_num")
    private String womenCount;
    @Name(name = "min_age")
    private String minAge;
    @Name(name = "max_age")
    private String maxAge;

    public EnrollPassedTime() {
    }

    /**
     * Stores each argument as given, with no parsing or range check, so minAge can end up larger
     * than maxAge if it is passed that way.
     */
    public EnrollPassedTime(String date, String count, String manCount, String womenCount, String minAge, String maxAge) {
        this.date = date;
        this.count = count;
        this.manCount = manCount;
        this.womenCount = womenCount;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getDate() {
        return date;
    }

    public String getCount() {
        return count;
    }

    public String getManCount() {
        return manCount;
    }

    public String getWomenCount() {
        return womenCount;
    }

    public String getMinAge() {
        return minAge;
    }

    public String getMaxAge() {
        return maxAge;
    }
}
