/*
 * Describes one sending channel of a bill: how many workers it sent, split into men and women, the
 * amount, and the bank account details. Every field is a read-only string under the tagged keys,
 * and getEntity returns the instance itself.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class BillChannelDetail extends Json {

    @Name(name = "songren_mendianname")
    private String songrenName;//送人渠道
    /**
     * The counts arrive as strings, and nothing here checks that the man and woman counts add up
     * to the total count.
     */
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

    public String getCount() {
        return count;
    }

    public String getManCount() {
        return manCount;
    }

    public String getWomenCount() {
        return womenCount;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getCard() {
        return card;
    }

    public String getBack() {
        return back;
    }

    public String getName() {
        return name;
    }
}
