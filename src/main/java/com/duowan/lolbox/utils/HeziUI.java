/*
 * Sends user lookup requests (nearby users, search by id, search by game info) to the MDW service
 * and keeps small per-account settings on the device. Each public request method fills a UniPacket
 * with a function name and its parameters, and postData hands it to an MdwRequest whose callbacks
 * run on the UI thread. The listener is a RequstListenser: its base methods turn a missing
 * connection or a failed request into NETWORK_ERROR or UNKNOWN_ERROR, and each request overrides
 * handleData to decode its own reply into a HeziUICallback. The settings methods share one static
 * SharedPreferences file and one editor, keying most values by account id through getKey and
 * storing byte arrays as Base64 text.
 */
package com.duowan.lolbox.utils;

import MDW.PlayerInfo;
import MDW.UserCondiction;
import MDW.UserId;
import MDW.UserProfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.MdwRequest;
import com.duowan.lolbox.net.Request;
import com.duowan.mobile.utils.YLog;

import java.util.ArrayList;

/**
 * <pre> 
 * class: HeziUI
 * description: 处理猴子UI逻辑，比如访问配置，读写sharedpreference
 * </pre>
 */
public class HeziUI {
	
	public static final int UNKNOWN_ERROR = -101;// 未知错误
	public static final int NETWORK_ERROR = -100;// 网络异常
	public static final int LOC_ERROR = -2;// 定位异常
	public static final int WAIT_VERIFY = 1;// 等待验证
	public static final int REACH_FRIEND_LIMIT = 4;// 猴子好友已达到上限
	public static final int ALREADY_FRIENDS = 2;//已经是好友关系
	public static final int IS_MYSELF = 3;//搜索到的是自己
	/**
	 * NOT_FRIENDS, WAIT_VERIFY and NOT_UPDATE all equal 1, so a code of 1 can only be read against
	 * the request that returned it.
	 */
	public static final int NOT_FRIENDS = 1;//不是好友关系
	
	public static final int NOT_UPDATE = 1;// 不需要更新
	
	public final static int FAIL = -1;
	/**
	 * The request handlers treat only SUCCESS (0) as a good reply; other values become FAIL, or
	 * are passed through unchanged by the base handleData.
	 */
	public final static int SUCCESS = 0;
	
	/**
	 * 配置存储用
	 */
	private static SharedPreferences preferences = LolBoxApplication.getInstance()
			.getSharedPreferences("lolboxfriendmodel", Context.MODE_PRIVATE);
	
	/**
	 * One editor is shared by every setter, and each setter commits right after its put, so each
	 * write reaches disk before the setter returns.
	 */
	private static SharedPreferences.Editor editor = preferences.edit();

	/**
	 * Wraps the packet in an MdwRequest and sends it; the listener is asked to run on the UI
	 * thread, so HeziUICallback implementations can update views directly.
	 */
	private static void postData(UniPacket packet,
			RequstListenser requstListener) {
		MdwRequest request = new MdwRequest(packet);
		request.setCacheType(1);
		// 回调在UI线程
		request.setIsCallBackInUiThread(true);
		request.setRequestCallBack(requstListener, true);
		request.postItSelf();
	}

	/**
	 * 获取附近玩家
	 * 
	 * @param userId
	 * @param condiction
	 * @param callback
	 */
	public static void getNearbyUser(UserId userId, UserCondiction condiction,
			final HeziUICallback<ArrayList<UserProfile>> callback) {
		// The packet carries the caller's id as tId and the filter as tCondiction; the reply is
		// read back under vUser.
		UniPacket packet = MdwRequest.obtainPacket();
		packet.setFuncName("getNearbyUser");
		packet.put("tId", userId);
		packet.put("tCondiction", condiction);

		postData(packet, new RequstListenser(callback) {

			@Override
			public void handleData(Request request, Object respObj,
					boolean isCache) {
				try {
					UniPacket rsq = (UniPacket) respObj;
					// The result code read from the reply picks the branch: 0 decodes the list,
					// and any other value reports FAIL with null data.
					final int code = rsq.get("");
					if (code == SUCCESS) {
						ArrayList<UserProfile> data0 = new ArrayList<UserProfile>();
						// A one-element list holding an empty UserProfile is passed to getByClass
						// as the template that tells it how to decode vUser.
						data0.add(new UserProfile());
						ArrayList<UserProfile> data = rsq.getByClass("vUser",
								data0);
						if (callback != null) {
							callback.onResponse(SUCCESS, data);
						}
					} else {
						if (callback != null) {
							callback.onResponse(FAIL, null);
						}
					}
				} catch (Exception e) {
					// A decoding failure, such as a reply that is not a UniPacket, is reported to
					// the caller as FAIL and then logged.
					if (callback != null) {
						callback.onResponse(FAIL, null);
					}
					YLog.error(this, e);
				}

			}
		});
	}

	/**
	 * 搜索特定的用户
	 * 
	 * @param userId
	 * @param searchId
	 * @param callback
	 */
	public static void searchUserById(UserId userId, String searchId,
			final HeziUICallback<UserProfile> callback) {
		// A request is sent only for a non-null id with a positive yyuid; otherwise the method
		// returns without sending anything and the callback is not called.
		if (cheackUserId(userId)) {
			UniPacket packet = MdwRequest.obtainPacket();
			packet.setFuncName("searchUserById");
			packet.put("tId", userId);
			packet.put("sSearchId", searchId);
			postData(packet, new RequstListenser(callback) {
				@Override
				public void handleData(Request request, Object respObj,
						boolean isCache) {
					try {
						UniPacket rsq = (UniPacket) respObj;
						final int code = rsq.get("");
						if (code == SUCCESS) {
							// An empty UserProfile is the decode template for the tUser entry.
							UserProfile data0 = new UserProfile();
							UserProfile data = rsq.getByClass(
									"tUser", data0);
							if (callback != null) {
								callback.onResponse(SUCCESS, data);
							}
						} else {
							if (callback != null) {
								callback.onResponse(FAIL, null);
							}
						}
					} catch (Exception e) {
						YLog.error(this, e);
					}
				}
			});
		}
	}

	/**
	 * 根据游戏属性搜索用户
	 * 
	 * @param userId
	 * @param playerInfo
	 * @param callback
	 */
	public static void searchUserByGame(UserId userId,
			PlayerInfo playerInfo, final HeziUICallback<UserProfile> callback) {
		// No id check is made here, unlike searchUserById, so a null or zero id is still sent.
		UniPacket packet = MdwRequest.obtainPacket();
		packet.setFuncName("searchUserByGame");
		packet.put("tId", userId);
		packet.put("tPlayerInfo", playerInfo);
		postData(packet, new RequstListenser(callback) {
			@Override
			public void handleData(Request request, Object respObj,
					boolean isCache) {
				try {
					UniPacket rsq = (UniPacket) respObj;
					final int code = rsq.get("");
					if (code == SUCCESS) {
						UserProfile data0 = new UserProfile();
						UserProfile data = rsq.getByClass("tUser",
								data0);
						if (callback != null) {
							callback.onResponse(SUCCESS, data);
						}
					} else {
						if (callback != null) {
							callback.onResponse(FAIL, null);
						}
					}
				} catch (Exception e) {
					YLog.error(this, e);

				}
			}
		});
	}

	/**
	 * Prefixes a key with the account id so each account keeps its own values, e.g. yyuid 12345
	 * and latest_sys_msg_id give 12345_latest_sys_msg_id.
	 */
	private static String getKey(long yyuid, String key) {
		return yyuid + "_" + key;
	}

	private static String getIMEI() {
		TelephonyManager tm = (TelephonyManager) LolBoxApplication.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiString = tm.getDeviceId();
		return imeiString;
	}

	public static void setLatestSysMsgId(long myYyuid, long sysMsgId) {
		editor.putLong(getKey(myYyuid, "latest_sys_msg_id"), sysMsgId);
		editor.commit();
	}

	public static long getLatestSysMsgId(long myYyuid) {
		// Returns 0 when nothing was stored for that account.
		return preferences.getLong(getKey(myYyuid, "latest_sys_msg_id"), 0);
	}

	public static void setLatestVersionMd5(long myYyuid, String md5) {
		editor.putString(getKey(myYyuid, "latest_version_md5"), md5);
		editor.commit();
	}

	public static String getLatestVersionMd5(long myYyuid) {
		// Returns an empty string when nothing was stored for that account.
		return preferences.getString(getKey(myYyuid, "latest_version_md5"), "");
	}

	public static void setLatestGetTime(long myYyuid, int getTime) {
		editor.putInt(getKey(myYyuid, "latest_get_time"), getTime);
		editor.commit();
	}

	public static int getLatestGetTime(long myYyuid) {
		return preferences.getInt(getKey(myYyuid, "latest_get_time"), 0);
	}

	/**
	 * 设置guid
	 * 
	 * @param guid
	 */
	public static void setGuid(byte[] guid) {
		// A null guid is ignored, so the stored value stays in place. The guid goes under a fixed
		// key rather than through getKey, so all accounts share it.
		if (guid != null) {
			setByteToSharePreferences("guid", guid);
		}
	}

	/**
	 * 获取guid
	 * 
	 * @return
	 */
	public static byte[] getGuid() {
		// Returns null when no guid was stored or its text cannot be Base64-decoded.
		return getByteFromSharePreferences("guid");
	}

	private static boolean cheackUserId(UserId tId) {
		return tId != null && tId.yyuid > 0;
	}

	/**
	 * Base listener for every request: it holds the caller's HeziUICallback and supplies the
	 * shared failure handling, while the request methods subclass it anonymously to decode their
	 * own replies. The constructor is private, so only HeziUI creates instances.
	 */
	public static class RequstListenser implements IRequstListenser {
		private HeziUICallback listener;

		private RequstListenser(HeziUICallback listener) {
			this.listener = listener;
		}

		@Override
		public void finish(Request request) {

		}

		@Override
		public boolean isRecycle() {
			return false;
		}

		@Override
		public void notNetConnection(Request request) {
			// No connection is reported as NETWORK_ERROR (-100) with null data.
			if (listener != null) {
				listener.onResponse(NETWORK_ERROR, null);
			}
			YLog.error(this, "网络连接异常");
		}

		@Override
		public void error(Request request) {
			// Any other request failure is reported as UNKNOWN_ERROR (-101) with null data.
			if (listener != null) {
				listener.onResponse(UNKNOWN_ERROR, null);
			}
			YLog.error(this, "未知错误");
		}

		@Override
		public void handleData(Request request, Object respObj, boolean isCache) {
			// Fallback reply handling that decodes no data: a null packet becomes FAIL, otherwise
			// the server's code is passed through as is, and the callback always gets null data.
			try {
				UniPacket rsq = (UniPacket) respObj;
				int result;
				if (rsq==null) {
					result = FAIL;
				}else {
					result = rsq.get("");
				}
				YLog.debug(this, "网络请求返回码：" + result);
				if (listener != null) {
					listener.onResponse(result, null);
				}
			} catch (Exception e) {
				YLog.error(this, e);
			}
		}
	}

	public interface HeziUICallback<T> {
		/**
		 * 
		 * @param code
		 *            返回码
		 * @param data
		 *            数据对象 没有则为null
		 */
		public void onResponse(int code, T data);
	}

	private static byte[] getByteFromSharePreferences(String key) {
		byte[] data = null;
		try {
			// A missing key gives null; text that is not valid Base64 makes decode throw, which is
			// logged and also yields null.
			String encodeStr = preferences.getString(key, null);
			if (encodeStr != null) {
				data = Base64.decode(encodeStr, Base64.DEFAULT);
			}
		} catch (Exception e) {
			YLog.error(HeziUI.class, e);
		}
		return data;
	}

	private static void setByteToSharePreferences(String key, byte[] data) {
		try {
			// Bytes are stored as Base64 text because SharedPreferences has no byte-array type;
			// put and commit run together so the value is on disk when this returns.
			String encodeStr = Base64.encodeToString(data, Base64.DEFAULT);
			editor.putString(key, encodeStr).commit();
		} catch (Exception e) {
			YLog.error(HeziUI.class, e);
		}
	}

}
