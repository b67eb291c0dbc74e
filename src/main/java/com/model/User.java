package com.model;

/** The signed-in user; the guest has the id "123456789". */
public class User {

    private String userID;
    private String event_id;
    private String encodeKey;

    public String getUserID() {
        return userID;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getEncodeKey() {
        return encodeKey;
    }
}
