/*
 * Wraps a single LoginModel.LoginState value, stored at construction and returned unchanged by
 * getState.
 */
package com.duowan.imbox.event;

import com.duowan.imbox.model.LoginModel;

public class LoginStateEvent {
    private LoginModel.LoginState state;

    public LoginStateEvent(LoginModel.LoginState state) {
        this.state = state;
    }

    public LoginModel.LoginState getState() {
        return state;
    }
}
