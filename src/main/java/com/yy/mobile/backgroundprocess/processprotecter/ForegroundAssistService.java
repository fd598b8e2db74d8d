package com.yy.mobile.backgroundprocess.processprotecter;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * A helper service that ServiceForegroundHelper binds to: it takes the foreground notification
 * for a moment so that the target service can be foreground without showing one.
 */
public class ForegroundAssistService extends Service {

    public class LocalBinder extends Binder {
        public Service getService() {
            return ForegroundAssistService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
