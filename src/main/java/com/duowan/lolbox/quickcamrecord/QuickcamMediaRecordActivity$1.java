/*
 * Event receiver that finishes its owning record activity whenever event 9 is posted; the activity
 * registers it against three media-selection screens.
 */
package com.duowan.lolbox.quickcamrecord;

import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventReceiver;

class QuickcamMediaRecordActivity$1 extends EventReceiver {

    final QuickcamMediaRecordActivity activity;

    QuickcamMediaRecordActivity$1(QuickcamMediaRecordActivity owner)
    {
        super();
        activity = owner;
    }

    @EventBus2.Subscribe(event = 9)
    public void onFinish()
    {
        activity.finish();
    }
}
