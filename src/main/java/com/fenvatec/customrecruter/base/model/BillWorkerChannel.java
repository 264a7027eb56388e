package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

/**
 * Filled by hand: a channel type (id from "channeltype") or a channel inside it (id from "ids").
 */
public class BillWorkerChannel extends Json {

    private String id;
    private String name;

    public BillWorkerChannel() {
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
