/*
 * Holds an ad's link, title and image, exposed only through getters; getEntity returns the object
 * itself for the Json base class.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

public class Ad extends Json {

    private String url;//链接
    private String title;//标题
    private String img;//图片

    public Ad() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }
}
