/*
 * Delivers results from the push service to the app as broadcasts, status-bar notifications or a
 * service start. Each app-facing method maps the numeric app ID to an action string through
 * CommonHelper and puts the result into extras of an Intent with that action. Before a custom
 * message goes out, any receiver of this package found disabled is reset. The message is then sent
 * as an ordered broadcast, or, after setMsgSavely, as a start of RemoteService with a plain
 * broadcast as the fallback. Notifications share one pending broadcast and each takes a new ID.
 */
package com.yy.pushsvc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.PushLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

public class Push2AppMsgSender
{
	private PushService mPushSvc = null;
	private NotificationManager mMsgNotifyMgr = null;
	/**
	 * Incremented after each notify, so IDs start at 1 and a new notification does not replace an
	 * earlier one.
	 */
	private int messageNotificationID = 1;
	/**
	 * Built once in the constructor; tapping any notification sends a broadcast with
	 * CommonHelper's filter action.
	 */
	private PendingIntent messagePendingIntent = null;
	/**
	 * Set only by setMsgSavely and never cleared in this class.
	 */
	private boolean mSendMsgSavely = false;
	/**
	 * TreeSet keeps one entry per component name, so adding the same receivers again creates no
	 * duplicates.
	 */
	private Set<ComponentName> mAppReceiverList = new TreeSet<ComponentName>();
	
	public Push2AppMsgSender(PushService svc)
	{
		mPushSvc = svc;
        mMsgNotifyMgr = (NotificationManager)mPushSvc.getSystemService(Context.NOTIFICATION_SERVICE);
    	
        Intent messageIntent = new Intent(CommonHelper.getBroadcastFilterStr());
        messagePendingIntent = PendingIntent.getBroadcast(mPushSvc, 0, messageIntent, 0);
	}
	
	/**
	 * A null or empty list leaves the set unchanged.
	 */
	public void addAppReceivers(ArrayList<ComponentName> appReceiverList)
	{
		if (appReceiverList != null && appReceiverList.size() > 0)
		{
			mAppReceiverList.addAll(appReceiverList);
		}
	}
	
	public void setMsgSavely()
	{
		mSendMsgSavely = true;
	}
	
	/**
	 * A null title or text is shown as an empty string, and the title is also the ticker text. If
	 * decoding fails, the stack trace is printed and no notification is posted.
	 */
	public void sendNotification(byte[] title, byte[] text)
    {
    	try
    	{
			String strTitile = null;
			if (title == null)
			{
				strTitile = "";
			}
			else
			{
				// The service encodes the text with the platform charset, which is UTF-8 on Android.
				strTitile = new String(title, "UTF-8");
			}
			
			String strText = null;
			if (text == null)
			{
				strText = "";
			}
			else
			{
				strText = new String(text, "UTF-8");
			}
			
            CharSequence tickerText = strTitile;
            
            Notification messageNotification = new Notification();
            messageNotification.tickerText = tickerText;
            messageNotification.icon = R.drawable.yy_bear_logo;
            // Only the default sound is requested; vibration and lights are left unset.
            messageNotification.defaults = Notification.DEFAULT_SOUND;
            messageNotification.setLatestEventInfo(mPushSvc, strTitile, strText, 
                    messagePendingIntent);

            mMsgNotifyMgr.notify(messageNotificationID, messageNotification);
            ++messageNotificationID;
    	}
    	catch(UnsupportedEncodingException e)
    	{
    		e.printStackTrace();
    	}
    }
	
	public void sendToken(int appID, byte[] token)
	{
		// The token is broadcast only when isPackageRunning reports this service's own package as
		// running; otherwise it is only logged and dropped.
		if(AppPackageUtil.isPackageRunning(mPushSvc, mPushSvc.getPackageName()))
		{
			PushLog.inst().log("Push2AppMsgSender.sendToken");
			
			String appKey = CommonHelper.getAppKeyStringByAppID(appID);
			Intent intent = new Intent(appKey);
	        intent.putExtra("token", token);
	        intent.putExtra("PushType", "yypush");
	        // setPackage limits delivery to receivers in this package.
	        intent.setPackage(mPushSvc.getPackageName());
	
			mPushSvc.sendBroadcast(intent);
		}
		else
		{
			PushLog.inst().log("Push2AppMsgSender.sendToken app not running");
		}
	}
	
	/**
	 * The intent carries the message under the extras "payload", "uid" and "MsgID"; the receivers
	 * are reset before either send path runs.
	 */
	public void sendCustomMsg(int appID, long uID, long msgID, byte[] msgBody)
	{
		String appKey = CommonHelper.getAppKeyStringByAppID(appID);
		Intent intent = new Intent(appKey);
        intent.putExtra("payload", msgBody);
        intent.putExtra("uid", uID);
        intent.putExtra("MsgID", msgID);
        
        // enable disabled receivers before sending msg
        tryEnableAppReceivers();
		if (!mSendMsgSavely)
		{
			PushLog.inst().log("Push2AppMsgSender.sendCustomMsg sendOrderedBroadcast to "+ appKey);
			// The package restriction is applied only when both the application context and its
			// package name are non-null; otherwise the ordered broadcast is not limited to this
			// package.
			if (mPushSvc.getApplicationContext() != null && mPushSvc.getApplicationContext().getPackageName() != null)
			{
				intent.setPackage(mPushSvc.getApplicationContext().getPackageName());
			}
			mPushSvc.sendOrderedBroadcast(intent, null);
		}
		else
		{
			
			try
			{
				PushLog.inst().log("Push2AppMsgSender.sendCustomMsg send msg savely to "+ appKey);
				
				// start a service to let it be responsible for this msg
				intent.putExtra("PushMessageType", "PushCustomMessage");
				// The explicit component points to RemoteService in this package, and the
				// "PushMessageType" extra tells it what kind of message it holds.
				intent.setComponent(new ComponentName(mPushSvc.getApplicationContext().getPackageName(), 
						RemoteService.class.getName()));				
				mPushSvc.startService(intent);
			}
			catch(Exception e)
			{
				PushLog.inst().log("Push2AppMsgSender.sendCustomMsg send msg savely to "+ appKey
						+" failed, used normal broadcast");
				// The fallback broadcasts the same Intent, including the component and extra set
				// above.
				mPushSvc.sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * The account is echoed back with the result code so the app can match the reply to its
	 * request.
	 */
	public void sendRegPushAppRes(int appID, String account, int resCode)
	{
		PushLog.inst().log("Push2AppMsgSender.sendRegPushAppRes res=" + resCode);
		
		String appKey = CommonHelper.getAppKeyStringByAppID(appID);
		Intent intent = new Intent(appKey);
		intent.putExtra("RegPushAppRes", resCode);
		intent.putExtra("account", account);
		intent.setPackage(mPushSvc.getPackageName());
		mPushSvc.sendBroadcast(intent);
	}
	
	public void sendUnregPushAppRes(int appID, String account, int resCode)
	{
		PushLog.inst().log("Push2AppMsgSender.sendUnregPushAppRes res=" + resCode);
		
		String appKey = CommonHelper.getAppKeyStringByAppID(appID);
		Intent intent = new Intent(appKey);
		intent.putExtra("UnregPushAppRes", resCode);
		intent.putExtra("account", account);
		intent.setPackage(mPushSvc.getPackageName());
		mPushSvc.sendBroadcast(intent);
	}
	
	/**
	 * The tag results carry only the code, under "SetTagRes" or "DelTagRes", and are limited to
	 * this package.
	 */
	public void sendSetTagRes(int appID, int resCode)
	{
		PushLog.inst().log("Push2AppMsgSender.sendSetTagRes appid=" + appID + ", res=" + resCode);
		
		String appKey = CommonHelper.getAppKeyStringByAppID(appID);
		Intent intent = new Intent(appKey);
		intent.putExtra("SetTagRes", resCode);
		intent.setPackage(mPushSvc.getPackageName());
		mPushSvc.sendBroadcast(intent);
	}
	
	public void sendDelTagRes(int appID, int resCode)
	{
		PushLog.inst().log("Push2AppMsgSender.sendDelTagRes appid=" + appID + ", res=" + resCode);
		String appKey = CommonHelper.getAppKeyStringByAppID(appID);
		Intent intent = new Intent(appKey);
		intent.putExtra("DelTagRes", resCode);
		intent.setPackage(mPushSvc.getPackageName());
		mPushSvc.sendBroadcast(intent);
	}
	
	/**
	 * checkAppReceiverIsDisable
	 * @return 1, enabled
	 * 		   0, disabled
	 * 		   -1, invalid appReceiver or unknown setting
	 */
	@SuppressWarnings("deprecation")
	private int checkAppReceiverIsDisable(ComponentName appReceiver)
	{
		int nRet = -1;
		if (mPushSvc != null && appReceiver != null)
		{
			PackageManager pkgMgr = mPushSvc.getApplicationContext().getPackageManager();
			// DEFAULT and ENABLED both give 1; only DISABLED gives 0 and is also reported to
			// PushInfoCollector; any other state, such as DISABLED_USER, gives -1.
			int setting = pkgMgr.getComponentEnabledSetting(appReceiver);
			switch (setting)
			{
    		case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT: // 0
    			nRet = 1;
    			break;
    		case PackageManager.COMPONENT_ENABLED_STATE_DISABLED: // 2
    			PushLog.inst().log("Push2AppMsgSender.checkAppReceiverIsDisable " 
    				+ appReceiver.toString() + " is disabled");
    			PushInfoCollector.instance().receiverBeDisabled();
    			nRet = 0;
    			break;
    		case PackageManager.COMPONENT_ENABLED_STATE_ENABLED: // 1
    			nRet = 1;
    			break;
    		default:
    			// any other state is treated as unknown
    			PushLog.inst().log("Push2AppMsgSender.checkAppReceiverIsDisable setting unknown");
    			break;
			}
		}
		else
		{
			PushLog.inst().log("Push2AppMsgSender.checkAppReceiverIsDisable invalid");
		}
		
		return nRet;
	}
	
	private void tryEnableAppReceiver(ComponentName appReceiver)
	{
		try
		{
			// Only components in this app's own package are changed; any other package is logged
			// and skipped, and any exception is logged and swallowed.
			if (appReceiver != null && mPushSvc != null &&
    			mPushSvc.getApplicationContext().getPackageName().equals(appReceiver.getPackageName()))
			{
				PackageManager pkgMgr = mPushSvc.getApplicationContext().getPackageManager();
				// The state is reset to DEFAULT rather than forced to ENABLED, and DONT_KILL_APP
				// keeps the process alive while the setting changes.
				pkgMgr.setComponentEnabledSetting(appReceiver, 
						PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
			}
			else
			{
				PushLog.inst().log("Push2AppMsgSender.tryEnableAppReceiver invalid");
			}
		}
		catch(Exception e)
		{
			PushLog.inst().log("Push2AppMsgSender.tryEnableAppReceiver error: " + (e != null ? e.toString() : ""));
		}
	}
	
	private void tryEnableAppReceivers()
	{
		// Only receivers reported as disabled (0) are reset; those that are enabled or unknown
		// (-1) are left as they are.
		if (mAppReceiverList != null && mAppReceiverList.size() > 0)
		{
			for (ComponentName appReceiver : mAppReceiverList)
			{
		    	if (appReceiver != null)
		    	{
		    		int isDisabled = checkAppReceiverIsDisable(appReceiver);
		    		if (isDisabled == 0) // disabled
		    		{
		    			tryEnableAppReceiver(appReceiver);
		    		}
		    	}
			}
		}
	}
	
}
