/*
 * Carries one question and its answer, a station name, a time string and an int state, each with
 * its own getter and setter pair; nothing here checks or converts the values it stores.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class FeedBack extends Json {

    private String question;
    private String answer;
    @Name(name = "mendianname")
    private String serviceStation;
    @Name(name = "qtime")
    private String time;
    /**
     * A plain int with no range check or named values here; a new instance holds 0 until setState
     * is called.
     */
    private int state;

    public FeedBack() {
    }

    /**
     * Hands back this same instance rather than a copy, so changes made through the result show up
     * here.
     */
    @Override
    public Object getEntity() {
        return this;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getServiceStation() {
        return serviceStation;
    }

    public void setServiceStation(String serviceStation) {
        this.serviceStation = serviceStation;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
