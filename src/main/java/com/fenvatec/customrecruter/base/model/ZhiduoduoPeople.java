/*
 * Read-only record of one sign-up: who enrolled, which recruitment and when, its handling state,
 * and who claimed it and when. It has getters only. @Name pairs most fields with other keys, such
 * as wapbaomingid, companyname and collect_time.
 */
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
    /**
     * sex and age are plain strings, so no format or range is checked here.
     */
    private String age;
    /**
     * Only the value 0 is described; this class does not interpret state.
     */
    private int state;//0 未处理
    @Name(name = "companyname")
    private String recruitName;//报名的招聘
    @Name(name = "addtime")
    private String time;//报名时间
    /**
     * collectName and grabTime use the same collect_ keys as ZhiduoduoPeopleUser.
     */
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

    public int getEnrollId() {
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

    public int getState() {
        return state;
    }

    public String getRecruitName() {
        return recruitName;
    }

    public String getTime() {
        return time;
    }

    public String getCollectName() {
        return collectName;
    }

    public String getGrabTime() {
        return grabTime;
    }
}
