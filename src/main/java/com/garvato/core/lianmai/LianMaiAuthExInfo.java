/*
 * Extended auth check result for a viewer and an anchor in a channel. Apart from success (0), its
 * codes start at 101, so they must not be compared against the 0-4 codes of LianMaiApplyRsInfo.
 * Two flags record whether the checks for uid and anchorUid were sent.
 */
package com.garvato.core.lianmai;

import com.garvato.core.basechannel.MessageBase;

public class LianMaiAuthExInfo extends MessageBase{
    public static final int LIANMAI_AUTH_SUCCESS = 0;
    public static final int LIANMAI_AUTH_FAILED = LIANMAI_AUTH_SUCCESS+101;
    public static final int LIANMAI_AUTH_ARG_ERROR = LIANMAI_AUTH_SUCCESS+102;
    public static final int LIANMAI_AUTH_NOT_MOBI_PLATFORM = LIANMAI_AUTH_SUCCESS+103;
    public static final int LIANMAI_AUTH_ACHOR_NOT_EXIST = LIANMAI_AUTH_SUCCESS+104;
    public static final int LIANMAI_REQ_AUTH_FAILED = LIANMAI_AUTH_SUCCESS+105;
    public static final int LIANMAI_REQ_SETTING_FAILED = LIANMAI_AUTH_SUCCESS+106;
    public static final int LIANMAI_SETTING_NOT_OPEN = LIANMAI_AUTH_SUCCESS+107;
    public static final int LIANMAI_CLIENT_VERSION_ERROR = LIANMAI_AUTH_SUCCESS +108;
    public static final int LIANMAI_AUTH_NOT_OW_ERROR = LIANMAI_AUTH_SUCCESS+102;
    public int result;
    public long uid;
    public long tcid;
    public long scid;
    public long anchorUid;
    /**
     * Set separately from checkAnchorAuthResult, because the viewer check and the anchor check are
     * two requests and either one can fail on its own.
     */
    public boolean checkViewerAuthResult;//uid检测发送结果
    public boolean checkAnchorAuthResult;//anchorUid检测发送结果
}
