/*
 * Static registry that maps template types to multi-kick handlers. init registers four types:
 * basic, entertainment and mobile live each get their own ChannelLinkBaseMultiKickOffCase, and
 * mobile live host gets its own handler. getChannelLinkMultiKickOffCase returns the stored
 * handler, or a new base handler for a type never registered. register adds or overwrites a single
 * entry. The map is static and shared, so lookups made before init always fall back to the base
 * handler.
 */
package com.garvato.core.basechannel.multikick;

import android.util.SparseArray;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;

public class ChannelLinkMultiKickOffCaseManager {

    /**
     * One handler per template type. A second register for the same key replaces the first
     * handler.
     */
    private static SparseArray<IChannelLinkMultiKickOffCase> linkPrepareSparseArray = new SparseArray<>();

    public static void register(int templatesType, IChannelLinkMultiKickOffCase channelLinkMultiKickOffCase) {
        // Null handlers are logged and skipped, so a null can never be stored and returned.
        if (channelLinkMultiKickOffCase == null) {
            MLog.info("ChannelLinkMultiKickOffManager", " register templatesType = " + templatesType + " channelLinkMultiKickOffCase is null");
            return;
        }
        linkPrepareSparseArray.put(templatesType, channelLinkMultiKickOffCase);
        MLog.info("ChannelLinkMultiKickOffCaseManager", " register templatesType = " + templatesType + " channelLinkMultiKickOffCase = " + channelLinkMultiKickOffCase);
    }

    public static IChannelLinkMultiKickOffCase getChannelLinkMultiKickOffCase(int templatesType) {
        IChannelLinkMultiKickOffCase multiKickOffCase;

        // A negative indexOfKey means the key is absent. For example, a type never registered gets
        // a separate ChannelLinkBaseMultiKickOffCase on each call, and it is not cached.
        if (linkPrepareSparseArray.indexOfKey(templatesType) < 0) {
            MLog.info("ChannelLinkMultiKickOffCaseManager", "templatesType = " + templatesType + " is no register ");
            multiKickOffCase = new ChannelLinkBaseMultiKickOffCase();
        } else {
            multiKickOffCase = linkPrepareSparseArray.get(templatesType);
        }
        return multiKickOffCase;
    }

    public static void init() {
        // Each type gets its own base instance, and the keys are enum ordinals, so reordering the
        // enum remaps them.
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBaseMultiKickOffCase());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkBaseMultiKickOffCase());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE.ordinal(), new ChannelLinkBaseMultiKickOffCase());
        // Only the host type uses the variant that keeps the channel on a multi-kick.
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMobileLiveHostMultiKickOffCase());
    }
}
