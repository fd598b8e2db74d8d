/*
 * Handles event 10002, the end of registration, by showing an error dialog on the login activity.
 * -3 shows dialog 3, -2 shows dialog 4 and -1 shows dialog 5. Any other code does nothing.
 * Delivery runs on the looper given to the constructor, which the login activity sets to the main
 * looper.
 */
package com.duowan.lolbox.user;

import android.os.Looper;

import com.duowan.mobile.service.ReceiveMessage;
import com.duowan.mobile.service.ServiceListener;

class RegistEndListener extends ServiceListener {
    final BoxLoginGlobalActivity activity;

    RegistEndListener(BoxLoginGlobalActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @ReceiveMessage(value = 10002)
    public void onRegistEnd(int resultCode) {
        switch (resultCode) {
            case -3: {
                activity.showDialogAndRecord(3);
                break;
            }
            case -2: {
                activity.showDialogAndRecord(4);
                break;
            }
            case -1: {
                activity.showDialogAndRecord(5);
                break;
            }
        }
        return;
    }
}
