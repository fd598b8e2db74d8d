/*
 * Stand-in for Umeng feedback (com.umeng.fb): the obfuscated build's name of UserInfo.
 */
package com.umeng.fb.model;

import java.util.Map;

public class h extends UserInfo {

    public Map<String, String> b() {
        return getContact();
    }

    public void a(Map<String, String> contact) {
        setContact(contact);
    }
}
