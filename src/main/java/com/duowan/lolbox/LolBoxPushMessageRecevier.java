/*
 * Receives push-service broadcasts and turns them into local notifications, stored state and
 * background reports. onReceive branches on the intent action. A MESSAGE payload is parsed as JSON
 * and dispatched by its "type" field to the news, system-message, game-online or "showAgainst"
 * path. A RECEIVE result of "method_bind" saves the returned token, uploads a bind relation for
 * the stored server and player, and reports the channel and user ids on a background task. Each
 * notification path ends in showNotification, which reuses one fixed id, so a new notification
 * replaces the one before it.
 */
package com.duowan.lolbox;

import MDW.SysMsg;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.imbox.model.ModelCenter;
import com.duowan.imbox.model.SysMsgModel;
import com.duowan.imbox.task.BackgroundTaskExecutor;
import com.duowan.imbox.utils.AppTypeUtil;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.wup.WupExecutor;
import com.duowan.imbox.wup.WupTask;
import com.duowan.imbox.wup.tasks.ReportParamsTask;
import com.duowan.lolbox.entity.serializable.Player;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.mobile.util.ThreadExecutor;
import com.duowan.taf.jce.JceInputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 百度云推送消息接收
 */

public class LolBoxPushMessageRecevier extends BroadcastReceiver {

	static String logTag = "lolpushMessageReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
			
		if(intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")){
			
			Bundle extras = intent.getExtras();
			
			// Message payloads arrive as a JSON string under "message_string"; when it is absent,
			// nothing is done for this broadcast.
			String messageString = extras.getString("message_string");
			
			if (messageString != null) {
				try {
					JSONObject json = new JSONObject(messageString);
					// getString throws when "type" is missing; the catch below then drops the
					// whole message.
					String msgType = json.getString("type");
					
					if ("news".equals(msgType) || "news2".equals(msgType)) {
						
						// A missing "appType" targets every app. The message passes when the
						// target is "all", "game", or the current app type's enum name in lower
						// case, so a constant named FOO matches "foo".
						String toAppType = "all";
						if (json.has("appType")) {
							toAppType = json.getString("appType");
						}
						if ("all".equals(toAppType) || "game".equals(toAppType) || AppTypeUtil.getAppType().name().toLowerCase().equals(toAppType)) {
							String title = json.getString("title");
							String des = json.getString("des");
							// The payload time is in seconds; multiplying by 1000L does the math
							// in long, because seconds near 1,500,000,000 times 1000 would
							// overflow an int.
							long dateline = json.getInt("time") * 1000L;
							// Any nonzero "notify" value shows a notification. A missing field
							// throws here, before the recent news is stored.
							boolean notify = json.getInt("notify") != 0;
							
							// The receive time, not the payload time, is stored as the recent-news
							// time and used as the notification timestamp.
							long newsTime = System.currentTimeMillis();
							ModelManager.getInstance().getNewsModel().setRecentNews(title, newsTime);
							if (notify){
								showMessageNotification(title, des, newsTime);
							}
						}
						
					}else if ("transdata".equals(msgType)){
						// The encoded system message is nested at custom_content.content and is
						// decoded off the broadcast thread by handleSysMsg.
						JSONObject data = json.getJSONObject("custom_content");
						// SysMsg
						String contentString = data.getString("content");
						handleSysMsg(contentString);
					} else if("gameOnlineNotify".equals(msgType)){
						//服务器端通知开始游戏
						String title = json.getString("title");
						String des = json.getString("content");
						String serverName = json.getString("serverName");
						String playerName = json.getString("playerName");
						long newsTime = System.currentTimeMillis();
						// The server and player names travel as extras into the main activity when
						// the notification is opened.
						showGameOnlineNotification(title, des, serverName, playerName, newsTime);
					} else if("showAgainst".equals(msgType)){
						String title = json.getString("title");
						String content = json.getString("content");
						
						// This path has its own preference switch. showAgainstNotification also
						// checks the general notification setting, so both must be on.
						if(PreferenceService.getInstance().isAgainstMsgOpen()){
							long newsTime = System.currentTimeMillis();
							showAgainstNotification(title, content, newsTime);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} 
		
		else if(intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")){
			//处理绑定等方法的返回数据
			try{
				
				String method = intent.getStringExtra("method");
				
				//方法返回错误码
				int errorCode = intent.getIntExtra("error_msg", 0);
				// The bytes hold the bind response. That text is saved as the token and is later
				// parsed as JSON by reportChannelBinding. A null array throws, and the catch below
				// swallows it.
				String content = new String(intent.getByteArrayExtra("content"));
				
				if ("method_bind".equals(method)) {
					if (errorCode == 0){
						PreferenceService preferenceService = new PreferenceService(context);
						// 保存token
						preferenceService.setBaiduBindTokent(content);
						
						// The bind relation carries a single player built from the server and
						// player name stored in preferences.
						List<Player> players = new ArrayList<Player>();
						
						Player player = new Player();
						player.serverName = preferenceService.getServerName();
						player.pn = preferenceService.getPlayerName();
						players.add(player);
						ModelManager.getInstance().getPushBindModel().uploadBindRelation(players,content, LolBoxApplication.getInstance().getApiHost());
						
						// reportChannelBinding reads the task result straight after executing it,
						// so it runs on a background executor instead of the receiver's thread.
						BackgroundTaskExecutor.execute(new Runnable() {
							@Override
							public void run() {
								if (!reportChannelBinding(content)) {
									BoxLog.error(this,"向服务端上报百度云推送的 channel_id 和 user_id 失败");
								}
							}
						});
					}
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
		}
	}

	/**
	 * Opens the main activity with extra_action 1. CLEAR_TOP brings an existing instance forward
	 * instead of stacking a new one. Nothing is shown while the message-notification preference is
	 * off.
	 */
	private void showMessageNotification(String title, String des, long time) {
		if(PreferenceService.getInstance().isMsgNotification()){
			Intent intent = new Intent(LolBoxApplication.getInstance(), LolBoxMainActivity.class);
			intent.putExtra("extra_action", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showNotification(title, des, time, intent);
		}
	}
	
	
	/**
	 * Same as the news notification, but with extra_action 2 and the server and player names as
	 * extras.
	 */
	private void showGameOnlineNotification(String title, String des, String serverName, String playerName, long time) {
		if(PreferenceService.getInstance().isMsgNotification()){
			Intent intent = new Intent(LolBoxApplication.getInstance(), LolBoxMainActivity.class);
			intent.putExtra("extra.GAME_ONLINE_SERVER", serverName);
			intent.putExtra("extra.GAME_ONLINE_PLAYER", playerName);
			intent.putExtra("extra_action", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showNotification(title, des, time, intent);
		}
		
	}
	
	/**
	 * Uses extra_action 0. After posting, it reports AgainstNotify=1 with the current time in
	 * milliseconds. A report failure is caught, so the notification stays posted.
	 */
	private void showAgainstNotification(String title, String des, long time) {
		if(PreferenceService.getInstance().isMsgNotification()){
			Intent intent = new Intent(LolBoxApplication.getInstance(), LolBoxMainActivity.class);
			intent.putExtra("extra_action", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			showNotification(title, des, time, intent);
			try{
				Map<String, String> reportParams = new HashMap<String, String>();
				reportParams.put("AgainstNotify", "1");
				reportParams.put("date", "" + System.currentTimeMillis());
				WupExecutor.executeAll(false,null, new WupTask[]{new ReportParamsTask(reportParams)});
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * Runs on a background thread. Null or empty content is ignored. Otherwise the text is
	 * Base64-decoded, read into a SysMsg through a Jce stream, and handed to the model as a
	 * one-element list. Any exception is logged.
	 */
	private void handleSysMsg(final String content){
		ThreadExecutor.executeInBackground(new Runnable() {
			@Override
			public void run() {
				try {
					if(content == null || "".equals(content)){
						return;
					}
					byte[] bytes = Base64.decode(content, Base64.DEFAULT);
					JceInputStream jceInputStream = new JceInputStream(bytes);
					final SysMsg sysMsg = new SysMsg();
					sysMsg.readFrom(jceInputStream);
					// A message id of zero or less is treated as invalid and discarded before it
					// reaches the model.
					if(sysMsg == null || sysMsg.lMsgId <= 0){
						return;
					}
					
					List<SysMsg> sysMsgList = new ArrayList<SysMsg>();
					sysMsgList.add(sysMsg);
					
					
					ModelCenter.getInstance().getModel(SysMsgModel.class).onReceiveSysMsgs(sysMsgList);
					
				} catch (Exception e) {
					DWLogPrint.error("接收百度推送异常："+e);
				}

			}
			
		});
	}

	/**
	 * Expects response_params.channel_id and user_id in the bind response and sends them as "cid"
	 * and "uid". It returns true only when the task result is 0. A null or nonzero result, or any
	 * parse exception, gives false.
	 */
	private boolean reportChannelBinding(String response){

		try {
			JSONObject jo = new JSONObject(response);

			JSONObject responseJo = jo.getJSONObject("response_params");
			String channelId = responseJo.getString("channel_id");
			String userId = responseJo.getString("user_id");
			Map<String, String> reportParams = new HashMap<String, String>();
			reportParams.put("cid", channelId);
			reportParams.put("uid", userId);
			ReportParamsTask task = new ReportParamsTask(reportParams);
			WupExecutor.execute(task);//把百度推送相关的参数上报给服务器端

			Integer result = task.getResult();
			if(result != null && result.intValue() == 0){
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	/**
	 * 发送Notification
	 * 
	 */
	public void showNotification(String title, String content, long time,Intent intent) {

		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager notificationManager = (NotificationManager) LolBoxApplication.getInstance().getSystemService(ns);

		// Cancelling and re-posting the same id 10000 makes each push replace the previous
		// notification instead of adding another.
		notificationManager.cancel(10000);
		
		NotificationCompat.Builder builder = new NotificationCompat.Builder(LolBoxApplication.getInstance());
		builder.setSmallIcon(LolBoxApplication.getInstance().getApplicationInfo().icon);
		builder.setContentTitle(title);
		builder.setContentText(content);
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent. Its extras are overwritten with the newest intent's, so the extra_action
		// always matches the latest notification.
		builder.setContentIntent(PendingIntent.getActivity(LolBoxApplication.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		Notification notification = builder.build();
		notification.when = time;
		
		notificationManager.notify(10000, notification);
	}
}
