/*
 * Holds two integer sign-in flags, both defaulting to 1 and filled from JSON by SignInInfoFactory.
 * isEnabled reports the feature as on only when android4_3 is 0, so a default or unparsed switcher
 * leaves it off.
 */
package com.garvato.core.signin.info;

import java.io.Serializable;

public class SignFuncSwitcher implements Serializable{

    /**
     * canSignToday : 1
     * android4_3 : 1
     */

    private int canSignToday = 1;
    private int android4_3 = 1;

    public int getAndroid4_3() {
        return android4_3;
    }

    public void setAndroid4_3(int android4_3) {
        this.android4_3 = android4_3;
    }

    public int getCanSignToday() {
        return canSignToday;
    }

    public void setCanSignToday(int canSignToday) {
        this.canSignToday = canSignToday;
    }

    // 这个采用反选，服务器返回的接口是 禁用这个功能
    public boolean isEnabled(){
        return android4_3 == 0;
    }
}
