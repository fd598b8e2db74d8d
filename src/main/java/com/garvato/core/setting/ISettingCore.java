/*
 * Declares the settings core: push status requests and cached state, a stored change flag, page
 * back mode, and cache cleanup or delayed shrink.
 */
package com.garvato.core.setting;

import com.garvato.core.IBaseCore;

public interface ISettingCore extends IBaseCore {
    void reqQueryPushStatus(long uid);//请求查询免扰推送状态

    void reqUpdatePushStatus(int status);//请求修改免扰推送状态

    void setPageBackMode(String url, String lastlayerurl);


    // 清空作缓存
    void cleanCache();

    // 存储当前推送设置状态
    void setPushChangeStatus(boolean status);

    // 检查当前推送状态是否有改
    boolean getPushChangeStatus();

    // 获取推送消息状态
    long getPushStatus();

    // 延时清理缓存
    void delayCacheShrink();
}
