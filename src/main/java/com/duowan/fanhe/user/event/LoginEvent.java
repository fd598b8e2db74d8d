/*
 * Pairs a login flag with an AuthGuestResponse; the constructor sets both, and both stay public
 * mutable fields.
 */
package com.duowan.fanhe.user.event;

import com.duowan.fanhe.user.response.AuthGuestResponse;

public class LoginEvent {
    public boolean isLogin;
    public AuthGuestResponse response;

    public LoginEvent(boolean isLogin, AuthGuestResponse response) {
        this.isLogin = isLogin;
        this.response = response;
    }
}
