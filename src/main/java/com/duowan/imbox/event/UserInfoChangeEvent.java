/*
 * Wraps one BoxUserInfo reference, stored as given and returned unchanged by getUserInfo.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.db.BoxUserInfo;

public class UserInfoChangeEvent {

    private BoxUserInfo userInfo;

    public UserInfoChangeEvent(BoxUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public BoxUserInfo getUserInfo() {
        return userInfo;
    }
}
