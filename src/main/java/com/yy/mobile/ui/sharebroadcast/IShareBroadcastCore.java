/*
 * Declares the core hook called after a user shares a live channel.
 */
package com.yy.mobile.ui.sharebroadcast;

import com.garvato.core.IBaseCore;

public interface IShareBroadcastCore extends IBaseCore {
    /**
     * 分享成功后回调,需进行业务通知
     */
    void shareSuccessFeedBack(String shareTo, String shareUrl);
}
