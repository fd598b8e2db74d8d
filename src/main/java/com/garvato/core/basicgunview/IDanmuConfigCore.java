package com.garvato.core.basicgunview;

import com.garvato.core.IBaseCore;

import java.util.Set;

/**
 * <p><pre>
 *     看直播画布请求 接口封装
 * </pre></p>
 */

public interface IDanmuConfigCore extends IBaseCore {
    /**
     * 请求画布配置数据
     */
    void reqDanmuConfigInfo();

    /**
     * 判断 当前频道 是否是 支持  画布
     *
     * @param topSid 频道ID
     * @return DanmuConfigValue  两个枚举
     */
    DanmuConfigValue judgeDanmuFlg(long topSid, boolean isReplay);

    /**
     * 存放的是服务器返回来的 支持画布的ID
     *
     * @return 返回 set
     */
    Set<Long> getChannelsSet();
}
