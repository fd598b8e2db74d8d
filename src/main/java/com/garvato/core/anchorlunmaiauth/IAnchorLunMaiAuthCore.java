package com.garvato.core.anchorlunmaiauth;

import com.garvato.core.IBaseCore;

public interface IAnchorLunMaiAuthCore extends IBaseCore {
    /*
    * 主播在进入直播间时，向服务器请求开播权限
    * uId 请求的用户ID
    * topSid 请求topSid
    * subSid 请求subSid
    * refresh 是否忽略缓存，强制向服务器重新请求
    *
    * */
    void requestAnchorLunMaiAuth(long uId,long topSid,long subSid,boolean refresh);
    //获取游开播权限信息
    AnchorLunMaiAuthInfo getAnchorLunMaiAuth(long uId, long topSid, long subSid);

}
