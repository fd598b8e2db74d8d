package com.lorlator.mobile.mediasdk;

/**
 * YYMediaService's listener set on its AudioEngine.
 */
public class MediaEventListener {
    final YYMediaService service;

    MediaEventListener(YYMediaService service) {
        this.service = service;
    }
}
