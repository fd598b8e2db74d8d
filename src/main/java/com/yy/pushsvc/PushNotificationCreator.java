/*
 * Builds and posts status-bar notifications whose tap starts RemoteService rather than the target
 * directly, handing it the real target intent under "PushNotificationRealIntent" together with the
 * caller's extra intent and payload bytes. The four send methods differ mainly in the real intent
 * they wrap: none, an explicit component, the package's launch intent, or an ACTION_VIEW of a URL.
 * Three of them share mMessageNotificationID as both notification id and PendingIntent request
 * code and increment it after posting, while the URL variant keys its notification on the current
 * time instead. The two bitmap helpers decode an image from HTTP or a local file and yield null
 * when that fails.
 */
package com.yy.pushsvc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.yy.pushsvc.util.PushLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PushNotificationCreator {
	/**
	 * Serves only as the id half of the tag-plus-id pair in sendNotificationToOpenURL, where the
	 * timestamp tag is what tells notifications apart.
	 */
	private static final int NOTIFICATION_FLAG = 5;
	/**
	 * Starts at 1 and grows by one after each post in the first three send methods, so a new
	 * notification neither replaces an earlier one nor, under FLAG_UPDATE_CURRENT, overwrites the
	 * extras of its pending intent.
	 */
	private int mMessageNotificationID = 1;
	private Context mContext = null;

	public PushNotificationCreator(Context context) {
		mContext = context;
	}

	/**
	 * Connects, then decodes the response body as it streams; an IOException is printed and null
	 * returned, and decodeStream also gives null for data that is not an image. The call blocks on
	 * network I/O.
	 */
	private Bitmap getBitmapFromHttpURL(String strURL) {
		Bitmap bmp = null;
		try {
			URL url = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bmp = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}

	/**
	 * Null is returned when the file does not exist or cannot be decoded; every exception is
	 * swallowed.
	 */
	public Bitmap getBitmapFromLocalPath(String pathString) {
		Bitmap bmp = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bmp = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}

		return bmp;
	}

	/**
	 * The real-intent extra is stored as null, so the tapped notification hands RemoteService only
	 * the extra intent and payload; unlike the other variants this one sets the post time and logs
	 * the call.
	 */
	public void sendNotificationOnly(String ticker, String contentTitle, String contentText, byte[] payload,
			Intent extraIntentMsg) {
		PushLog.inst().log("PushNotificationSender.sendNotificationOnly");

		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent realIntent = null;
		Intent intent = new Intent(mContext, RemoteService.class);
		intent.putExtra("PushNotificationRealIntent", realIntent);
		intent.putExtra("PushNotificationExtraIntent", extraIntentMsg);
		intent.putExtra("NotificationPayload", payload);

		Notification.Builder mNotifyBuilder = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentTitle(contentTitle)
				.setContentText(contentText)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentIntent(PendingIntent.getService(mContext, mMessageNotificationID,intent,   
			            PendingIntent.FLAG_UPDATE_CURRENT));
		// getNotification is the older name for build(), used by the two methods below as well.
		android.app.Notification notify2 = mNotifyBuilder.getNotification();

		notify2.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
		// Assigning rather than OR-ing replaces any defaults with sound alone.
		notify2.defaults = android.app.Notification.DEFAULT_SOUND;

		notificationManager.notify(mMessageNotificationID, notify2);
		mMessageNotificationID++;
	}

	/**
	 * Targets the explicit component pkg/cls; the payload goes into the real intent only when
	 * non-null but is always put on the outer service intent.
	 */
	public void sendNotificationToStartActivity(String ticker,
			String contentTitle, String contentText, String pkg,
			String cls, byte[] payload, Intent extraIntentMsg) {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent realIntent = new Intent();
		realIntent.setComponent(new ComponentName(pkg, cls));
		if (payload != null) {
			realIntent.putExtra("NotificationPayload", payload);
		}
		// An activity started from a non-activity context, such as a service, needs a new task.
		realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        
		Intent intent = new Intent(mContext, RemoteService.class);
		intent.putExtra("PushNotificationRealIntent", realIntent);
		intent.putExtra("PushNotificationExtraIntent", extraIntentMsg);
		intent.putExtra("NotificationPayload", payload);

		// With request code 3, say, and FLAG_UPDATE_CURRENT, reusing 3 later would rewrite this
		// pending intent's extras; the counter increment after notify keeps codes distinct.
		PendingIntent pendingIntent = PendingIntent.getService(mContext, mMessageNotificationID,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder mNotifyBuilder = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentTitle(contentTitle)
				.setContentText(contentText)
				.setContentIntent(pendingIntent);
		android.app.Notification notify2 = mNotifyBuilder.getNotification();

		notify2.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
		notify2.defaults = android.app.Notification.DEFAULT_SOUND;

		notificationManager.notify(mMessageNotificationID, notify2);
		mMessageNotificationID++;
	}

	/**
	 * Same flow as the component variant, but the target is the package's launcher activity.
	 */
	public void sendNotificationToStartApp(String ticker, String contentTitle,
			String contentText, String pkg, byte[] payload, Intent extraIntentMsg) {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// getLaunchIntentForPackage returns null for a package with no launcher activity, and then
		// no notification is posted.
		Intent realIntent = mContext.getPackageManager()
				.getLaunchIntentForPackage(pkg);
		if (realIntent == null) {
			PushLog.inst().log("PushNotificationCreator.sendNotificationToStartApp no launch intent for " + pkg);
			return;
		}
		if (payload != null) {
			realIntent.putExtra("NotificationPayload", payload);
		}
		// Added after the payload so the launch intent carries both before it is wrapped.
		realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent intent = new Intent(mContext, RemoteService.class);
		intent.putExtra("PushNotificationRealIntent", realIntent);
		intent.putExtra("PushNotificationExtraIntent", extraIntentMsg);
		intent.putExtra("NotificationPayload", payload);

		PendingIntent pendingIntent = PendingIntent.getService(mContext, mMessageNotificationID,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder mNotifyBuilder = new Notification.Builder(mContext)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentTitle(contentTitle)
				.setContentText(contentText)
				.setContentIntent(pendingIntent);
		android.app.Notification notify2 = mNotifyBuilder.getNotification();

		notify2.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
		notify2.defaults = android.app.Notification.DEFAULT_SOUND;

		notificationManager.notify(mMessageNotificationID, notify2);
		mMessageNotificationID++;

	}

	/**
	 * Leaves mMessageNotificationID untouched; the notification is keyed by the current time as
	 * tag with fixed id 5, and the pending intent by that time cast to int.
	 */
	public void sendNotificationToOpenURL(String HttpURL, String ticker,
			String contentTitle, String contentText, byte[] payload, Intent extraIntentMsg) {
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification.Builder mNotifyBuilder = new Notification.Builder(mContext)
				.setAutoCancel(true).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(ticker).setContentTitle(contentTitle)
				.setContentText(contentText);

		Intent realIntent = new Intent(Intent.ACTION_VIEW);
		realIntent.setData(Uri.parse(HttpURL));
		realIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		Intent intent = new Intent(mContext, RemoteService.class);
		intent.putExtra("PushNotificationRealIntent", realIntent);
		intent.putExtra("PushNotificationExtraIntent", extraIntentMsg);
		intent.putExtra("NotificationPayload", payload);
		// The cast keeps only the low 32 bits of the millisecond clock, so the request code may be
		// negative.
		PendingIntent pending = PendingIntent.getService(mContext, (int) System.currentTimeMillis(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mNotifyBuilder.setContentIntent(pending);

		notificationManager.notify(String.valueOf(System
				.currentTimeMillis()), NOTIFICATION_FLAG, mNotifyBuilder
				.build());

	}



}
