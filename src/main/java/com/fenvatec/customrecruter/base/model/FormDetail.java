/*
 * Holds per-company totals in a type that extends Json. id and name use the same huangyeid and
 * companyname keys as Company, and five count fields are each mapped by @Name to their own key.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class FormDetail extends Json {

    @Name(name = "huangyeid")
    private String id;

    @Name(name = "companyname")
    private String name;

    /**
     * All five counts are Strings, not ints, so an unset one is null and any arithmetic needs a
     * parse first. For example, Integer.parseInt("12") gives 12, while an empty or non-numeric
     * value makes that call throw NumberFormatException.
     */
    @Name(name = "baoming_count")
    private String enrollCount;

    @Name(name = "inteview_count")
    private String interviewCount;

    @Name(name = "ruzhi_count")
    private String enterCount;

    @Name(name = "lizhi_count")
    private String quitCount;

    @Name(name = "fail_count")
    private String noSuccessCount;

    /**
     * Returns the instance itself, not a copy.
     */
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

    public String getEnrollCount() {
        return enrollCount;
    }

    public void setEnrollCount(String enrollCount) {
        this.enrollCount = enrollCount;
    }

    public String getInterviewCount() {
        return interviewCount;
    }

    public void setInterviewCount(String interviewCount) {
        this.interviewCount = interviewCount;
    }

    public String getEnterCount() {
        return enterCount;
    }

    public void setEnterCount(String enterCount) {
        this.enterCount = enterCount;
    }

    public String getQuitCount() {
        return quitCount;
    }

    public void setQuitCount(String quitCount) {
        this.quitCount = quitCount;
    }

    public String getNoSuccessCount() {
        return noSuccessCount;
    }

    public void setNoSuccessCount(String noSuccessCount) {
        this.noSuccessCount = noSuccessCount;
    }
}
