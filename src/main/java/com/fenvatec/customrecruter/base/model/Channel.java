/*
 * Describes one channel record: the class carries @Table with the name channel and extends Json.
 * Four fields carry @Name, three of them with keys that differ from the Java names (id as bianhao,
 * name as mendianname, phone as mobile), while type keeps its own name. Seven int fields are
 * marked @Ignore, and online and userId carry no annotation at all. Each field has a plain getter
 * and setter with no checks.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.db.annotation.Ignore;
import com.don.libirary.db.annotation.Table;
import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

@Table(name = "channel")
public class Channel extends Json {

    /**
     * id is held as a String, so it is null until set and compares by text rather than by numeric
     * value.
     */
    @Name(name = "bianhao")
    private String id;

    @Name(name = "mendianname")
    private String name;

    @Name(name = "mobile")
    private String phone;

    @Name(name = "type")
    private int type;

    @Ignore
    private int addPay1;

    @Ignore
    private int addPay2;

    @Ignore
    private int addPay3;

    @Ignore
    private int addWomenPay1;

    @Ignore
    private int addWomenPay2;

    @Ignore
    private int addWomenPay3;

    @Ignore
    private int addManagerMoney;

    /**
     * online is an int rather than a boolean, so any int can be stored and an unset instance reads
     * 0.
     */
    private int online;

    /**
     * userId is a String that stays null until setUserId is called, and it is kept separate from
     * the mapped id field.
     */
    private String userId;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAddPay1() {
        return addPay1;
    }

    public void setAddPay1(int addPay1) {
        this.addPay1 = addPay1;
    }

    public int getAddPay2() {
        return addPay2;
    }

    public void setAddPay2(int addPay2) {
        this.addPay2 = addPay2;
    }

    public int getAddPay3() {
        return addPay3;
    }

    public void setAddPay3(int addPay3) {
        this.addPay3 = addPay3;
    }

    public int getAddWomenPay1() {
        return addWomenPay1;
    }

    public void setAddWomenPay1(int addWomenPay1) {
        this.addWomenPay1 = addWomenPay1;
    }

    public int getAddWomenPay2() {
        return addWomenPay2;
    }

    public void setAddWomenPay2(int addWomenPay2) {
        this.addWomenPay2 = addWomenPay2;
    }

    public int getAddWomenPay3() {
        return addWomenPay3;
    }

    public void setAddWomenPay3(int addWomenPay3) {
        this.addWomenPay3 = addWomenPay3;
    }

    public int getAddManagerMoney() {
        return addManagerMoney;
    }

    public void setAddManagerMoney(int addManagerMoney) {
        this.addManagerMoney = addManagerMoney;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

}
