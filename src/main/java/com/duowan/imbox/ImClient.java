/*
 * Static facade that an Android app calls to drive the instant-messaging client: login queries,
 * one-to-one, group, public-account and chat-room messaging, live barrage messages, and locally
 * stored bar notify messages. init must run first, because it stores the Application and the
 * ModelManager in static fields that most other methods read, and those fields stay null until
 * then. Most operations are handed to TaskExecutor's pool thread and delegate to a model fetched
 * from ModelManager or to an ImDBManager DAO. Results usually come back through an ImCallback,
 * often via callbackInUI, while a Future carries the same value. Chat-room join and quit post
 * WupMaster packets and start or stop HeartbeatModel's room heartbeat.
 */
package com.duowan.imbox;

import MDW.JoinChatRoomRsp;
import MDW.UserId;
import MDW.UserProfile;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.duowan.imbox.core.ImService;
import com.duowan.imbox.db.BarNotifyMessage;
import com.duowan.imbox.db.GroupMessage;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.LiveBarrageMessage;
import com.duowan.imbox.db.PublicMessage;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.gen.Comm.LocationInfo;
import com.duowan.imbox.gen.Comm.ServerControlFlag;
import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.model.GroupModel;
import com.duowan.imbox.model.HeartbeatModel;
import com.duowan.imbox.model.LoginModel;
import com.duowan.imbox.model.MessageModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.imbox.wup.WupCallback;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProJoinChatRoom;
import com.duowan.imbox.wup.proto.ProQuitChatRoom;
import com.duowan.imbox.lorlator.SimpleLoginModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class ImClient {

	// appid
	public static final String APP_ID = "YOUR_APP_ID";

	private static final boolean UDB_DEBUG = false;
	private static final String UDB_DEBUG_IP = "203.0.113.10";
	private static final int UDB_DEBUG_PORT = 443;

	/**
	 * Master switch: only when true does init read the debug flag from preferences, and only then
	 * does setDebug change anything; otherwise debug is forced to false.
	 */
	public static boolean DEBUG = false;

	// 应用上下文
	private static Application context;

	/**
	 * Assigned in init; any method that calls modelManager.get throws NullPointerException if it
	 * is used before init.
	 */
	private static ModelManager modelManager;
	/**
	 * Effective debug state returned by isDebug; it starts true and init overwrites it, so isDebug
	 * reports true only until init runs or when DEBUG allows it.
	 */
	private static boolean debug = true;

	/**
	 * IM回调接口(typeGeneric)
	 * 
	 */
	public static interface ImCallback<T> {
		/**
		 * Single-result callback; depending on the method it is invoked on the UI thread through
		 * TaskExecutor.callbackInUI or directly on the worker or response thread.
		 */
		public void onCallback(T passObj);
	}

	/**
	 * IM回调接口(typeGeneric)
	 * 
	 */
	public static interface ImCallback2<T1, T2> {
		/**
		 * Two-value callback; joinChatRoom passes a success flag plus a server or error message
		 * that may be null.
		 */
		public void onCallback(T1 passObj1, T2 passObj2);
	}

	/**
	 * 位置提供者，由外部实现
	 */
	public static interface LocationProvider {
		/**
		 * 获取当前地理位置
		 * 
		 * @return 当前位置
		 */
		public LocationInfo getLocation();
	}

	/**
	 * Must be called once before any other method, with the Application, which is later used for
	 * starting the service and the registration activity.
	 */
	public static void init(Application context) {
		ImClient.context = context;
		// Preferences are initialised first because the debug flag below is read from them.
		ImPreferences.init(context);

		// 只有DEBUG 版本才可以这样做
		if (DEBUG) {
			// With DEBUG set, the choice persisted by setDebug survives restarts.
			debug = ImPreferences.isDebug();
		} else {
			debug = false;
		}

		BoxLog.setLevel(BoxLog.Level.VERBOSE, BoxLog.Level.WARN, BoxLog.Level.INFO);

		// start ImService
		Intent service = new Intent(context, ImService.class);
		context.startService(service);

		// init ModelManager
		modelManager = ModelManager.getInstance();
		// Stores the singleton in the static field that the rest of this class reads through
		// modelManager.get.
		modelManager.init();

		// initialize user client
		UserClient.init(context);

		// initialize group client
		GroupClient.init(context);
	}

	/**
	 * Silently ignored unless DEBUG is true; otherwise the preference and the in-memory flag are
	 * updated together, so isDebug and the next init agree.
	 */
	public static void setDebug(boolean debug) {
		if (DEBUG) {
			ImPreferences.setDebug(debug);
			ImClient.debug = debug;
		}
	}

	public static boolean isDebug() {
		return debug;
	}
	
	public static Application getApplicationContext() {
		return context;
	}

	public static void register() {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("https://reg.example/reg/wap/reg4Wap.do?appid=YOUR_APP_ID&mode=wap&action=3"));
			intent = Intent.createChooser(intent, null);
			// NEW_TASK is needed because the stored context is an Application, not an Activity,
			// and Android refuses activity starts from non-Activity contexts without it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure, such as no activity able to handle the view intent, is only logged; the
			// caller gets no signal.
			BoxLog.e(ImClient.class, "跳转注册页面失败");
		}
	}

	/**
	 * 注销登录账户
	 */
	public static Future<Boolean> logout(final ImCallback<Boolean> callback) {
		return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Runs on the pool thread; the UI callback receives the same boolean that the
				// Future returns.
				boolean result = modelManager.get(SimpleLoginModel.class).logout();

				TaskExecutor.callbackInUI(callback, result);

				return result;
			}
		});
	}

	/**
	 * 获得用户Y帐号ID
	 * 
	 * @return Y帐号ID
	 */
	public static long getYYuid() {
		return modelManager.get(SimpleLoginModel.class).getYYuid();
	}

	/**
	 * 是否已经有用户登录
	 * 
	 * @return true 已经有用户登录，否则为false
	 */
	public static boolean isLogin() {
		// A user counts as logged in only while the uid is positive, so 0 or a negative uid means
		// logged out.
		return getYYuid() > 0;
	}

	/**
	 * Alias of isLogin with the identical result.
	 */
	public static boolean isLoggedIn() {
		return isLogin();
	}

	/**
	 * 获取当前登录状态
	 * 
	 * @return 当前登陆状态
	 */
	public static LoginModel.LoginState getLoginState() {
		return modelManager.get(SimpleLoginModel.class).getLoginState();
	}

	/**
	 * 获取登录用户主页信息
	 */
	public static UserProfile getUserProfile() {
		return modelManager.get(SimpleLoginModel.class).getUserProfile();
	}

	/**
	 * 获得登录用户的ID信息
	 */
	public static UserId getUserId() {
		return modelManager.get(SimpleLoginModel.class).getUserId();
	}

	/**
	 * 获得指定用户的ID信息
	 */
	public static UserId getUserId(long yyuid) {
		return modelManager.get(SimpleLoginModel.class).getUserId(yyuid);
	}

	/**
	 * 获取登录用户一些基本信息如头像、昵称、vip等级信息等
	 */
	public static BaseInfo getBaseInfo() {
		UserProfile profile = getUserProfile();
		if (profile == null) {
			return null;
		}

		BaseInfo baseInfo = null;

		// Any exception while copying, such as a null tUserBase, yields null rather than a partly
		// filled BaseInfo.
		try {
			baseInfo = new BaseInfo();
			baseInfo.id = profile.tUserBase.yyuid;
			baseInfo.icon = profile.tUserBase.sIconUrl;
			baseInfo.name = profile.tUserBase.sNickName;
			baseInfo.authType = profile.tUserBase.iAuthType;
			baseInfo.authIconUrl = profile.tUserBase.sAuthIconUrl;

			baseInfo.level = profile.tUserBase.iLevel;
			baseInfo.frameIconUrl = profile.tUserBase.sFrameIconUrl;
			baseInfo.vipLevel = profile.tUserBase.iVipLevel;
		} catch (Exception e) {
			baseInfo = null;
		}

		return baseInfo;
	}

	/**
	 * 获取上次用户登录信息
	 * 
	 * @return profile 用户最后一次成功登录的用户信息
	 */
	public static UserProfile getLastLoginUser() {
		// Read from ImPreferences, not from SimpleLoginModel as getUserProfile is.
		return ImPreferences.getLastLoginUser();
	}

	public static String getLoginAccountName(long yyuid) {
		return ImPreferences.getLoginAccountName(yyuid);
	}

	/**
	 * 一对一私聊发送消息
	 * 
	 * @param receiverId
	 *            接收者Y账号ID
	 * @param content
	 *            传送消息的内容
	 */
	public static void sendSingleMessage(final long receiverId, final MessageContent content) {
		// Fire-and-forget: the send runs on a pool thread and no result or Future is handed back
		// to the caller.
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).sendSingleMessage(receiverId, content);						
			}
		});
	}

	/**
	 * 模拟发送一条一对一聊天消息
	 * 
	 * @param receiverId
	 *            接收者Y账号ID
	 * @param content
	 *            内容
	 */
	public static void simulateSendSingleMessage(final long receiverId, final MessageContent content) {
		// Same pool-thread, no-result pattern as sendSingleMessage, but calls the model's simulate
		// variant.
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).simulateSendSingleMessage(receiverId, content);						
			}
		});
	}

	/**
	 * 重新发送上次发消息失败的消息(一对一消息)
	 */
	public static void resendSingleMessage(final long requestId) {
		// requestId identifies the earlier failed send to retry.
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).resendSingleMessage(requestId);						
			}
		});
	}

	/**
	 * 群发消息
	 * 
	 * @param groupId
	 *            接收的群ID
	 * @param content
	 *            传送消息的内容
	 */
	public static void sendGroupMessage(final long groupId, final MessageContent content) {
		// Same fire-and-forget pattern as the one-to-one send, addressed to a group id.
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).sendGroupMessage(groupId, content);						
			}
		});
	}

	/**
	 * 重新发送上次发消息失败的消息(群消息)
	 */
	public static void resendGroupMessage(final long requestId) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).resendGroupMessage(requestId);						
			}
		});
	}

	/**
	 * 模拟发送一条群聊聊天消息
	 * 
	 * @param groupId
	 *            群ID
	 * @param content
	 *            内容
	 */
	public static void simulateSendGroupMessage(final long groupId, final MessageContent content) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).simulateSendGroupMessage(groupId, content);						
			}
		});
	}

	/**
	 * 获取聊天记录
	 * 
	 * @param remoteId
	 *            记录所属的对方yyuid
	 * @param endTime
	 *            查询时间
	 * @param count
	 *            查询数目
	 */
	public static Future<List<SingleMessage>> getSingleMessages(final long remoteId, final long endTime, final int count,
			final ImCallback<List<SingleMessage>> callback) {
		return TaskExecutor.runInPoolThread(new Callable<List<SingleMessage>>() {
			@Override
			public List<SingleMessage> call() {
				List<SingleMessage> messages = modelManager.get(MessageModel.class).getSingleMessages(remoteId,
						endTime, count, true);
				// The remote user's profile is looked up once and copied onto each message in the
				// list.
				BaseInfo info = modelManager.get(UserModel.class).getUserBaseInfo(remoteId, false);
				// Enrichment happens only when a profile exists with a non-empty icon; a profile
				// whose icon is missing leaves the auth, level, frame and VIP fields of all
				// messages untouched even if the profile has them.
				if (info != null && !TextUtils.isEmpty(info.icon)) {
					for (SingleMessage msg : messages) {
						msg.setRemoteIcon(info.icon);
						msg.setAuthIconUrl(info.authIconUrl);
						msg.setAuthType(info.authType);
						msg.setLevel(info.level);
						msg.setFrameIconUrl(info.frameIconUrl);
						msg.setVipLevel(info.vipLevel);
					}
				}

				// The callback is posted to the UI thread before the same list is returned through
				// the Future.
				TaskExecutor.callbackInUI(callback, messages);

				return messages;
			}
		});
	}

	/**
	 * 获取群聊记录
	 * 
	 * @param groupId
	 *            群id
	 * @param endTime
	 *            查询时间
	 * @param count
	 *            查询数目
	 */
	public static Future<List<GroupMessage>> getGroupMessages(final long groupId, final long endTime, final int count,
			final ImCallback<List<GroupMessage>> callback) {
		return TaskExecutor.runInPoolThread(new Callable<List<GroupMessage>>() {
			@Override
			public List<GroupMessage> call() {
				List<GroupMessage> messages = modelManager.get(MessageModel.class).getGroupMessages(groupId, endTime,
						count, true);

				GroupModel groupModel = modelManager.get(GroupModel.class);
				UserModel userModel = modelManager.get(UserModel.class);
				// Group info is fetched once; when it is missing, each message gets an empty group
				// icon and name rather than null.
				BaseInfo info = groupModel.getGroupBaseInfo(groupId, false);
				String icon = info == null ? "" : info.icon;
				String name = info == null ? "" : info.name;
				for (GroupMessage msg : messages) {
					msg.setGroupIcon(icon);
					msg.setGroupName(name);
					// Sender info is looked up per message, so ten messages mean ten user lookups;
					// messages whose sender is unknown keep their stored sender fields.
					info = userModel.getUserBaseInfo(msg.getSenderId(), false);
					if (info != null) {
						msg.setSenderName(info.name);
						msg.setSenderIcon(info.icon);
						msg.setAuthIconUrl(info.authIconUrl);
						msg.setAuthType(info.authType);
						msg.setLevel(info.level);
						msg.setFragmeIconUrl(info.frameIconUrl);
						msg.setVipLevel(info.vipLevel);
					}
				}

				TaskExecutor.callbackInUI(callback, messages);

				return messages;
			}
		});
	}

	/**
	 * 获取公共号聊天记录
	 * 
	 * @param publicId
	 *            公共号ID
	 * @param endTime
	 *            查询时间
	 * @param count
	 *            查询数目
	 */
	public static Future<List<PublicMessage>> getPublicMessages(final long publicId, final long endTime,
			final int count, final ImCallback<List<PublicMessage>> callback) {
		return TaskExecutor.runInPoolThread(new Callable<List<PublicMessage>>() {
			@Override
			public List<PublicMessage> call() {
				// Public-account messages are returned without any profile enrichment.
				List<PublicMessage> messages = modelManager.get(MessageModel.class).getPublicMessages(publicId,
						endTime, count, true);

				TaskExecutor.callbackInUI(callback, messages);

				return messages;
			}
		});
	}

	/**
	 * 设置消息为已读（即设置为已阅读）
	 * 
	 * @param chatType
	 *            聊天类型
	 * @param ids
	 *            ids
	 */
	public static Future<Boolean> setChatMessageReaded(final int chatType, final List<Long> ids,
			final ImCallback<Boolean> callback) {
		return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The model's count maps to success when it is zero or more, so marking no rows
				// still reports true and only a negative value reports false.
				boolean result = modelManager.get(MessageModel.class).setChatMessageReaded(chatType, ids) >= 0;

				TaskExecutor.callbackInUI(callback, result);

				return result;
			}
		});
	}

	/**
	 * 设置消息为已读（即设置为已阅读）
	 * 
	 * @param chatType
	 *            聊天类型
	 * @param id
	 *            id
	 */
	public static Future<Boolean> setChatMessageReaded(final int chatType, final long id,
			final ImCallback<Boolean> callback) {
		return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Wraps the single id in a list so both overloads share
				// MessageModel.setChatMessageReaded.
				List<Long> ids = new ArrayList<Long>();
				ids.add(id);

				boolean result = modelManager.get(MessageModel.class).setChatMessageReaded(chatType, ids) >= 0;

				TaskExecutor.callbackInUI(callback, result);

				return result;
			}
		});
	}

	/**
	 * 标记游戏消息为已播放
	 * 
	 * @param chatType
	 *            聊天类型 0: 一对一消息; 1: 群聊消息; 2: 公共号消息; 3: 不做处理
	 * @param id
	 *            id
	 */
	public static Future<Boolean> setGameMessagePlayed(final int chatType, final long id) {
		return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				boolean result = false;
				int ret = -1;
				// Each branch writes this same one-byte attachment onto a fresh entity carrying
				// only the id, then updates that row through the matching DAO.
				byte[] attachment = { 1 };
				if (chatType == 0) {
					SingleMessage message = new SingleMessage();
					message.setId(id);
					message.setAttachment(attachment);
					ret = ImDBManager.getInstance().singleMessageDao().update(message);
				} else if (chatType == 1) {
					GroupMessage message = new GroupMessage();
					message.setId(id);
					message.setAttachment(attachment);
					ret = ImDBManager.getInstance().groupMessageDao().update(message);
				} else if (chatType == 2) {
					PublicMessage message = new PublicMessage();
					message.setId(id);
					message.setAttachment(attachment);
					ret = ImDBManager.getInstance().publicMessageDao().update(message);
				} else if (chatType == 3) {
				}

				// ret stays -1 for chatType 3 or any value outside 0 to 2, so those yield false
				// without a database write; this method takes no callback, so only the Future
				// reports the result.
				result = ret >= 0;

				return result;
			}
		});
	}

	/**
	 * 删除聊天记录
	 * 
	 * @param chatType
	 *            聊天类型
	 * @param targetId
	 *            目标ID
	 * @param id
	 *            要删除的消息ID
	 */
	public static Future<Boolean> deleteChatMessage(final int chatType, final long targetId, final long id,
			final ImCallback<Boolean> callback) {
		return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Same zero-or-more success rule as setChatMessageReaded.
				boolean result = modelManager.get(MessageModel.class).deleteChatMessage(chatType, targetId, id) >= 0;

				TaskExecutor.callbackInUI(callback, result);

				return result;
			}
		});
	}

	/**
	 * 删除聊天
	 * 
	 * @param chatType
	 *            聊天类型
	 * @param targetId
	 *            目标ID
	 */
	public static Future<Boolean> deleteChat(final int chatType, final long targetId,
			final ImCallback<Boolean> callback) {
		return TaskExecutor.runInPoolThread(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Removes the whole conversation with targetId, using the same zero-or-more
				// success rule.
				boolean result = modelManager.get(MessageModel.class).deleteChat(chatType, targetId) >= 0;
				TaskExecutor.callbackInUI(callback, result);
				return result;
			}
		});
	}

	/**
	 * 添加系统消息监听器
	 * 
	 * @param listener
	 *            监听器
	 * @param types
	 *            要监听的消息类型
	 */
	public static void addSystemMessageListener(MessageModel.SystemMessageListener listener, int... types) {
		// types lists the system message types the listener wants; the varargs array is passed to
		// MessageModel as given.
		modelManager.get(MessageModel.class).addSystemMessageListener(listener, types);
	}

	/**
	 * 移除系统消息监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public static void removeSystemMessageListener(MessageModel.SystemMessageListener listener) {
		modelManager.get(MessageModel.class).removeSystemMessageListener(listener);
	}

	/**
	 * 添加系统提示消息监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public static void addSystemNotifyMessageListener(MessageModel.SystemNotifyMessageListener listener) {
		modelManager.get(MessageModel.class).addSystemNotifyMessageListener(listener);
	}

	/**
	 * 设置位置提供者接口
	 * 
	 * @param locationProvider
	 */
	public static void setLocationProvider(LocationProvider locationProvider) {
		// The provider is handed to MessageModel rather than kept in this class.
		modelManager.get(MessageModel.class).setLocationProvider(locationProvider);
	}

	/**
	 * 获取服务器控制
	 */
	public static ServerControlFlag getServerControlFlag() {
		return modelManager.get(SimpleLoginModel.class).getServerControlFlag();
	}

	public static boolean isOpenIncome() {
		return ImPreferences.isOpenIncome();
	}

	/**
	 * 获取服务器定制化资源列表
	 */
	public static ServerCustomResource getServerCustomResource() {
		return ImPreferences.getServerCustomResource();
	}

	/**
	 * 发送聊天室室间普通文字消息
	 * 
	 * @param channelId
	 *            - 频道号
	 * @param message
	 *            - 发送内容
	 */
	public static void sendLiveNormalMessage(final int channelId, final String message) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).sendLiveMessage(channelId, LiveBarrageMessage.BarrageType.NORMAL, message);						
			}
		});
	}

	/**
	 * 发送聊天室赞数信息
	 * 
	 * @param channelId
	 *            - 频道号
	 * @param favorCount
	 *            - 赞数
	 */
	public static void sendLiveFavorMessage(final int channelId, final int favorCount) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				// The favor count travels as a decimal string, e.g. 25 becomes "25", because
				// sendLiveMessage takes a text body.
				modelManager.get(MessageModel.class).sendLiveMessage(channelId, LiveBarrageMessage.BarrageType.FAVOR, String.valueOf(favorCount));						
			}
		});
	}

	/**
	 * 发送进入聊天室消息
	 * 
	 * @param channelId
	 *            - 频道号
	 */
	public static void sendLiveEntryMessage(final int channelId) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				// Entry and follow sends carry an empty body; only the barrage type differs from
				// the other live sends.
				modelManager.get(MessageModel.class).sendLiveMessage(channelId, LiveBarrageMessage.BarrageType.ENTRY, "");						
			}
		});
	}

	/**
	 * 发送关注消息
	 * 
	 * @param channelId
	 *            - 频道号
	 */
	public static void sendLiveFollowMessage(final int channelId) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).sendLiveMessage(channelId, LiveBarrageMessage.BarrageType.FOLLOW, "");						
			}
		});
	}
	
	/**
	 * 聊天室发送消息
	 * 
	 * @param roomId
	 * 			房间Id 			
	 * @param content
	 *            传送消息的内容
	 */
	public static void sendRoomMessage(final long roomId, final MessageContent content) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).sendRoomMessage(roomId, content);
			}
		});
	}

	/**
	 * 重新发聊天室消息
	 */
	public static void resendRoomMessage(final long requestId) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).resendRoomMessage(requestId);
			}
		});
	}

	/**
	 * 模拟发送聊天室聊天消息
	 * 
	 * @param roomId 房间id
	 * @param content
	 *            内容
	 */
	public static void simulateSendRoomMessage(final long roomId, final MessageContent content) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				modelManager.get(MessageModel.class).simulateSendRoomMessage(roomId, content);
			}
		});
	}

	/**
	 * 加入聊天室
	 * 
	 * @param roomId
	 *            - 聊天室ID
	 */
	public static void joinChatRoom(final long roomId, final ImCallback2<Boolean, String> callback) {
		// Kept final so the response handler can read the parsed result and packet code from the
		// same request object once the reply arrives.
		final ProJoinChatRoom proJoinChatRoom = new ProJoinChatRoom(roomId);
		WupMaster.postPacket(new WupCallback() {

			@Override
			public void onResponse(WupCode code) {
				JoinChatRoomRsp rsp = proJoinChatRoom.getHandleResult();
				Integer packetCode = proJoinChatRoom.getResponsePacketCode();
				// A missing packet code or body means no usable reply; only the no-network case
				// gets a message text, and other failures report false with null.
				if (packetCode == null || rsp == null) {
					if (code == WupCode.ERR_NOT_NET) {
						TaskExecutor.callbackInUI(callback, false, "网络挂了");
					} else {
						TaskExecutor.callbackInUI(callback, false, null);
					}

					return;
				}

				// Packet code 0 is success: the room heartbeat is started before the UI callback
				// fires, and any other code reports false with the server's message.
				if (packetCode == 0) {
					modelManager.get(HeartbeatModel.class).startRoomHearbeat(roomId);
					TaskExecutor.callbackInUI(callback, true, rsp.sMessage);
				} else {
					TaskExecutor.callbackInUI(callback, false, rsp.sMessage);
				}
			}
		}, proJoinChatRoom);
	}

	/**
	 * 退出聊天室
	 * 
	 * @param roomId
	 *            - 聊天室ID
	 */
	public static void quitChatRoom(final long roomId, final ImCallback<Boolean> callback) {
		// The heartbeat is stopped first, before the quit request is sent, so it ends regardless
		// of whether quitting succeeds.
		modelManager.get(HeartbeatModel.class).stopRoomHearbeat();
		final ProQuitChatRoom proQuitChantRoom = new ProQuitChatRoom(roomId);
		WupMaster.postPacket(new WupCallback() {

			@Override
			public void onResponse(WupCode code) {
				Boolean res = proQuitChantRoom.getHandleResult();
				if (callback != null) {
					// Unlike joinChatRoom, the callback runs directly on whichever thread delivers
					// the response, not through callbackInUI.
					callback.onCallback(res);
				}
			}
		}, proQuitChantRoom);
	}

	/**
	 * 获取Bar通知消息
	 * 
	 * @param callback
	 *            - 数据回调
	 */
	public static void getBarNotifyMessage(final ImCallback<List<BarNotifyMessage>> callback) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				// Loads all rows with no filter, ordered by descending id.
				List<BarNotifyMessage> barNotifyMessages = ImDBManager.getInstance().barNotifyMessageDao()
						.load(null, null, "id DESC");
				if (callback != null) {
					// Invoked on the pool thread, not the UI thread.
					callback.onCallback(barNotifyMessages);
				}
			}
		});
	}

	/**
	 * 清空Bar通知消息
	 * 
	 * @param callback
	 *            - 数据回调
	 */
	public static void clearBarNotifyMessage(final ImCallback<Boolean> callback) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				// Success means at least one row was removed, so clearing an already empty table
				// reports false.
				boolean result = ImDBManager.getInstance().barNotifyMessageDao().deleteAll() > 0;
				if (callback != null) {
					callback.onCallback(result);
				}
			}
		});
	}

	/**
	 * 设置Bar通知消息结果
	 * 
	 * @param msgId
	 *            - 消息ID
	 * @param result
	 *            - 处理结果
	 * @param callback
	 *            - 数据回调
	 */
	public static void setBarNotifyMessageResult(final long msgId, final int result, final ImCallback<Boolean> callback) {
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				// The entity carries only id and result before it goes to the DAO update.
				BarNotifyMessage message = new BarNotifyMessage();
				message.id = msgId;
				message.result = result;
				// Success requires at least one updated row, e.g. an unknown msgId gives false,
				// which is stricter than the zero-or-more rule used for chat messages.
				boolean ret = ImDBManager.getInstance().barNotifyMessageDao().update(message) > 0;
				if (callback != null) {
					callback.onCallback(ret);
				}
			}
		});
	}

}
