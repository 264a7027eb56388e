/*
 * A stored search entry in the search_people_record table, holding a user id and the search text.
 * Both are set through setters, and a fresh instance holds null in each.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.db.annotation.Table;
import com.don.libirary.json.Json;

@Table(name = "search_people_record")
public class SearchPeopleRecord extends Json {

    private String userId;
    private String content;

    public SearchPeopleRecord() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
