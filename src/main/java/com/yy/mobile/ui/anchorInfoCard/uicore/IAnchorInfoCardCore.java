package com.yy.mobile.ui.anchorInfoCard.uicore;

import com.garvato.core.IBaseCore;

/**
 * The implementation forwards each call as a client event. A call made within 500 ms of any
 * earlier accepted call is silently dropped.
 */
public interface IAnchorInfoCardCore extends IBaseCore {


    /**
     * 展示主播信息
     * @param uid  主播uid
     * @param islandscape 是否横屏
     * @param iconUrl 头像地址
     */
    void showCard(long uid, boolean islandscape, String iconUrl);

    /**
     * 展示主播信息
     * @param uid         主播uid
     * @param iconUrl     头像地址
     * @param hasDimBehind   是否需要背景变暗
     */
    void showCard(long uid, String iconUrl, boolean hasDimBehind);

    /**
     * 展示个人信息
     * @param uid 个人id
     */
    void showPersonCard(long uid);
}
