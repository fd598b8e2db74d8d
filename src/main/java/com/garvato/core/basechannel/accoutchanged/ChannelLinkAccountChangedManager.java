/*
 * Keeps a static registry of account-change handlers, keyed by an int template type, and hands
 * back the handler for a given type. init fills the registry with three handlers, each keyed by
 * the ordinal of a link channel type. register adds or replaces one entry.
 * getChannelLinkAccountChanged looks the key up and falls back to a new base handler when it is
 * absent. The map is shared by every caller, so the handlers found depend on whether init has run
 * before lookups.
 */
package com.garvato.core.basechannel.accoutchanged;

import android.util.SparseArray;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;

public class ChannelLinkAccountChangedManager {

    /**
     * Holds one handler per template type. A later register for the same key replaces the earlier
     * handler.
     */
    private static SparseArray<IChannelLinkAccountChanged> linkAccountChangedSparseArray = new SparseArray<>();

    public static void register(int templatesType, IChannelLinkAccountChanged channelLinkAccountChanged){
        // A null handler is only logged. Any handler already stored for that key stays in place.
        if(channelLinkAccountChanged == null){
            MLog.info("ChannelLinkAccountChangedManager", " register templatesType = " + templatesType + " channelLinkPrepare is null");
            return;
        }
        linkAccountChangedSparseArray.put(templatesType, channelLinkAccountChanged);
        MLog.info("ChannelLinkAccountChangedManager", " register templatesType = " + templatesType + " channelLinkAccountChanged = " + channelLinkAccountChanged);
    }

    public static IChannelLinkAccountChanged getChannelLinkAccountChanged(int templatesType){
        IChannelLinkAccountChanged channelLinkAccountChanged;

        // indexOfKey tells an absent key apart from a present one. For example, for a type never
        // registered, each call builds and returns a separate ChannelLinkBaseAccountChanged
        // instead of a stored one.
        if(linkAccountChangedSparseArray.indexOfKey(templatesType) < 0){
            MLog.info("ChannelLinkAccountChangedManager", "templatesType = " + templatesType + " is no register ");
            channelLinkAccountChanged = new ChannelLinkBaseAccountChanged();
        } else {
            channelLinkAccountChanged = linkAccountChangedSparseArray.get(templatesType);
        }
        return channelLinkAccountChanged;
    }

    public static void init(){
        // Keys are enum ordinals, so reordering the enum constants moves each handler to a
        // different key.
        register(LinkChannelConstants.LinkChannelType.BASIC.ordinal(), new ChannelLinkBaseAccountChanged());
        register(LinkChannelConstants.LinkChannelType.ENTERTAINMENT.ordinal(), new ChannelLinkYuleAccountChanged());
        register(LinkChannelConstants.LinkChannelType.MOBILE_LIVE_HOST.ordinal(), new ChannelLinkMobileLiveHostAccountChanged());
    }
}
