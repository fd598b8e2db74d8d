/*
 * Declares no listener methods of its own; it only keeps the service it was built with.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.AudioListener;

/**
 * YYMediaService's AudioListener.
 */
class AudioListenerAdapter implements AudioListener {
    final YYMediaService service;

    AudioListenerAdapter(YYMediaService service) {
        this.service = service;
    }
}
