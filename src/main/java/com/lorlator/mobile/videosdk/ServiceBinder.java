package com.lorlator.mobile.videosdk;

import android.os.Binder;

/**
 * The binder of the video service, handing the service to whoever binds it.
 */
class ServiceBinder extends Binder {

    private final YYVideoService service;

    ServiceBinder(YYVideoService service) {
        this.service = service;
    }

    YYVideoService getService() {
        return service;
    }
}
