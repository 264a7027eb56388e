/*
 * One worker line of a bill: name, status text, join and leave times, the return-fee type with its
 * day count and pay, plus the enrollment id and the return-fee number that identify the row. All
 * values are read-only once loaded, and getEntity returns the instance itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class BillWorker extends Json {

    @Name(name = "truename")
    private String name;
    @Name(name = "status_str")
    private String statusStr;//状态
    @Name(name = "ruzhi_time")
    private String enterTime;//入职时间
    @Name(name = "lizhi_time")
    private String quitTime;//离职时间
    @Name(name = "fanfei_type")
    private int payType;//1 按天
    private int day;
    private int pay;
    @Name(name = "baomingid")
    private String enrollId;//报名id
    @Name(name = "bianhao")
    private String fanLiBianHao;//返费编号

    public BillWorker() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getName() {
        return name;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public String getQuitTime() {
        return quitTime;
    }

    public int getPayType() {
        return payType;
    }

    public int getDay() {
        return day;
    }

    public int getPay() {
        return pay;
    }

    public String getEnrollId() {
        return enrollId;
    }

    public String getFanLiBianHao() {
        return fanLiBianHao;
    }
}
