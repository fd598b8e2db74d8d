/*
 * Holds one anchor's multi-mic state as public fields; toString logs every field but extendInfo.
 */
package com.garvato.core.lianmai;

import java.util.Map;

/**
 * An anchor's multi-mic (lian mai) state in a channel.
 */
public class LianMaiInfo {
    public long uid;
    public long tcid;
    public long scid;
    public boolean isMultiMicAuth;
    public int multiMicType;
    public Map<String, String> extendInfo;

    @Override
    public String toString() {
        return "LianMaiInfo{uid=" + uid + ", tcid=" + tcid + ", scid=" + scid + ", isMultiMicAuth=" + isMultiMicAuth
                + ", multiMicType=" + multiMicType + "}";
    }
}
