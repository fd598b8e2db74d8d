/*
 * Static registry that maps a template type to a kick-off handler. init stores three handlers,
 * keyed by link channel type ordinals. register puts or replaces one entry. getChannelLinkKockOff
 * returns the stored handler, or a new ChannelLinkBaseKickOff when the type has no entry. All
 * callers share the one map, so which handler comes back depends on init having run first.
 */
package com.garvato.core.basechannel.kickoff;

import android.util.SparseArray;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;

public class ChannelLinkUserKickOffManager {

    /**
     * One handler per template type key. Registering the same key twice keeps only the second
     * handler.
     */
    private static SparseArray<IChannelLinkKickOff> linkChannelUserKickOffSparseArray = new SparseArray<>();

    public static void register(int templatesType, IChannelLinkKickOff channelLinkKockOff) {
        // A null handler is logged and dropped, and the current entry for the key is left
        // untouched.
        if (channelLinkKockOff == null) {
            MLog.info("ChannelLinkUserKickOffManager", " register templatesType = " + templatesType + " channelLinkPrepare is null");
            return;
        }
        linkChannelUserKickOffSparseArray.put(templatesType, channelLinkKockOff);
        MLog.info("ChannelLinkUserKickOffManager", " register templatesType = " + templatesType + " channelLinkKickOff = " + channelLinkKockOff);
    }

    public static IChannelLinkKickOff getChannelLinkKockOff(int templatesType) {
        IChannelLinkKickOff channelLinkChannelUserKickoff;

        // A negative index means the key is missing. For example, an unregistered type gets a
        // separate base handler on every call, and that handler is not stored.
        if (linkChannelUserKickOffSparseArray.indexOfKey(templatesType) < 0) {
            MLog.info("ChannelLinkUserKickOffManager", "templatesType = " + templatesType + " is no register ");
            channelLinkChannelUserKickoff = new ChannelLinkBaseKickOff();
        } else {
            channelLinkChannelUserKickoff = linkChannelUserKickOffSparseArray.get(templatesType);
        }

        return channelLinkChannelUserKickoff;
    }

    public static void init() {
        // The enum ordinal is the key, so changing the enum order shifts which type each handler
        // answers.
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBaseKickOff());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkYuleKickOff());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMobileLiveHostKickOff());
    }
}
