package com.lorlator.mobile.audio.render;

import com.lorlator.mobile.audio.rs.RSP2pStat;
import com.lorlator.mobile.mediasdk.RSP2pStatHandlerBase;

/**
 * Sends a player's RS statistics back to the peer they were measured on.
 */
class RSP2pStatHandler extends RSP2pStatHandlerBase {
    private final AudioPlayUnit unit;

    RSP2pStatHandler(AudioPlayUnit unit) {
        this.unit = unit;
    }

    @Override
    public void onRSP2pStat(RSP2pStat stat, int uid) {
        if (unit.mDataSource != null) {
            unit.mDataSource.sendRSP2pStat(uid, stat);
        }
    }
}
