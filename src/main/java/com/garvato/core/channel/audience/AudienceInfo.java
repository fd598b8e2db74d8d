package com.garvato.core.channel.audience;

/**
 * A user of the channel's online list.
 */
public class AudienceInfo {

    public long uid;
    public String name;
    public String portraitUrl;
    public int portraitIndex;
    public int nobleLevel;
    public int guardianLevel;
    /** 1 when the user is an anchor of the channel. */
    public int isAnchor;
    public boolean isSubscribe;
    public boolean showMenu;

    public boolean isAnchor() {
        return isAnchor == 1;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uid=" + uid + ", name=" + name + ", nobleLevel=" + nobleLevel
                + ", isAnchor=" + isAnchor + "}";
    }
}
