package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.rs.RSP2pStat;

/**
 * Takes the RS statistics a player measured on uid's voice.
 */
public abstract class RSP2pStatHandlerBase {
    public abstract void onRSP2pStat(RSP2pStat stat, int uid);
}
