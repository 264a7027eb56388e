/*
 * A stored search entry in the interview_search_record table. It pairs a user id and a company id
 * with the search text, and all three start null until set one by one through the setters.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.db.annotation.Table;
import com.don.libirary.json.Json;

@Table(name = "interview_search_record")
public class InterViewSearchRecord extends Json {

    private String userId;
    /**
     * Holds the company the search was made under; it is kept next to userId so that entries can
     * be told apart per company as well as per user.
     */
    private String companyId;
    private String content;

    public InterViewSearchRecord() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
