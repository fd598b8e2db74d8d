/*
 * Outgoing text-chat request passed to IChannelLinkCore.sendMessage; the constructor fills all
 * fields except the last two.
 */
package com.garvato.core.basechannel;

public class SvcTextChat {
    public int mSvcType;
    public long msid;
    public long mSubSid;
    public String mData;
    public int mOriginLen;
    /**
     * mGender and mNeedBindPhone stay null until a caller assigns them.
     */
    public byte[] mGender;
    public byte[] mNeedBindPhone;

    public SvcTextChat(int svcType, long sid, long subSid, int originLen, String data) {
        this.mSvcType = svcType;
        this.msid = sid;
        this.mSubSid = subSid;
        this.mOriginLen = originLen;
        this.mData = data;
    }
}
