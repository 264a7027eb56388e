/*
 * Read-only record of one system message: id, time, read flag and HTML content. It has getters but
 * no setters, and @Name pairs three fields with the keys messageid, addtime and isread.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class SystemMessage extends Json {

    @Name(name = "messageid")
    private int id;
    /**
     * The time stays the text as given and is not parsed or checked here.
     */
    @Name(name = "addtime")
    private String date;//yyyy-MM-dd HH:mm
    @Name(name = "isread")
    private int isRead;//0 未读 1 已读
    private String content;//内容(html)

    public SystemMessage() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getContent() {
        return content;
    }
}
