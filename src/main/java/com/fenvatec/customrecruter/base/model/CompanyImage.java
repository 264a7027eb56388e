/*
 * Pairs the display url of one company image with its server path, tagged imgurl and imgurl_str.
 * Both values are read-only.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class CompanyImage extends Json {

    @Name(name = "imgurl")
    private String url;//显示地址
    @Name(name = "imgurl_str")
    private String path;//服务器路径

    public CompanyImage() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
