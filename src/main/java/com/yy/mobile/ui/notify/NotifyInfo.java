package com.yy.mobile.ui.notify;

import java.io.Serializable;

/**
 * A pushed notice, parsed from the push body's json.
 */
public class NotifyInfo implements Serializable {
    /** 0 live notice, 1 operation notice */
    public int type;
    /** how skiplink is opened (4 subscribed channel, 8 live preview, 9 preview audience ...) */
    public int skiptype;
    public String skiplink;
    public long pushId;
    public String pushTitle;
    public String pushtext;
    public String photourl;
    public String largeThumbUrl;
    /** uid of the anchor a live notice is about */
    public long anchorid;
    public String anchornick;
    /** set on private messages ("yy3_0") */
    public String imtype;
    /** unread private messages the notice carries */
    public int count;
    public int layout;
    public long topchid;
    public long subchid;
    /** true when the notice came through a phone maker's push (Huawei, Xiaomi), not the app's own */
    public boolean pushFromThird;

    @Override
    public String toString() {
        return "NotifyInfo{type=" + type + ", skiptype=" + skiptype + ", skiplink='" + skiplink + "', pushId=" + pushId
                + ", pushTitle='" + pushTitle + "', pushtext='" + pushtext + "', imtype='" + imtype + "'}";
    }
}
