/*
 * Declares no listener methods of its own; it only keeps the service it was built with.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.AudioStateListener;

/**
 * YYMediaService's AudioStateListener.
 */
class AudioStateAdapter implements AudioStateListener {
    final YYMediaService service;

    AudioStateAdapter(YYMediaService service) {
        this.service = service;
    }
}
