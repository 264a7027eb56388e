/*
 * A stored search entry in the search_all_bill_record table, holding a user id and the search
 * text. Both are set through setters, and a fresh instance holds null in each.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.db.annotation.Table;
import com.don.libirary.json.Json;

@Table(name = "search_all_bill_record")
public class SearchAllBillRecord extends Json {

    private String userId;
    private String content;

    public SearchAllBillRecord() {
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
