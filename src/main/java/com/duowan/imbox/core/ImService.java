/*
 * Android service that schedules a repeating wake-up broadcast to ImBroadcastReceiver every five
 * minutes and initializes the model and connection managers on creation. It asks ConnectManager to
 * connect on every start command and starts itself again when destroyed.
 */
package com.duowan.imbox.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BoxLog;

/**
 * im后台服务：设置定时广播、初始化数据并维持长连接
 */
public final class ImService extends Service {
    public static final String TAB = "core";

    // 定时器
    private PendingIntent tickPendIntent;

    // 设置Alarm定时器
    protected void setTickAlarm() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, ImBroadcastReceiver.class);
        intent.setAction("com.duowan.imbox.action.TICK_ALARM");

        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each call, so
        // setRepeating replaces the earlier alarm instead of adding one.
        tickPendIntent = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The first broadcast fires now, then every 300000 ms.
        long triggerAtTime = System.currentTimeMillis();
        int interval = 1000 * 60 * 5;

        // 设置重复 Alarm
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtTime, interval,
                tickPendIntent);
    }
    
    @Override
    public void onCreate() {
        BoxLog.i(TAB, "im服务onCreate");
        setTickAlarm();//设置广播
        ModelManager.getInstance().init();//设置数据对象
        ConnectManager.init(this.getApplication());
    }

    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		BoxLog.i(TAB, "im服务onStartCommand");
		ConnectManager im = ConnectManager.getInstance();
		im.connect(1000);
		//使用sticky标记
		return START_STICKY;
	}
    
    @Override
	public void onDestroy() {
		BoxLog.i(TAB, "im服务onDestroy，");
		//在服务销毁时重新启动服务
        TaskExecutor.runInProxyThread(new Runnable() {
			@Override
			public void run() {
	        	Intent service = new Intent(getApplicationContext(), ImService.class);
	        	startService(service);
			}
		});
	}
}
