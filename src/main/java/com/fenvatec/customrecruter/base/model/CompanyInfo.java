/*
 * Carries the fields of one recruitment that a screen shows or edits: company and address split
 * into province, city, area and street, the contact, post and sub-post, the pay range, sex, age
 * and ratio limits, return-fee slots, management fees, visibility flags and enrollment counts.
 * Most fields have a getter and a setter, so a caller fills the object step by step and edits it
 * in place. getEntity returns the instance itself. No method checks ranges, pairs or totals, so
 * every consistency rule is kept by the code that sets the values.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;

import java.util.ArrayList;
import java.util.List;

/**
 * One recruitment as CompanyActivity loads it from zhaopinitems, shareitems, companyitems.images, showitems and
 * countitems. photos and photoUrls are parallel lists (server path, display url) and are never null.
 */
public class CompanyInfo extends Json {

    /**
     * id names the company, while recruitId below names the recruitment. They are separate
     * strings, and setting one never changes the other.
     */
    private String id;//企业id
    private String name;//企业名称
    /**
     * Each location level is stored twice, as an int id and a display name, through separate
     * setters. Nothing keeps the two matched, and an id that is never set stays 0.
     */
    private int proviceId;//省id
    private String proviceName;
    private int cityId;//市id
    private String cityName;
    private int areaId;//区id
    private String areaName;
    private int streetId;//街道id
    private String streetName;
    private String address;//详细地址
    private String content;//企业介绍
    private String contactId;//联系人id
    private String contactName;//联系人
    private String title;//招聘标题
    private String addName;//发布用户
    private String addTime;//发布时间
    private String recruitId;//招工id
    /**
     * postParentId with postParentName, and postSonId with postSonName, follow the same
     * id-plus-name pattern as the location fields: one pair for the post and one for its sub-post.
     */
    private int postParentId;//岗位id
    private String postParentName;//岗位名
    private int postSonId;//子岗位id
    private String postSonName;//子岗位名
    /**
     * money1 and money2 form a range of whole numbers. Nothing here keeps money1 at or below
     * money2, so a range such as 3000 to 5000 depends on the caller setting 3000 and 5000 into the
     * right fields.
     */
    private int money1;//工资下限
    private int money2;//工资上限
    private int money3;//相对工资
    private int recruitCount;//招聘人数
    /**
     * sex is a String while the age and ratio limits are ints. Its allowed values are whatever the
     * caller stores.
     */
    private String sex;//招聘性别
    /**
     * age1 with age2 bound the men's ages, and age3 with age4 bound the women's. For men aged 18
     * to 45, a caller sets age1 to 18 and age2 to 45; no check enforces that order.
     */
    private int age1;//男的要求年龄1
    private int age2;//男的要求年龄2
    private int age3;//女的要求年龄1
    private int age4;//女的要求年龄2
    /**
     * ratio1 and ratio2 are stored independently. No code here makes them add up to a fixed total.
     */
    private int ratio1;//要求男的比例
    private int ratio2;//要求女的比例
    private String require;//招聘要求
    private String highLight;//亮点
    private int settleType;//返费方式
    /**
     * jingjiren and zhiduoduo are ints where only 1 has a meaning. The default 0, and any other
     * value, simply count as not 1.
     */
    private int jingjiren;//是否向经纪人展示 1 是
    private int zhiduoduo;//是否向智多多展示 1 是
    /**
     * recruitDay is a single count, separate from the numbered day slots below.
     */
    private int recruitDay;//入职天数
    /**
     * day1 to day3 and pay1 to pay3 are three numbered slots, mirrored by womenDay1 to womenDay3
     * and womenPay1 to womenPay3. Each is an independent int, so a slot that is never set stays 0.
     */
    private int day1;
    private int day2;
    private int day3;
    private int pay1;
    private int pay2;
    private int pay3;
    private int womenDay1;
    private int womenDay2;
    private int womenDay3;
    private int womenPay1;
    private int womenPay2;
    private int womenPay3;
    /**
     * The four management-fee fields are independent ints with no link enforced between them.
     * Which one applies is decided by the code that sets and reads them.
     */
    private int managerMoney;//管理费按月
    private int managerMonth;//管理费按天1
    private int managerDate;//管理费结算天数1
    private int managerDay;//管理费按天2
    /**
     * passed and passedCount carry the same label but are separate fields. Setting one leaves the
     * other unchanged.
     */
    private int passed;//录取人数
    /**
     * state accepts any int; only the value 1 has a meaning given here.
     */
    private int state;//1 正在招聘
    private String remarks;//备注
    private String shareTitle;//分享标题
    private String shareContent;//分享内容
    /**
     * Both lists start empty, so getPhotos and getPhotoUrls return a list even before any setter
     * runs. Passing null to a setter would change that.
     */
    private List<String> photos = new ArrayList<String>();//图片服务器路径
    private List<String> photoUrls = new ArrayList<String>();//图片显示地址
    /**
     * The four boolean flags are written through setManageJob, setJobState, setInterview and
     * setDealGongyou. Those setter names drop the "is" prefix that the fields carry.
     */
    private boolean isManageJob;//是否管理本岗位
    private boolean isJobState;//是否显示对经纪人展示 和对智多多展示
    private boolean isInterview;//是否显示录取
    private boolean isDealGongyou;//是否显示入职
    /**
     * The six counts from here down are plain totals set from outside, and none is derived from
     * another. For example, lossCount is not computed from enrollCount or jobCount.
     */
    private int enrollNewCount;//报名新人数
    private int enrollCount;//报名人数
    private int passedCount;//录取人数
    private int jobCount;//入职人数
    private int quitCount;//离职人数
    private int lossCount;//流失人数

    public CompanyInfo() {
    }

    /**
     * Returning this rather than a copy means changes made through the entity land in the same
     * fields that the setters use.
     */
    @Override
    public Object getEntity() {
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProviceId() {
        return proviceId;
    }

    public void setProviceId(int proviceId) {
        this.proviceId = proviceId;
    }

    public String getProviceName() {
        return proviceName;
    }

    public void setProviceName(String proviceName) {
        this.proviceName = proviceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getStreetId() {
        return streetId;
    }

    public void setStreetId(int streetId) {
        this.streetId = streetId;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddName() {
        return addName;
    }

    public void setAddName(String addName) {
        this.addName = addName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setRecruitId(String recruitId) {
        this.recruitId = recruitId;
    }

    public int getPostParentId() {
        return postParentId;
    }

    public void setPostParentId(int postParentId) {
        this.postParentId = postParentId;
    }

    public String getPostParentName() {
        return postParentName;
    }

    public void setPostParentName(String postParentName) {
        this.postParentName = postParentName;
    }

    public int getPostSonId() {
        return postSonId;
    }

    public void setPostSonId(int postSonId) {
        this.postSonId = postSonId;
    }

    public String getPostSonName() {
        return postSonName;
    }

    public void setPostSonName(String postSonName) {
        this.postSonName = postSonName;
    }

    public int getMoney1() {
        return money1;
    }

    public void setMoney1(int money1) {
        this.money1 = money1;
    }

    public int getMoney2() {
        return money2;
    }

    public void setMoney2(int money2) {
        this.money2 = money2;
    }

    public int getMoney3() {
        return money3;
    }

    public void setMoney3(int money3) {
        this.money3 = money3;
    }

    public int getRecruitCount() {
        return recruitCount;
    }

    public void setRecruitCount(int recruitCount) {
        this.recruitCount = recruitCount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge1() {
        return age1;
    }

    public void setAge1(int age1) {
        this.age1 = age1;
    }

    public int getAge2() {
        return age2;
    }

    public void setAge2(int age2) {
        this.age2 = age2;
    }

    public int getAge3() {
        return age3;
    }

    public void setAge3(int age3) {
        this.age3 = age3;
    }

    public int getAge4() {
        return age4;
    }

    public void setAge4(int age4) {
        this.age4 = age4;
    }

    public int getRatio1() {
        return ratio1;
    }

    public void setRatio1(int ratio1) {
        this.ratio1 = ratio1;
    }

    public int getRatio2() {
        return ratio2;
    }

    public void setRatio2(int ratio2) {
        this.ratio2 = ratio2;
    }

    public String getRequire() {
        return require;
    }

    public void setRequire(String require) {
        this.require = require;
    }

    public String getHighLight() {
        return highLight;
    }

    public void setHighLight(String highLight) {
        this.highLight = highLight;
    }

    public int getSettleType() {
        return settleType;
    }

    public void setSettleType(int settleType) {
        this.settleType = settleType;
    }

    public int getJingjiren() {
        return jingjiren;
    }

    public void setJingjiren(int jingjiren) {
        this.jingjiren = jingjiren;
    }

    public int getZhiduoduo() {
        return zhiduoduo;
    }

    public void setZhiduoduo(int zhiduoduo) {
        this.zhiduoduo = zhiduoduo;
    }

    public int getRecruitDay() {
        return recruitDay;
    }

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

    public void setManagerDay(int managerDay) {
        this.managerDay = managerDay;
    }

    public int getPassed() {
        return passed;
    }

    public void setPassed(int passed) {
        this.passed = passed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    /**
     * Returns the live list rather than a copy. A caller can add a path directly, and the change
     * stays in this object.
     */
    public List<String> getPhotos() {
        return photos;
    }

    /**
     * Keeps the reference it is given, so later changes to that list show through getPhotos.
     * Replacing photos alone can leave it at a different length from photoUrls.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    /**
     * Also returns the live list. Index i here goes with index i of getPhotos, so additions must
     * be made to both lists in the same order.
     */
    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    /**
     * Like setPhotos, this stores the given reference. Set both lists together to keep their
     * indexes aligned.
     */
    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setManageJob(boolean isManageJob) {
        this.isManageJob = isManageJob;
    }

    public void setJobState(boolean isJobState) {
        this.isJobState = isJobState;
    }

    public void setInterview(boolean isInterview) {
        this.isInterview = isInterview;
    }

    public void setDealGongyou(boolean isDealGongyou) {
        this.isDealGongyou = isDealGongyou;
    }

    public int getEnrollNewCount() {
        return enrollNewCount;
    }

    public void setEnrollNewCount(int enrollNewCount) {
        this.enrollNewCount = enrollNewCount;
    }

    public int getEnrollCount() {
        return enrollCount;
    }

    public void setEnrollCount(int enrollCount) {
        this.enrollCount = enrollCount;
    }

    public int getPassedCount() {
        return passedCount;
    }

    public void setPassedCount(int passedCount) {
        this.passedCount = passedCount;
    }

    public int getJobCount() {
        return jobCount;
    }

    public void setJobCount(int jobCount) {
        this.jobCount = jobCount;
    }

    public int getQuitCount() {
        return quitCount;
    }

    public void setQuitCount(int quitCount) {
        this.quitCount = quitCount;
    }

    public int getLossCount() {
        return lossCount;
    }

    public void setLossCount(int lossCount) {
        this.lossCount = lossCount;
    }
}
