/*
 * Audience entry extended with channel header data: a title, an online count, and microphone and
 * entry restriction flags. toString prints only these five header fields, not type or any
 * inherited field.
 */
package com.garvato.core.channel.audience;

public class HeadInfo extends AudienceInfo {

    //项目名称
    public String title;
    //在线人数
    public long onLine;
    //禁麦项
    public boolean isDisableMic;
    //控麦项
    public boolean isControlMicMic;
    //进入频道门槛
    public boolean isGuestLimited;

    public int type;

    @Override
    public String toString() {
        return "HeadInfo{ title = " + title
                + " onLine = " + onLine
                + " isDisableMic = " + isDisableMic
                + " isControlMicMic = " + isControlMicMic
                + " isGuestLimited = " + isGuestLimited + "}";
    }
}
