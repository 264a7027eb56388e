package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class BillChannelDetail extends Json {

    @Name(name = "songren_mendianname")
    private String songrenName;//送人渠道
    @Name(name = "num")
    private String count;
    @Name(name = "man_num")
    private String manCount;
    @Name(name = "woman_num")
    private String womenCount;
    private String mobile;
    private String money;
    @Name(name = "bank_card")
    private String card;//银行卡号
    @Name(name = "bank_name")
    private String back;//开户银行
    @Name(name = "bank_truename")
    private String name;//开户人

    public BillChannelDetail() {
    }

    @Override
    public Object getEntity() {
        return this;
    }

    public String getSongrenName() {
        return songrenName;
    }

    public void setSongrenName(String songrenName) {
        this.songrenName = songrenName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getManCount() {
        return manCount;
    }

    public void setManCount(String manCount) {
        this.manCount = manCount;
    }

    public String getWomenCount() {
        return womenCount;
    }

    public void setWomenCount(String womenCount) {
        this.womenCount = womenCount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
