/*
 * Stand-in for Umeng feedback (com.umeng.fb): the feedback conversation is a plain screen; nothing is sent.
 */
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {
    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}
