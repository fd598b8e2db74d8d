/*
 * Posts status-bar notifications for chat, public-account and gift messages through one lazily
 * created instance. Each notifyX entry point reduces its message to a name, an id, a sender and a
 * brief text, then calls notifyMsg. notifyMsg keeps one NotificationWrap per type-and-id key,
 * marks that key pending and reschedules a one-second main-looper runnable. showNotification turns
 * every pending wrap into a notification and clears the pending set. The maps are shared between
 * these synchronized methods, and the clear and cancel calls remove wraps so later messages start
 * fresh.
 */
package com.duowan.lolbox.notification;

import MDW.RSGiftRecord;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.imbox.db.GroupMessage;
import com.duowan.imbox.db.PublicMessage;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.db.MsgManager;
import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageUtils;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.BoxImFaceData;
import com.duowan.lolbox.service.PreferenceService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通知中心
 * 
 */
public class NotificationCenter {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static NotificationCenter instance = null;
	private Context mContext = null;
	private NotificationManager notificationManager = null;
	private PreferenceService systemSetting = null;

	// 新闻
	public static final int NEWS_NOTIFICATION_ID = 10000;
	
	// 英雄联盟的游戏上线提醒
	public static final int GAME_ONLINE_NOTIFICATION_ID = 10002;
	
	// 反对新闻的通知
	public static final int AGAINST_NOTIFICATION_ID = 10003;

	// 各部分的Notification
	private Map<String, NotificationWrap> notifications = new HashMap<String, NotificationWrap>();
	// 需要刷新的
	private Set<String> pendingRefreshNotifications = new HashSet<String>();

	private Handler uiHandler = null;

	/**
	 * Instance field initializers run before this body, so faceTextDecoderMapping already exists
	 * although it is declared at the end of the class.
	 */
	private NotificationCenter() {

		mContext = LolBoxApplication.getInstance();
		uiHandler = new Handler(Looper.getMainLooper());
		notificationManager = (NotificationManager) (mContext
				.getSystemService(Context.NOTIFICATION_SERVICE));
		systemSetting = new PreferenceService(mContext);

		int i = 0;
		StringBuilder patternString = new StringBuilder();
		//filter表情
		patternString.append("(");
		// Each DESCS entry is mapped to the DECODED_TEXT entry at the same index and joined into
		// one alternation; for descriptions "a" and "b" the pattern is "(a|b)". Only "{" is
		// escaped before compiling.
		for (; i < BoxImFaceData.DESCS.length; ++i) {
			faceTextDecoderMapping.put(BoxImFaceData.DESCS[i],
					BoxImFaceData.DECODED_TEXT[i]);
			patternString.append(BoxImFaceData.DESCS[i]);
			if (i != BoxImFaceData.DESCS.length - 1) {
				patternString.append("|");
			}
		}
		patternString.append(")");
		faceTextDecoderPattern = Pattern.compile(patternString.toString()
				.replace("{", "\\{"));
	}

	public static NotificationCenter getInstance() {
		if (instance == null) {
			instance = new NotificationCenter();
		}
		return instance;
	}

	/**
	 * Joins the type's string form and the id with a dash, so the same id under two conversation
	 * types gives two separate notifications.
	 */
	private String genKey(ConversationType type, long id) {
		return type+"-"+id;
	}

	public void notifyImMsg(SingleMessage msgText) {
		String fromName = msgText.getRemoteName();
		String senderName = msgText.getRemoteName();
		// Messages with type value 15 are labelled 系统通知 as the sender, while the title keeps the
		// remote name.
		if (msgText.getType().intValue() == 15){
			senderName = "系统通知";
		}
		notifyMsg(fromName, msgText.getRemoteId(), senderName,
				filterText(msgText.getMessage()), ConversationType.SINGLE_CHAT,
				msgText.getTime());
	}

	public void notifyPublicMsg(PublicMessage msgText) {
		String name = msgText.getPublicName();
		notifyMsg(name, msgText.getPublicId(), name,
				filterText(msgText.getMessage()), ConversationType.PUBLIC_ACCOUNT,
				msgText.getTime());
	}

	public void notifyYbMsg(RSGiftRecord giftRecord) {
		String senderName = giftRecord.senderBrief.sNickName;
		// The fixed id 4L puts every gift record under one key and so one notification. The long
		// literal makes the seconds-to-milliseconds product long.
		notifyMsg(senderName, 4L, senderName,
				giftRecord.sSysWord, ConversationType.GIFT,
				giftRecord.iSendTime*1000L);
	}

	public void notifyGroupImMsg(GroupMessage msgText) {
		notifyMsg(msgText.getGroupName(), msgText.getGroupId(),
				msgText.getSenderName(), filterText(msgText.getMessage()),
				ConversationType.GROUP_CHAT, msgText.getTime());
	}

	/**
	 * 清空所有通知栏通知
	 */
	public synchronized void clearAllNotifications() {
		// After this, the next message for any conversation builds a new wrap whose count starts
		// again from 1.
		for (NotificationWrap nw : notifications.values()) {
			if (nw != null)
				notificationManager.cancel(nw.getNotificationId());
		}
		notifications.clear();
	}

	/**
	 * Clears the notification of a conversation known by its message center type (MsgManager.Type:
	 * single chat, group chat or public account) and id.
	 */
	public void cancel(int type, long id) {
		// Type values other than these three are ignored.
		if (type == MsgManager.Type.SINGLE_CHAT) {
			clearNotification(id, ConversationType.SINGLE_CHAT);
		} else if (type == MsgManager.Type.GROUP_CHAT) {
			clearNotification(id, ConversationType.GROUP_CHAT);
		} else if (type == MsgManager.Type.PUBLIC_MSG) {
			clearNotification(id, ConversationType.PUBLIC_ACCOUNT);
		}
	}

	/**
	 * 只清空特定的通知栏通知
	 */
	public synchronized void clearNotification(long fromId,	ConversationType notifyType) {
		String key = genKey(notifyType, fromId);

		NotificationWrap temp = notifications.remove(key);
		if (temp != null) {
			notificationManager.cancel(temp.getNotificationId());
		}
	}
	
	/**
	 * Per-conversation aggregate. name comes from the first message, lastMsg and senderName from
	 * the newest, and notificationCount counts every message since the wrap was created.
	 */
	private class NotificationWrap {
		public ConversationType type;
		public long id;
		public String name;
		public String lastMsg;
		public long time;
		public String senderName;
		public int notificationCount;

		public NotificationWrap(ConversationType type, long id) {
			this.type = type;
			this.id = id;
		}

		@Override
		public int hashCode() {
			// For example, type value 1 and id 100 give 101; getNotificationId reuses this as the
			// Android notification id.
			return (int) (this.type.value + this.id);
		}

		@Override
		public boolean equals(Object o) {
			boolean ok = false;
			if (o == null || !(o instanceof NotificationWrap)) {
				return ok;
			}

			NotificationWrap n = (NotificationWrap) o;
			if (this.type == n.type && this.id == n.id) {
				ok = true;
			}

			return ok;
		}
		
		public int getNotificationId() {
			return hashCode();
		}
	}

	protected synchronized void notifyMsg(final String fromName, final long fromId,
			final String senderName, final String msgText,
			final ConversationType notifyType, final long time) {
		String key = genKey(notifyType, fromId);
		// Marked pending even when the wrap already exists, so the next showNotification run
		// redraws it.
		pendingRefreshNotifications.add(key);

		NotificationWrap nw = notifications.get(key);
		if (nw == null) {
			nw = new NotificationWrap(notifyType, fromId);
			nw.name = fromName;
			nw.senderName = senderName;
			notifications.put(key, nw);
		}
		
		// 只用最新的一条消息更新通知内容
		if(time > nw.time){
			nw.time = time;
			nw.senderName = senderName;
			nw.lastMsg = msgText;
		}
		
		++nw.notificationCount;
		
		// 合并1秒内的多条消息后再刷新通知
		this.uiHandler.removeCallbacks(postNotification);
		this.uiHandler.postDelayed(postNotification, 1000);
	}
	
	protected Runnable postNotification = new Runnable() {

		@Override
		public void run() {
			NotificationCenter.this.showNotification();
		}
	};
	
	private synchronized void showNotification() {
		// Shares the instance lock with notifyMsg, so the map and set are not changed during the
		// loop. When message notifications are off, the pending set is not cleared and the keys
		// wait for a later run.
		if (systemSetting.isMsgNotification()
				&& !pendingRefreshNotifications.isEmpty()) {
			NotificationWrap nw;

			for (String key : pendingRefreshNotifications) {
				nw = notifications.get(key);
				if (nw != null) {
					String contentTitle = nw.name;
					String contentText;
					// A count of 3 gives "[3条]sender：text"; a single message drops the bracketed
					// count.
					if(nw.notificationCount > 1){
						contentText = String.format("[%d条]%s：%s", nw.notificationCount, nw.senderName,
								nw.lastMsg);
					} else {
						contentText = String.format("%s：%s", nw.senderName, nw.lastMsg);
					}
					ConversationType type = nw.type;
					// Tag placeholders are applied for single, public and gift text; group chat
					// text is left as it is.
					if (type == ConversationType.SINGLE_CHAT || type == ConversationType.PUBLIC_ACCOUNT
							|| type == ConversationType.GIFT) {
						contentText = NotificationTextFilter.filter(contentText);
					}
					long id = nw.id;

					Intent notificationIntent = new Intent(
							LolBoxApplication.getInstance(),
							LolBoxMainActivity.class);
					// extra_action tells the main activity which screen to open, and single and
					// group chats also pass the conversation id.
					if (type == ConversationType.SINGLE_CHAT) {
						notificationIntent.putExtra("extra.SINGLE_CHAT_ID", id);
						notificationIntent.putExtra("extra_action", 3);
					} else if (type == ConversationType.PUBLIC_ACCOUNT) {
						notificationIntent.putExtra("extra_action", 5);
					} else if (type == ConversationType.GIFT) {
						notificationIntent.putExtra("extra_action", 6);
					} else if (type == ConversationType.GROUP_CHAT) {
						notificationIntent.putExtra("extra.GROUP_CHAT_ID", id);
						notificationIntent.putExtra("extra_action", 4);
					}

					NotificationCompat.Builder builder = buildNotificationCompat(contentText);
					builder.setContentTitle(contentTitle);
					builder.setContentText(contentText);
					
					// Request code is the notification id, so each notification keeps its own
					// PendingIntent slot and FLAG_CANCEL_CURRENT only replaces its own older intent.
					PendingIntent pendingIntent = PendingIntent.getActivity(
							mContext, nw.getNotificationId(), notificationIntent,
							PendingIntent.FLAG_CANCEL_CURRENT);
					builder.setContentIntent(pendingIntent);
					Notification notification = builder.build();
					// Reusing the same id makes Android replace the conversation's earlier
					// notification rather than add another.
					notify(nw.getNotificationId(), notification);
				}
			}

			pendingRefreshNotifications.clear();
		}
	}

	public void notify(int id, Notification notification) {
		// Without a manager the call does nothing.
		if (notificationManager != null) {
			notificationManager.notify(id, notification);
		}
	}

	/**
	 * Older Notification form: auto-cancel, a blue LED lit for 5000 ms, sound unless muted, and
	 * vibration when enabled.
	 */
	public Notification buildNotification(String tickerText) {
		Notification notification = new Notification(R.drawable.app_logo, tickerText, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		if (!systemSetting.isMute()) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		if (systemSetting.isVibrating()) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		notification.ledARGB = Color.BLUE;
		notification.ledOnMS = 5000;
		return notification;
	}
	
	public NotificationCompat.Builder buildNotificationCompat(String tickerText) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(LolBoxApplication.getInstance());
		// Starts at 0, so unlike buildNotification the default lights are not requested.
		int defaults = 0;
		if (!systemSetting.isMute()) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (systemSetting.isVibrating()) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		Bitmap icon = null;
		// A decode failure is caught, and the large icon is then set to null.
		try {
			icon =BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		builder.setDefaults(defaults)
		       .setTicker(tickerText)
		       .setContentInfo(mContext.getResources().getString(R.string.app_name))
		       .setSmallIcon(R.drawable.app_logo_small)
		       .setLargeIcon(icon)
		       .setAutoCancel(true);
		
		return builder;
	}

	public String filterText(MessageContent original) {
		String result = MessageUtils.getContentBrief(original);

		// 文本消息中的表情描述替换成对应文字
		if (original.getMessageType() == 1) {
			Matcher matcher = faceTextDecoderPattern.matcher(result); 
			StringBuffer decoded = new StringBuffer();
			while (matcher.find()) {
				// The matched text is exactly one DESCS entry, so the lookup finds its decoded
				// text. appendReplacement treats "$" and "\" in that text as group references and
				// escapes.
				matcher.appendReplacement(decoded, faceTextDecoderMapping.get(matcher.group()));
			}

			// Copies the text after the last match; with no matches the brief comes back
			// unchanged.
			matcher.appendTail(decoded);
			result = decoded.toString();
		}

		return result;
	}

	private Map<String, String> faceTextDecoderMapping =
			new HashMap<String, String>();

	private Pattern faceTextDecoderPattern;
}
