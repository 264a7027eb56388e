/*
 * Pairs an int post id with a name. The two-argument constructor sets both, while the no-argument
 * one leaves the id at 0 and the name null.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

public class ReleaseRecruitPost extends Json {

    private int id;
    private String name;

    public ReleaseRecruitPost() {
    }

    public ReleaseRecruitPost(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
