/*
 * Turns one JSON object of a worker list into a flat record. toObject copies each key with
 * optString or optInt, then rebuilds the nested return-fee list from the fanfei_items array. Apart
 * from setReturnFees, nothing changes a record after toObject, and getEntity returns the instance
 * itself. The nested ReturnFee reads one array item the same way. It can also be written to a
 * Parcel and rebuilt from one, which requires writeToParcel and the Parcel constructor to use the
 * same field order.
 */
package com.fenvatec.customrecruter.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.don.libirary.json.Json;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One enrolled worker of the company lists, filled by toObject from one item of a list answer.
 */
public class CompanyPeople extends Json {

    private String id;//工友的用户id
    private String enrollId;//报名id
    private String name;//姓名
    private String sex;//性别
    private String age;//年龄
    private String updateTime;//更新时间
    private String companyName;//公司名称
    private String jobName;//岗位名称
    private String idCard;//身份证号
    private String returnFee;//返费说明(html)
    private int state;//2 报名 7 面试 4 入职 5 离职 8-12 流失
    private int status;//0 无待返返费 1 可返费 2 已返费
    private int channelType;//渠道类型
    private int day1;
    private int day2;
    private int day3;
    private int pay1;
    private int pay2;
    private int pay3;
    private int managerMoney;//管理费
    private int state1;//1 已返不可修改
    private int state2;
    private int state3;
    private int state4;
    private String bianhao1;//返费编号
    private String bianhao2;
    private String bianhao3;
    private String bianhao4;
    /**
     * These flags are ints read by optInt, so a missing key and an explicit 0 look the same.
     * CompanyInfo keeps similar flags as booleans.
     */
    private int isManageJob;
    private int isDealGongyou;
    private ArrayList<ReturnFee> returnFees = new ArrayList<ReturnFee>();//返费明细

    public CompanyPeople() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    /**
     * A null object leaves every field as it was, including any earlier return-fee list. Otherwise
     * each value is read with an opt method, which returns a default instead of throwing when a
     * key is missing or has another type, so a sparse item still yields a full record.
     */
    public void toObject(JSONObject object) {
        if (object == null) {
            return;
        }
        id = object.optString("userid");
        enrollId = object.optString("baomingid");
        name = object.optString("truename");
        sex = object.optString("sex");
        age = object.optString("age");
        updateTime = object.optString("updatetime");
        companyName = object.optString("companyname");
        jobName = object.optString("jobname");
        idCard = object.optString("idcard");
        returnFee = object.optString("fanfei");
        // state and status come from different keys: state from the key state, status from the key
        // fanfei_status.
        state = object.optInt("state");
        status = object.optInt("fanfei_status");
        channelType = object.optInt("channeltype");
        day1 = object.optInt("day1");
        day2 = object.optInt("day2");
        day3 = object.optInt("day3");
        pay1 = object.optInt("pay1");
        pay2 = object.optInt("pay2");
        pay3 = object.optInt("pay3");
        // The key glmonth feeds managerMoney, both here and in ReturnFee.
        managerMoney = object.optInt("glmonth");
        state1 = object.optInt("state1");
        state2 = object.optInt("state2");
        state3 = object.optInt("state3");
        state4 = object.optInt("state4");
        // bianhao1 is read from the bare key bianhao, while the other three carry their number in
        // the key.
        bianhao1 = object.optString("bianhao");
        bianhao2 = object.optString("bianhao2");
        bianhao3 = object.optString("bianhao3");
        bianhao4 = object.optString("bianhao4");
        isManageJob = object.optInt("isManageJob");
        isDealGongyou = object.optInt("isDealGongyou");
        // A fresh list is built on every call. Calling toObject twice therefore does not append
        // duplicates, and any list passed to setReturnFees earlier is dropped.
        returnFees = new ArrayList<ReturnFee>();
        // A missing or non-array fanfei_items leaves the new list empty.
        JSONArray array = object.optJSONArray("fanfei_items");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ReturnFee fee = new ReturnFee();
                // optJSONObject gives null for an entry that is not an object, and
                // ReturnFee.toObject then returns early. That slot still becomes a ReturnFee with
                // zero ints and a null bianhao rather than being skipped. For example, an array
                // holding one object and the number 5 yields two fees, the second of them blank.
                fee.toObject(array.optJSONObject(i));
                returnFees.add(fee);
            }
        }
    }

    public String getId() {
        return id;
    }

    public String getEnrollId() {
        return enrollId;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getJobName() {
        return jobName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getReturnFee() {
        return returnFee;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getDay1() {
        return day1;
    }

    public int getDay2() {
        return day2;
    }

    public int getDay3() {
        return day3;
    }

    public int getPay1() {
        return pay1;
    }

    public int getPay2() {
        return pay2;
    }

    public int getPay3() {
        return pay3;
    }

    public int getManagerMoney() {
        return managerMoney;
    }

    public int getState1() {
        return state1;
    }

    public int getState2() {
        return state2;
    }

    public int getState3() {
        return state3;
    }

    public int getState4() {
        return state4;
    }

    public String getBianhao1() {
        return bianhao1;
    }

    public String getBianhao2() {
        return bianhao2;
    }

    public String getBianhao3() {
        return bianhao3;
    }

    public String getBianhao4() {
        return bianhao4;
    }

    public int getIsManageJob() {
        return isManageJob;
    }

    public int getIsDealGongyou() {
        return isDealGongyou;
    }

    /**
     * Returns the live list, so callers that modify it change this record.
     */
    public ArrayList<ReturnFee> getReturnFees() {
        return returnFees;
    }

    public void setReturnFees(ArrayList<ReturnFee> returnFees) {
        this.returnFees = returnFees;
    }

    /**
     * One return-fee tier of the worker. Parcelable itself, so the list travels inside CompanyPeople.
     */
    public static class ReturnFee implements Parcelable {

        private int rest;//距离达到返费条件还差的天数，0 或以下表示已达到
        private int state;//0 未返 1 已返
        private int payType;//1 按天数和金额返费 其他 管理费
        private int day;//返费天数
        private int pay;//返费金额
        private int managerMoney;//管理费
        private String bianhao;//返费编号

        public ReturnFee() {
        }

        /**
         * Reads one item of the "fanfei_items" array.
         */
        public void toObject(JSONObject object) {
            // A null item keeps all the defaults, and the outer toObject still adds that blank
            // fee.
            if (object == null) {
                return;
            }
            rest = object.optInt("rest");
            state = object.optInt("state");
            payType = object.optInt("fanfei_type");
            day = object.optInt("day");
            pay = object.optInt("pay");
            managerMoney = object.optInt("glmonth");
            bianhao = object.optString("bianhao");
        }

        /**
         * Reads in exactly the order writeToParcel writes: six ints, then the string. A new field
         * must be added at the same position in both methods, or every later value shifts.
         */
        protected ReturnFee(Parcel in) {
            rest = in.readInt();
            state = in.readInt();
            payType = in.readInt();
            day = in.readInt();
            pay = in.readInt();
            managerMoney = in.readInt();
            bianhao = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(rest);
            dest.writeInt(state);
            dest.writeInt(payType);
            dest.writeInt(day);
            dest.writeInt(pay);
            dest.writeInt(managerMoney);
            dest.writeString(bianhao);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Required by Parcelable to rebuild instances. newArray only sizes the array and leaves
         * its entries null.
         */
        public static final Creator<ReturnFee> CREATOR = new Creator<ReturnFee>() {
            @Override
            public ReturnFee createFromParcel(Parcel in) {
                return new ReturnFee(in);
            }

            @Override
            public ReturnFee[] newArray(int size) {
                return new ReturnFee[size];
            }
        };

        public int getRest() {
            return rest;
        }

        public int getState() {
            return state;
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

        public int getManagerMoney() {
            return managerMoney;
        }

        public String getBianhao() {
            return bianhao;
        }
    }
}
