/*
 * Flattens a People and a batch time string into one row of people_history, copying every People
 * getter in its constructor. Because the copy is made field by field, later edits to the source
 * People do not reach this row, and edits here do not reach the People. Unlike People, it lets
 * callers replace the user id, name, id card, type, remarks, sort letter, post id and post name
 * after copying, and it exposes the batch time through getTime.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.db.annotation.Table;
import com.don.libirary.json.Json;

/**
 * One person of an interview batch, a row of the local people_history table: People's fields plus the
 * batch time.
 */
@Table(name = "people_history")
public class PeopleHistory extends Json {

    private String userId;//用户id
    private String name;//姓名
    private String idCard;//身份证号
    private String phone;//电话号码
    private int sex;//性别
    private int type;//请假状态 0 正常 1 离职 2 请假
    private String remarks;//备注
    private String pinYin;//姓名拼音
    private String pinYinSort;//姓名拼音首字母
    private String companyId;//派往公司id
    private String companyName;//公司名称
    private String postId;//派往的岗位id
    private String postRecruitId;//招工信息id
    private String postHistoryRecruitId;//派往的岗位招工信息id
    private String postName;//岗位名称
    private String postSex;//岗位性别要求
    private String channelId;//招募者id
    private String channelName;//招募者名称
    private String channelPhone;//招募者联系方式
    private int channelType;//招募者类别
    private int channelOnline;//渠道员统计线上还是线下 0 线上 1 线下
    private int day1;//第一个月工作日
    private int day2;//第二个月工作日
    private int day3;//第三个月工作日
    private int pay1;//第一个月收入
    private int pay2;//第二个月收入
    private int pay3;//第三个月收入
    private int womenDay1;//女性第一个月工作日
    private int womenDay2;//女性第二个月工作日
    private int womenDay3;//女性第三个月工作日
    private int womenPay1;//女性第一个月收入
    private int womenPay2;//女性第二个月收入
    private int womenPay3;//女性第三个月收入
    private int managerMoney;//管理员提成
    private int managerMonth;//管理人员结算月
    private int managerDate;//管理人员结算日
    private int managerDay;//管理员管理天数
    private int addPay1;//第一个月增加工资
    private int addPay2;//第二个月增加工资
    private int addPay3;//第三个月增加工资
    private int addWomenPay1;//女性第一个月增加工资
    private int addWomenPay2;//女性第二个月增加工资
    private int addWomenPay3;//女性第三个月增加工资
    private int addManagerMoney;//增加的管理员提成
    /**
     * The only field People lacks. It is stored exactly as passed, with no parsing or format
     * check.
     */
    private String time;//面试批次时间

    public PeopleHistory() {
    }

    /**
     * people is dereferenced on every line, so it must be non-null; time is stored as given, and a
     * null time is not rejected.
     */
    public PeopleHistory(People people, String time) {
        this.userId = people.getUserId();
        this.name = people.getName();
        this.idCard = people.getIdCard();
        this.phone = people.getPhone();
        this.sex = people.getSex();
        this.type = people.getType();
        // People's constructor leaves remarks null, so this copy holds text only if setRemarks ran
        // on the People before this constructor did.
        this.remarks = people.getRemarks();
        this.pinYin = people.getPinYin();
        // Copied, not recomputed from pinYin. setPinYinSort can later replace it without touching
        // pinYin, so the two may stop matching.
        this.pinYinSort = people.getPinYinSort();
        // Company, post and channel values come from the People's snapshot, not from current
        // Company, Post or Channel objects.
        this.companyId = people.getCompanyId();
        this.companyName = people.getCompanyName();
        this.postId = people.getPostId();
        this.postRecruitId = people.getPostRecruitId();
        this.postHistoryRecruitId = people.getPostHistoryRecruitId();
        this.postName = people.getPostName();
        this.postSex = people.getPostSex();
        this.channelId = people.getChannelId();
        this.channelName = people.getChannelName();
        this.channelPhone = people.getChannelPhone();
        this.channelType = people.getChannelType();
        this.channelOnline = people.getChannelOnline();
        // Day, pay and manager figures repeat the values frozen in People when it was built;
        // changing the Post since then has no effect here.
        this.day1 = people.getDay1();
        this.day2 = people.getDay2();
        this.day3 = people.getDay3();
        this.pay1 = people.getPay1();
        this.pay2 = people.getPay2();
        this.pay3 = people.getPay3();
        this.womenDay1 = people.getWomenDay1();
        this.womenDay2 = people.getWomenDay2();
        this.womenDay3 = people.getWomenDay3();
        this.womenPay1 = people.getWomenPay1();
        this.womenPay2 = people.getWomenPay2();
        this.womenPay3 = people.getWomenPay3();
        this.managerMoney = people.getManagerMoney();
        this.managerMonth = people.getManagerMonth();
        this.managerDate = people.getManagerDate();
        this.managerDay = people.getManagerDay();
        // The channel's extra amounts are copied separately from the base pay, exactly as People
        // keeps them.
        this.addPay1 = people.getAddPay1();
        this.addPay2 = people.getAddPay2();
        this.addPay3 = people.getAddPay3();
        this.addWomenPay1 = people.getAddWomenPay1();
        this.addWomenPay2 = people.getAddWomenPay2();
        this.addWomenPay3 = people.getAddWomenPay3();
        this.addManagerMoney = people.getAddManagerMoney();
        this.time = time;
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    /**
     * Changing name leaves pinYin and pinYinSort untouched. If the list order must follow the new
     * name, set the sort letter as well.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public int getSex() {
        return sex;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is stored; there is no check against the three listed states.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getPinYinSort() {
        return pinYinSort;
    }

    /**
     * People only ever produces one upper-case ASCII letter or "#", but this setter accepts any
     * string.
     */
    public void setPinYinSort(String pinYinSort) {
        this.pinYinSort = pinYinSort;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPostId() {
        return postId;
    }

    /**
     * Only postId changes; the post name, recruit ids, sex rule and all pay and day figures keep
     * the values copied from People.
     */
    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostRecruitId() {
        return postRecruitId;
    }

    public String getPostHistoryRecruitId() {
        return postHistoryRecruitId;
    }

    public String getPostName() {
        return postName;
    }

    /**
     * Only the name changes; postId and the copied figures stay as they were.
     */
    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostSex() {
        return postSex;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelPhone() {
        return channelPhone;
    }

    public int getChannelType() {
        return channelType;
    }

    public int getChannelOnline() {
        return channelOnline;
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

    public int getWomenDay1() {
        return womenDay1;
    }

    public int getWomenDay2() {
        return womenDay2;
    }

    public int getWomenDay3() {
        return womenDay3;
    }

    public int getWomenPay1() {
        return womenPay1;
    }

    public int getWomenPay2() {
        return womenPay2;
    }

    public int getWomenPay3() {
        return womenPay3;
    }

    public int getManagerMoney() {
        return managerMoney;
    }

    public int getManagerMonth() {
        return managerMonth;
    }

    public int getManagerDate() {
        return managerDate;
    }

    public int getManagerDay() {
        return managerDay;
    }

    public int getAddPay1() {
        return addPay1;
    }

    public int getAddPay2() {
        return addPay2;
    }

    public int getAddPay3() {
        return addPay3;
    }

    public int getAddWomenPay1() {
        return addWomenPay1;
    }

    public int getAddWomenPay2() {
        return addWomenPay2;
    }

    public int getAddWomenPay3() {
        return addWomenPay3;
    }

    public int getAddManagerMoney() {
        return addManagerMoney;
    }

    public String getTime() {
        return time;
    }
}
