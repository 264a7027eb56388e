/*
 * Describes one job post as read through @Name keys: which key maps to which field, plus the
 * post's recruitment state, sex requirement, start day, three months of work days and pay for men
 * and women, and manager settlement values. Each key, not the Java field name, gives the external
 * name of a value, so a field can be renamed safely while its key must stay as written. Besides
 * the no-arg constructor there is a positional constructor that takes every field in declaration
 * order, and getEntity hands the Json base this same instance.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

/**
 * 招工信息
 */
public class Post extends Json {

    /**
     * The external key jobid fills id, so a lookup of the post's id reads this key and not the one
     * named id.
     */
    @Name(name = "jobid")
    private String id;
    /**
     * The external key named id fills recruitId, not id; keep these two mappings apart when
     * editing.
     */
    @Name(name = "id")
    private String recruitId;//招工信息id
    /**
     * The key must match the incoming data exactly as written here, or historyRecruitId stays
     * null.
     */
    @Name(name = "hisitory_id")
    private String historyRecruitId;//历史招工信息id
    @Name(name = "jobname")
    private String name;//岗位名称
    @Name(name = "sex")
    private String sex;//性别要求
    /**
     * Stored as an int flag with no check that it holds only the two listed values.
     */
    @Name(name = "state")
    private int state;//招工状态 0 未招满，1 已招满
    @Name(name = "passed")
    private int passed;//标记事物参数  0 无所谓 1 标志钥匙人
    @Name(name = "settle_type")
    private int settleType;//工资发放方式 0 无所谓
    /**
     * The key does not follow the field name, so renaming recruitDay is safe but changing the key
     * breaks the mapping.
     */
    @Name(name = "ruzhi1")
    private int recruitDay;//入职时间
    /**
     * The general day and pay keys match their field names, which is not true of every key in this
     * class.
     */
    @Name(name = "day1")
    private int day1;//第一个月工作日
    @Name(name = "day2")
    private int day2;//第二个月工作日
    @Name(name = "day3")
    private int day3;//第三个月工作日
    @Name(name = "pay1")
    private int pay1;//第一个月收入
    @Name(name = "pay2")
    private int pay2;//第二个月收入
    @Name(name = "pay3")
    private int pay3;//第三个月收入
    /**
     * Women's keys add a _woman suffix and swap its place against the field names, e.g. day1_woman
     * fills womenDay1.
     */
    @Name(name = "day1_woman")
    private int womenDay1;//女性第一个月工作日
    @Name(name = "day2_woman")
    private int womenDay2;//女性第二个月工作日
    @Name(name = "day3_woman")
    private int womenDay3;//女性第三个月工作日
    @Name(name = "pay1_woman")
    private int womenPay1;//女性第一个月收入
    @Name(name = "pay2_woman")
    private int womenPay2;//女性第二个月收入
    @Name(name = "pay3_woman")
    private int womenPay3;//女性第三个月收入
    /**
     * None of the four manager keys matches its field name, so check each key one by one before
     * renaming either side.
     */
    @Name(name = "glmonth")
    private int managerMoney;//管理员提成
    @Name(name = "glday")
    private int managerMonth;//管理人员结算月
    @Name(name = "gljiesuan")
    private int managerDate;//管理人员结算日
    @Name(name = "jiesuan")
    private int managerDay;//管理员管理天数

    /**
     * Leaves every String field null and every int field 0 until setters fill them.
     */
    public Post() {
    }

    /**
     * Arguments must come in declaration order; most are adjacent ints, so swapping two of them,
     * such as pay1 and day1, still compiles but stores the values in the wrong fields.
     */
    public Post(String id, String recruitId, String historyRecruitId, String name, String sex, int state, int passed,
                int settleType, int recruitDay, int day1, int day2, int day3, int pay1, int pay2, int pay3,
                int womenDay1, int womenDay2, int womenDay3, int womenPay1, int womenPay2, int womenPay3, int managerMoney,
                int managerMonth, int managerDate, int managerDay) {
        // Plain assignments with no validation; nulls and out-of-range ints are kept as passed.
        this.id = id;
        this.recruitId = recruitId;
        this.historyRecruitId = historyRecruitId;
        this.name = name;
        this.sex = sex;
        this.state = state;
        this.passed = passed;
        this.settleType = settleType;
        this.recruitDay = recruitDay;
        this.day1 = day1;
        this.day2 = day2;
        this.day3 = day3;
        this.pay1 = pay1;
        this.pay2 = pay2;
        this.pay3 = pay3;
        this.womenDay1 = womenDay1;
        this.womenDay2 = womenDay2;
        this.womenDay3 = womenDay3;
        this.womenPay1 = womenPay1;
        this.womenPay2 = womenPay2;
        this.womenPay3 = womenPay3;
        this.managerMoney = managerMoney;
        this.managerMonth = managerMonth;
        this.managerDate = managerDate;
        this.managerDay = managerDay;
    }

    /**
     * Returns this same instance, so the entity and the post are one object and setter changes
     * show up in both.
     */
    @Override
    public Object getEntity() {
        return this;
    }

    /**
     * Returns the value read from the jobid key.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the value read from the key named id, not the one stored in the id field.
     */
    public String getRecruitId() {
        return recruitId;
    }

    public void setRecruitId(String recruitId) {
        this.recruitId = recruitId;
    }

    public String getHistoryRecruitId() {
        return historyRecruitId;
    }

    public void setHistoryRecruitId(String historyRecruitId) {
        this.historyRecruitId = historyRecruitId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getState() {
        return state;
    }

    /**
     * No check limits the value to the states listed on the field.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public int getRecruitDay() {
        return recruitDay;
    }

    /**
     * Stores the value as given; no range check is made.
     */
    public void setRecruitDay(int recruitDay) {
        this.recruitDay = recruitDay;
    }

    public int getDay1() {
        return day1;
    }

    public void setDay1(int day1) {
        this.day1 = day1;
    }

    public int getDay2() {
        return day2;
    }

    public void setDay2(int day2) {
        this.day2 = day2;
    }

    public int getDay3() {
        return day3;
    }

    public void setDay3(int day3) {
        this.day3 = day3;
    }

    public int getPay1() {
        return pay1;
    }

    public void setPay1(int pay1) {
        this.pay1 = pay1;
    }

    public int getPay2() {
        return pay2;
    }

    public void setPay2(int pay2) {
        this.pay2 = pay2;
    }

    public int getPay3() {
        return pay3;
    }

    public void setPay3(int pay3) {
        this.pay3 = pay3;
    }

    public int getWomenDay1() {
        return womenDay1;
    }

    public void setWomenDay1(int womenDay1) {
        this.womenDay1 = womenDay1;
    }

    public int getWomenDay2() {
        return womenDay2;
    }

    public void setWomenDay2(int womenDay2) {
        this.womenDay2 = womenDay2;
    }

    public int getWomenDay3() {
        return womenDay3;
    }

    public void setWomenDay3(int womenDay3) {
        this.womenDay3 = womenDay3;
    }

    public int getWomenPay1() {
        return womenPay1;
    }

    public void setWomenPay1(int womenPay1) {
        this.womenPay1 = womenPay1;
    }

    public int getWomenPay2() {
        return womenPay2;
    }

    public void setWomenPay2(int womenPay2) {
        this.womenPay2 = womenPay2;
    }

    public int getWomenPay3() {
        return womenPay3;
    }

    public void setWomenPay3(int womenPay3) {
        this.womenPay3 = womenPay3;
    }

    public int getManagerMoney() {
        return managerMoney;
    }

    /**
     * Stores the amount as given; no other manager field is changed.
     */
    public void setManagerMoney(int managerMoney) {
        this.managerMoney = managerMoney;
    }

    public int getManagerMonth() {
        return managerMonth;
    }

    public void setManagerMonth(int managerMonth) {
        this.managerMonth = managerMonth;
    }

    public int getManagerDate() {
        return managerDate;
    }

    public void setManagerDate(int managerDate) {
        this.managerDate = managerDate;
    }

    public int getManagerDay() {
        return managerDay;
    }

    /**
     * Stores the value as given; no range check is made.
     */
    public void setManagerDay(int managerDay) {
        this.managerDay = managerDay;
    }
}
