/*
 * Audience-side co-mic state: whether mic insertion is allowed, whether the user is in a co-mic,
 * and who invited them.
 */
package com.garvato.core.lianmai;

/**
 * 被连麦人信息数据结构
 */

public class AudienceLianMaiInfo extends BaseLianMaiInfo {
    /**
     * 是否允许麦序(混合插入)
     */
    public boolean mIsAllowMic = true;
    /**
     * 是否连麦中
     */
    public boolean mLianMai = false;

    public long mLianMaiInviter;

    /**
     * Resets to the starting values, which allow the mic and mark the user as not in a co-mic.
     */
    public void clear() {
        super.clear();
        mIsAllowMic = true;
        mLianMai = false;
        mLianMaiInviter = 0L;
    }
}
