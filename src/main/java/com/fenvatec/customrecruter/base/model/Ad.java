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

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
