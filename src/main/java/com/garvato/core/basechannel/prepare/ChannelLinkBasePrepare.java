/*
 * Builds the shared media configuration applied before joining a channel. A map from fixed integer
 * keys to values is assembled, and the whitelist-and-orientation check chooses the #334/#301
 * entries. The map is then pushed to the media core, and the broadcast manager is released.
 * Subclasses call this first and rely on the mediaCore field it sets.
 */
package com.garvato.core.basechannel.prepare;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.prepare.ChannelPrepareInfo;
import com.garvato.core.channel.prepare.IChannelLinkPrepare;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.IMediaVideoCropCore;

import java.util.HashMap;
import java.util.Map;

/**
 * <p><pre>
 *     Linkchannel 组件的 开频道入会入口参数调整
 * </pre></p>
 */

public abstract class ChannelLinkBasePrepare implements IChannelLinkPrepare {




    /**
     * Assigned on every channelLinkPrepare call; subclasses read it only after calling super, so
     * it is null before the first call.
     */
    IMediaCore mediaCore;

    @Override
    public void channelLinkPrepare(ChannelPrepareInfo channelPrepareInfo){
        mediaCore = ICoreManager.getMediaCore();
        Map<Integer, Integer> configs = new HashMap<>();
        configs.put(305, 15012);
        configs.put(101, 2000);
        configs.put(105, 2);
        configs.put(335, 0);

        // 白名单频道且视频方向满足时，使用单独的 #334 / #301 配置
        boolean isWhite = ICoreManager.getCore(IMediaVideoCropCore.class).isChannelInWhiteList(channelPrepareInfo.topSid,
            channelPrepareInfo.subSid);
        // Only a whitelist hit together with the orientation flag takes this path. Otherwise #334
        // is 0 and the stored bitrate preferences are copied between the Wi-Fi and traffic keys.
        if (isWhite && mediaCore.getMediaVideoOrientation()) {
            configs.put(334, 1);
            configs.put(301, -1);
        } else {
            configs.put(334, 0);
            /**
             * 无线的时候，取记录值
             */
            if (NetworkUtils.isWifiActive(BasicConfig.getInstance().getAppContext())) {
                int wifi = CommonPref.instance().getInt("pref_last_code_rate_wifi", 800);
                // A stored Wi-Fi rate of 0 is not copied; the traffic rate is set to 800 instead.
                if (wifi == 0) {
                    CommonPref.instance().putInt("pref_last_code_rate_traffic", 800);
                } else {
                    CommonPref.instance().putInt("pref_last_code_rate_traffic", wifi);
                }
                //流量的时候，记录当前的码率
            } else if (NetworkUtils.isNetworkStrictlyAvailable(BasicConfig.getInstance().getAppContext())) {
                int wifi = CommonPref.instance().getInt("pref_last_code_rate_traffic", 800);
                CommonPref.instance().putInt("pref_last_code_rate_wifi", wifi);
            }
        }
        mediaCore.setMediaConfig(configs);
        // 释放广播
        mediaCore.releaseBoradCastManager();
    }
}
