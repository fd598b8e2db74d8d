package com.lorlator.mobile.mediasdk;

/**
 * Told when uid starts or stops speaking.
 */
public interface VadStateListener {
    void onVadStateChanged(int uid, boolean speaking);
}
