package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class ZhiduoduoPeople extends Json {

    @Name(name = "userid")
    private int userId;
    @Name(name = "wapbaomingid")
    private int enrollId;//报名id
    @Name(name = "truename")
    private String name;
    private String sex;
    private String age;
    private int state;//0 未处理
    @Name(name = "companyname")
    private String recruitName;//报名的招聘
    @Name(name = "addtime")
    private String time;//报名时间
    @Name(name = "collect_name")
    private String collectName;//领取人
    @Name(name = "collect_time")
    private String grabTime;//领取时间

    public ZhiduoduoPeople() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getEnrollId() {
        return enrollId;
    }

    public void setEnrollId(int enrollId) {
        this.enrollId = enrollId;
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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getRecruitName() {
        return recruitName;
    }

    public void setRecruitName(String recruitName) {
        this.recruitName = recruitName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getGrabTime() {
        return grabTime;
    }

    public void setGrabTime(String grabTime) {
        this.grabTime = grabTime;
    }
}
