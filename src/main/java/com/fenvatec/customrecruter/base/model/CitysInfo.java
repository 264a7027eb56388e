/*
 * Stores one province, city and area triple as name and code strings. It is either filled through
 * the six-argument constructor or left empty by the default one. No setters exist, so a row is
 * fixed once it is built.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

/**
 * One province-city-area row of the region picker. The codes are numeric strings.
 */
public class CitysInfo extends Json {

    /**
     * The p, c and area prefixes mark the three levels, and each name sits next to its code. The
     * constructor takes them in this same order.
     */
    private String pName;
    private String pCode;
    private String cName;
    private String cCode;
    private String areaName;
    private String areaCode;

    public CitysInfo() {
    }

    public CitysInfo(String pName, String pCode, String cName, String cCode, String areaName, String areaCode) {
        this.pName = pName;
        this.pCode = pCode;
        this.cName = cName;
        this.cCode = cCode;
        this.areaName = areaName;
        this.areaCode = areaCode;
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getpName() {
        return pName;
    }

    public String getpCode() {
        return pCode;
    }

    public String getcName() {
        return cName;
    }

    public String getcCode() {
        return cCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }
}
