/*
 * Keeps a static registry from template type to join-preparation strategy. init registers one
 * strategy for each of four link channel types, keyed by enum ordinal. A lookup for an absent type
 * falls back to the basic live strategy.
 */
package com.garvato.core.basechannel.prepare;

import android.util.SparseArray;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;
import com.garvato.core.channel.prepare.IChannelLinkPrepare;

/**
 * <p><pre>
 *     Linkchannel 组件的 开频道入会入口参数调整
 * </pre></p>
 */

public class ChannelLinkPrepareManager {

    /**
     * Shared static state with no synchronisation; registering the same key again replaces the
     * earlier entry.
     */
    private static SparseArray<IChannelLinkPrepare> linkPrepareSparseArray = new SparseArray<>();

    public static void register(int templatesType, IChannelLinkPrepare channelLinkPrepare) {

        // A null strategy is logged and ignored, so any entry already registered for that type
        // stays in place.
        if (channelLinkPrepare == null) {
            MLog.info("ChannelLinkPrepareManager", " register templatesType = " + templatesType + " channelLinkPrepare is null");
            return;

        }

        linkPrepareSparseArray.put(templatesType, channelLinkPrepare);
        MLog.info("ChannelLinkPrepareManager", " register templatesType = " + templatesType + " channelLinkPrepare = " + channelLinkPrepare);
    }

    public static IChannelLinkPrepare getChannelLinkPrepare(int templatesType) {
        if (linkPrepareSparseArray.indexOfKey(templatesType) < 0) {
            MLog.info("ChannelLinkPrepareManager", "templatesType = " + templatesType + " is no register ");
            // A new instance is created on each miss and is not stored.
            return new ChannelLinkBaseLivePrepare();
        } else {
            return linkPrepareSparseArray.get(templatesType);
        }
    }

    public static void init() {
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBaseLivePrepare());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkYulePrepare());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE.ordinal(), new ChannelLinkMobileLivePrepare());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMobileLiveHostPrepare());
    }
}
