/*
 * One billing row per company. The id, name, amount and bill time are read-only strings. The
 * return-fee status is an int that can still be changed through its setter after loading, and
 * getEntity returns the instance itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class Bill extends Json {

    @Name(name = "huangyeid")
    private String id;//企业id
    @Name(name = "companyname")
    private String name;//企业名称
    /**
     * Money is kept as a String rather than a number, so callers must parse it before adding
     * amounts together.
     */
    private String money;//金额
    @Name(name = "datetime")
    private String time;//账单时间
    @Name(name = "fanfei_status")
    private int returnFeeStatus;//1 待付款 2 已付款

    public Bill() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public int getReturnFeeStatus() {
        return returnFeeStatus;
    }

    public void setReturnFeeStatus(int returnFeeStatus) {
        this.returnFeeStatus = returnFeeStatus;
    }
}
