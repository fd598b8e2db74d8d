/*
 * Process-wide holder of mutable string values that getInstance creates on first use. The first
 * caller creates the instance inside a lock on the class and re-checks for null there, so
 * concurrent first calls create only one object. Every later call returns that same object. All
 * fields start as empty strings rather than null.
 */
package com.garvato.core.otherAPPjoinYY;

public class OtherAPPJoinYYConfig {

    private static OtherAPPJoinYYConfig mOtherAPPJoinYYConfig = null;

    public static final String KEY_UID_MARK = "key_uid_mark";
    public static final String KEY_GAME_FORM = "key_game_form";
    public static final String KEY_EVENT_TOKEN = "key_event_token";

    public String flag = "";
    public String key_uid_mark = "";
    public String key_game_form = "";
    public String token = "";

    private OtherAPPJoinYYConfig() {}

    public static OtherAPPJoinYYConfig getInstance() {
        if (null == mOtherAPPJoinYYConfig) {
            synchronized (OtherAPPJoinYYConfig.class) {
                if (null == mOtherAPPJoinYYConfig) {
                    mOtherAPPJoinYYConfig = new OtherAPPJoinYYConfig();
                }
            }
        }
        return mOtherAPPJoinYYConfig;
    }
}
