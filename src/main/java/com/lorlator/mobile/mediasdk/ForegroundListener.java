package com.lorlator.mobile.mediasdk;

/**
 * YYMediaService's listener set on its AudioEngine.
 */
public class ForegroundListener {
    final YYMediaService service;

    ForegroundListener(YYMediaService service) {
        this.service = service;
    }
}
