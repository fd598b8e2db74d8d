/*
 * Anchor-side co-mic state: the current co-mic record, the invitee, per-user auth records and the
 * apply counter and switches. clear() restores every field to its starting value so the same
 * object can be reused for the next channel.
 */
package com.garvato.core.lianmai;

import java.util.HashMap;

/**
 * 连麦申请信息数据结构(连麦申请人&被邀请人信息)
 */

public class AnchorLianMaiInfo extends BaseLianMaiInfo {
    // 接受邀请超时时间：5s
    public static final int TUOMAI_TIMEOUT = 5000;

    public LianMaiInfo mCurrentLianMaiInfo;
    public long mLianMaiInvitee;
    /**
     * Keys take the form uid_tcid_scid, for example "100_200_300".
     */
    public HashMap<String, LianMaiInfo> mLianMaiInfoMap = new HashMap<>();
    public boolean mIsLianMaiApplyOpen = true;
    // 连麦申请主开关
    public boolean mIsLianMaiApplySysOpen = false;
    public int mCurrentApplyNum;

    // 当前接受的申请人
    public long mCurrentAcceptApplicant;

    // 当前接受邀请时间
    public long mCurrentAcceptTime;

    /*
     * 判断当前接受邀请是否超时
     */
    public boolean acceptTimeOut(){
       // Worked case: accepted at 10,000 ms and checked at 15,001 ms gives 5,001 > 5,000, so true;
       // exactly 5,000 ms is not a timeout. After clear() the time is 0, so this returns true.
       return System.currentTimeMillis() - mCurrentAcceptTime > TUOMAI_TIMEOUT;
    }

    /**
     * Calls super.clear() first so the inherited auth flag is reset along with these fields.
     */
    public void clear() {
        super.clear();
        mCurrentLianMaiInfo = null;
        mLianMaiInvitee = 0L;
        mLianMaiInfoMap.clear();
        mIsLianMaiApplyOpen = true;
        mIsLianMaiApplySysOpen = false;
        mCurrentApplyNum = 0;
        mCurrentAcceptApplicant = 0;
        mCurrentAcceptTime = 0;

    }
}
