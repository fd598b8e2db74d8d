/*
 * The listener interface the core calls by method name through notifyClients to deliver anchor
 * list results.
 */
package com.garvato.core.channelofficialInfo;

import com.yy.mobile.ui.channelofficialInfo.AnchorInfo;
import com.garvato.core.ICoreClient;

import java.util.List;

public interface IChannelOfficialInfoClient extends ICoreClient {

    /**
     * 获取连麦主播活动入口请求回调
     */
    void OnReqAnchorListRsp(List<AnchorInfo> anchorList);

}
