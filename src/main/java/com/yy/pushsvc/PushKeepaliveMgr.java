/*
 * Schedules a repeating wake-up alarm broadcast for the push service and listens for it with a
 * receiver registered on that service. onStartCommand arms the alarm at the default 270-second
 * period and registers the receiver. setAlarmDelay re-arms the same alarm with another period.
 * onDestroy unregisters the receiver, so it must follow a matching onStartCommand.
 */
package com.yy.pushsvc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.yy.pushsvc.util.PushLog;

public class PushKeepaliveMgr {
    /**
     * In seconds; 270 gives a first alarm 270000 ms from now, then one every 270000 ms.
     */
    private static int PUSH_HEART_BEAT_IN_SECONDS = 270;

    private PushService mPushSvc = null;

    public PushKeepaliveMgr(PushService ctx) {
        mPushSvc = ctx;
    }

    public void onStartCommand() {
        Intent intent = new Intent();
        intent.setAction(CommonHelper.getAlarmFilterStr());
        // The same action, request code 0 and FLAG_UPDATE_CURRENT make this PendingIntent match
        // the one in setAlarmDelay, so AlarmManager replaces the existing alarm instead of adding
        // a second one.
        PendingIntent sender = PendingIntent.getBroadcast(mPushSvc, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmMgr = (AlarmManager) mPushSvc
                .getSystemService(Context.ALARM_SERVICE);

        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System
                .currentTimeMillis() + (PUSH_HEART_BEAT_IN_SECONDS * 1000),
                (PUSH_HEART_BEAT_IN_SECONDS * 1000), sender);

        mPushSvc.registerReceiver(mAlarmReceiver, new IntentFilter(
                CommonHelper.getAlarmFilterStr()));
    }

    /**
     * delayS is in seconds and is multiplied in int arithmetic, so it must stay below about
     * 2147483 to keep the millisecond value in range.
     */
    public void setAlarmDelay(int delayS) {
        Intent intent = new Intent();
        intent.setAction(CommonHelper.getAlarmFilterStr());
        PendingIntent sender = PendingIntent.getBroadcast(mPushSvc, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmMgr = (AlarmManager) mPushSvc
                .getSystemService(Context.ALARM_SERVICE);

        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System
                .currentTimeMillis() + (delayS * 1000), (delayS * 1000), sender);
    }

    public void onDestroy() {
        mPushSvc.unregisterReceiver(mAlarmReceiver);
    }

    /**
     * Each alarm tick only writes a log line.
     */
    private BroadcastReceiver mAlarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushLog.inst().log(
                    "PushKeepaliveMgr mAlarmReceiver.onReceive enter");
        }
    };
}
