/*
 * Puts a service into the foreground, using the process id as the notification id. Below API 18 it
 * calls startForeground directly. Otherwise it binds an assist service, and when that connects,
 * both services start foreground with the same id. The assist service then leaves the foreground
 * and the binding is released. startForeground must follow the target's onCreate, and
 * stopForeground affects only the target service.
 */
package com.yy.mobile.backgroundprocess.processprotecter;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;

import com.yy.mobile.backgroundprocess.RemoteBackgroundProcess;
import com.yy.mobile.backgroundprocess.Util.ReflectionHelper;
import com.yy.mobile.util.log.MLog;

import junit.framework.Assert;

public class ServiceForegroundHelper {

	private static final String TAG="ServiceForgroundUtil";
	private Service mTargetService;
	/**
	 * The process id is reused as the notification id, so the target and assist services post
	 * under the same id.
	 */
	private final int PID=Process.myPid();
	private AssistServiceConnection mConnection;

	public ServiceForegroundHelper(Service service){
		// Fails at construction if the process id is zero, because startForeground does not accept
		// a zero id.
		Assert.assertEquals(true, PID!=0);
		mTargetService=service;
	}
	/**
	 * must be used after Service.onCreate()
	 */
	public void startForeground(Class<? extends ForegroundAssistService> assistClass) {

		if(mTargetService==null)
			return;
		if (Build.VERSION.SDK_INT < 18) {
			mTargetService.startForeground(PID, generateNotification(0));
		} else if (assistClass != null) {
			// The connection object is reused while a bind is pending; the connected callback
			// clears it.
			if(mConnection==null){
				mConnection=new AssistServiceConnection();
			}
			mTargetService.bindService(new Intent(mTargetService, assistClass),mConnection, Service.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Must be used after startForeground()
	 */
	public void stopForeground() {
		if(mTargetService==null)
			return;
		mTargetService.stopForeground(true);

	}
	
	public static void clearForegroundStatus(Service service){
		if(service==null){

		}else{
			service.stopForeground(true);
		}
	}

	private  Notification generateNotification(int iconResId) {

		Notification notification = new Notification();

		notification.icon = iconResId;

		Intent notificationIntent = new Intent(mTargetService, RemoteBackgroundProcess.class);

		PendingIntent intent = PendingIntent.getActivity(mTargetService, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(mTargetService, "UCBrowser", "UCBrowser is running", intent);

		// On API 16 and above, the priority field is set through reflection to -2, the minimum
		// notification priority.
		if (Build.VERSION.SDK_INT >= 16) {
			setReflectField(notification, "priority", -2);
		}

		return notification;
	}

	private  void setReflectField(Object obj, String field, Object value) {
		ReflectionHelper.setReflectField(obj, field, value);
	}
	
	private class AssistServiceConnection implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			MLog.debug(TAG, "onServiceConnected");
			
			int icon=10211211;
			ForegroundAssistService.LocalBinder binder=(ForegroundAssistService.LocalBinder) service;
			Service assistService=binder.getService();
			assistService.startForeground(PID, generateNotification(icon));
			mTargetService.startForeground(PID, generateNotification(icon));
			// The assist service stops its foreground state only after the target has entered the
			// foreground under the same id; the target stays in the foreground.
			assistService.stopForeground(true);

			// Unbinding and clearing the connection makes the next startForeground call bind again
			// from scratch.
			mTargetService.unbindService(mConnection);
			mConnection=null;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			MLog.debug(TAG, "onServiceDisconnected");
			
		}
		
	}

	

}
