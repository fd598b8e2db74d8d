package com.duowan.entertainment.kiwi.home;

/** A channel tab: the name shown and the code its live list is asked with. */
public class ChannelItem {
    public final String name;
    public final String subDataCode;

    public ChannelItem(String name, String subDataCode) {
        this.name = name;
        this.subDataCode = subDataCode;
    }
}
