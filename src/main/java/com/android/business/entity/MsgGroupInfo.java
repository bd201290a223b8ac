package com.android.business.entity;

/**
 * A group of alarm messages (an alarm type group): id, display name and the time of its latest
 * message.
 */
public class MsgGroupInfo implements java.io.Serializable {
    private String id;
    private String name;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public MsgGroupInfo() {
    }

    public MsgGroupInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
