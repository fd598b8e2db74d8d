package com.garvato.core.anchorlunmaiauth;

import com.garvato.core.ICoreClient;

/**
 * Called for both cached results and fresh server replies.
 */
public interface AnchorLunMaiAuthClient extends ICoreClient {
    /*
    * 获取开播授权结果
    * openLive true成功 false 失败 ，是否有授权
    * anchorLunMaiAuthInfo 授权参数，用于判断是否权限变化
    * isSelf 是否是自己的结果
    * */
    void onAnchorLunMaiAuth(boolean openLive, AnchorLunMaiAuthInfo anchorLunMaiAuthInfo,boolean isSelf);
}
