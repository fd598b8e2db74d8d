/*
 * Shared base for channel messages, holding a context string and two channel ids, mSid and mASid.
 */
package com.garvato.core.basechannel;

/**
 * 频道消息类基类
 */
public class MessageBase {
    /**
     * Starts as an empty string, so getCtx returns non-null unless setCtx(null) is called.
     */
    protected String mContext = "";
    protected long mSid;
    protected long mASid;

    public void setCtx(String ctx) {
        mContext = ctx;
    }

    public String getCtx() {
        return mContext;
    }

    public void setTopSid(long sid) {
        mSid = sid;
    }

    public long getTopSid() {
        return mSid;
    }

    public void setASid(long ASid) {
        this.mASid = ASid;
    }


}
