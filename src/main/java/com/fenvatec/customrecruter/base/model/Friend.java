/*
 * Holds one link between two users in a type that extends Json. It has a from side and a to side,
 * each an int user id and a String mendian name, plus a truename and a face string, and every
 * field is mapped by @Name to its own key.
 */
package com.fenvatec.customrecruter.base.model;

import com.don.libirary.json.Json;
import com.don.libirary.json.annotation.Name;

public class Friend extends Json {
    /**
     * The user ids are ints, so an unset id reads 0, while the four String fields read null until
     * set.
     */
    @Name(name = "from_userid")
    private int fromUserId;

    @Name(name = "from_mendianname")
    private String fromMenDianName;

    @Name(name = "to_userid")
    private int toUserId;

    @Name(name = "to_mendianname")
    private String toMenDianName;

    @Name(name = "truename")
    private String name;

    /**
     * face is held as plain text; nothing here loads or checks it.
     */
    @Name(name = "face")
    private String face;

    @Override
    public Object getEntity() {
        return this;
    }

    public int getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromMenDianName() {
        return fromMenDianName;
    }

    public void setFromMenDianName(String fromMenDianName) {
        this.fromMenDianName = fromMenDianName;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public String getToMenDianName() {
        return toMenDianName;
    }

    public void setToMenDianName(String toMenDianName) {
        this.toMenDianName = toMenDianName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }
}
