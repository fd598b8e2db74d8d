package com.duowan.entertainment.kiwi.home;

import java.util.List;

/** The channel tabs, in their fixed order. */
public final class ChannelTabConfig {
    public static final List<ChannelItem> channels = new YYChannelConfig$1();

    private ChannelTabConfig() {
    }
}
