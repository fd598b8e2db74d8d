package com.garvato.core.signin.info;

import java.io.Serializable;

/**
 * Sign-in reply: the footer text shown under the result, and whether the success display is shown
 * (set from the reply's result code, not from the JSON).
 */
public class SignInRespInfo implements Serializable {

    public String foot;

    public transient boolean showSuccess;

    @Override
    public String toString() {
        return "SignInRespInfo{foot='" + foot + "', showSuccess=" + showSuccess + '}';
    }
}
