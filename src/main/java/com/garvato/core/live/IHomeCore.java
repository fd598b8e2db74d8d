/*
 * Declares the home-page queries; each returns void, so callers get results through client
 * callbacks.
 */
package com.garvato.core.live;

import com.garvato.core.IBaseCore;

public interface IHomeCore extends IBaseCore {

    void getRecommendInfos(Boolean isLoad);

    void getSubscriptions(long uid, int pageNo, int pageSize);

    void getAnchorInfo(long topMobileChannel, long subChannelId, long anchorUid, int msgContext);

}
