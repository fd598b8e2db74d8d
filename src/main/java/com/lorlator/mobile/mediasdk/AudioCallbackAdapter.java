/*
 * Declares no callback methods of its own; it only keeps the service it was built with.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.audio.callback.AudioCallback;

/**
 * YYMediaService's AudioCallback.
 */
class AudioCallbackAdapter implements AudioCallback {
    final YYMediaService service;

    AudioCallbackAdapter(YYMediaService service) {
        this.service = service;
    }
}
