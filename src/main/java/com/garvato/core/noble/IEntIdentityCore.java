/*
 * Contract of the noble identity core, implemented by EntIdentityImpl. It covers server requests
 * for noble status, chat, mall and growth data, red-dot and click-state accessors, and a cached
 * per-uid level lookup.
 */
package com.garvato.core.noble;

import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.IBaseCore;

import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 娱乐身份证的core
 */
public interface IEntIdentityCore extends IBaseCore {


    /**
     * 获取贵族过期时间
     */
    void queryNobleOverDue(long uid);

    /**
     * 发送贵族聊天
     */
    public void nobleChatSend(String message, String nickName, long msgIndex, long sid, long ssid, Map<String, String> extendDict);

    /**
     * 查询贵族用户发言剩余信息
     */
    void queryNobleChatRemain(Map<String, String> extend);

    /**
     * 查询贵族同步的信息
     */
    @Deprecated
    void queryNobleInfo(Vector<Uint32> uidList, long topCid, long subCid);

    /**
     * 销售爵位佣金通知
     */
    void queryNobelSaleCommisionDetail(long uid);

    /**
     * 贵族商品信息查询
     */
    void queryNobelMallVip();

    /**
     * 通知服务器是否进入频道
     */
    void joinChannelNotifyReq(int type);

    void setNobelActFlastLight(final long uid, final long aid);

    void queryNobelGrowupCard(final long uid);

    void queryNobelGrowupCardFromServer(final long uid);

    void queryNobelActFlastLight(final long uid);

    void updateNobelSysHonour(final long uid, final String semt, final int showStyle);

    /**
     * In EntIdentityImpl this returns a stored flag that only setShowRedDot changes.
     */
    public boolean isShowRedDot();
    public void dismissNobleNoticeRedDot();
    public boolean checkHasClick(String key);
    public void saveClickState(String key,boolean value);
    /**
     * 是否显示到期提醒小红点
     */
    public void setShowRedDot(boolean showRedDot);

    /**
     * In EntIdentityImpl this reads the local cache filled by earlier noble info responses. It
     * returns null for a uid that is absent or evicted and sends no request.
     */
    EntIdentityImpl.NobleInfo getCachedUserNobleLevel(long uid);

    void queryNobleInfoByUids(long myUid, List<Uint32> uids, int optType);
}
