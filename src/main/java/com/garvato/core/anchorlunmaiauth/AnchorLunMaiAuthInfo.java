package com.garvato.core.anchorlunmaiauth;

import java.util.Map;

/**
 * Whether an anchor may open a multi-mic live in a channel (openLive), as the server answered.
 */
public class AnchorLunMaiAuthInfo {
    public boolean openLive;
    public long uid;
    public long ctype;
    public long tcid;
    public long scid;
    public Map<String, String> extendInfo;

    /** The server allows this anchor's multi-mic live here. */
    public boolean anchorLunMaiAuthAvailable() {
        return openLive;
    }

    /** The server refused this anchor's multi-mic live here. */
    public boolean anchorLunMaiAuthUnAvailable() {
        return !openLive;
    }

    @Override
    public String toString() {
        return "AnchorLunMaiAuthInfo{openLive=" + openLive + ", uid=" + uid + ", ctype=" + ctype + ", tcid=" + tcid
                + ", scid=" + scid + "}";
    }
}
