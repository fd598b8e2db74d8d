/*
 * Plain holder for text-input ban details: top and sub channel ids, user id, a disable flag and a
 * type code. The constructor sets all of them at once, and toString prints them.
 */
package com.yy.mobile.ui.chatemotion.data;

/**
 * 文字编辑框禁言模式信息描述
 */
public class ForbbiddenTextInfo {

    public long mTopSid;
    public long mSubSid;
    public long mUid;
    public boolean mDisable;
    public int mType;

    public ForbbiddenTextInfo(long topSid, long subSid, long uid, boolean disable, int type) {
        mTopSid = topSid;
        mSubSid = subSid;
        mUid = uid;
        mDisable = disable;
        mType = type;
    }

    public String toString() {
        return "[ForbbiddenTextInfo]={"
                + "mTopSid=" + mTopSid
                + ", mSubSid=" + mSubSid
                + ", mUid=" + mUid
                + ", mDisable=" + mDisable
                + ", mType" + mType + "+}";
    }
}
