package com.lorlator.mobile.mediasdk;

import android.os.Binder;

/**
 * The binder YYMediaService hands every client that binds to it.
 */
class ServiceBinder extends Binder {
    private final YYMediaService service;

    ServiceBinder(YYMediaService service) {
        this.service = service;
    }

    YYMediaService getService() {
        return service;
    }
}
