/*
 * Keeps the signed-in account's state for the app. It follows the YY login service through an
 * event listener, builds the account's `UserId` when YY login succeeds, then sends a "hezi" login
 * packet. After that it fetches the profile and role list over WUP. Profile parts (base info,
 * current role, settings, role list, menu mode) live in fields and are also cached as JSON in
 * SharedPreferences, so `init` can restore them after a restart. Each local save sets a persisted
 * need-to-commit flag so that `commitPendingData` can resend it. `init` must run before any other
 * call, because the preferences, editor and login service stay null until then.
 */
package com.duowan.lolbox.model;

import MDW.EPluginMenu;
import MDW.LoginReq;
import MDW.LoginRsp;
import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserId;
import MDW.UserProfile;
import MDW.UserSeting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.config.BoxInfo;
import com.duowan.lolbox.heziui.GuidHelper;
import com.duowan.lolbox.net.WupRequest;
import com.duowan.lolbox.utils.DebugLog;
import com.duowan.mobile.im.core.ImManager;
import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.login.AccountType;
import com.duowan.mobile.login.LoginParams;
import com.duowan.mobile.model.LoginInfo;
import com.duowan.mobile.parser.BaseNativeParser$UserStateDetail;
import com.duowan.mobile.parser.LoginProtoParser$ImageCodeReq;
import com.duowan.mobile.parser.LoginProtoParser$LoginAckResult;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventMethod;
import com.duowan.mobile.service.LoginService;
import com.duowan.mobile.service.ServiceEventListener;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.uauth.UAuth;
import com.duowan.mobile.utils.StringCodec;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 用户模型(MODEL)
 */
public class UserModel extends BaseModel {

	/**
	 * Outcome handed to `ModelCallback.onResult`; `fetchForumUserInfo`, for example, reports
	 * `ERROR` with a result of 0 when no account is known.
	 */
	public enum ModelCallBackState {
		SUCCESS, ERROR, NETFAIL, FAIL
	}
	
	/**
	 * YY connection state as tracked by `setLoginState`; `BROKENED` is entered only from
	 * `LOGINED`, in `onBroken`.
	 */
	public enum YYLoginState {
		NULL, // 空状态
		LOGINED, // 登录成功
		BROKENED // 断线
	}

	/**
	 * 最后一条系统消息ID存储文件名
	 */
	private final String lastMsgIdPrefsName = "last_msg_id_sp";
	/**
	 * 用户数据存储文件名
	 */
	private final String userModePrefsName = "user_mode_sp";

	/**
	 * 用户设备唯一标识Key
	 */
	private final String guidKey = "guid";
	/**
	 * 用户信息KEY
	 */
	private final String userIdKey = "user_id";
	/**
	 * 用户基本信息KEY
	 */
	private final String userBaseKey = "user_base";
	/**
	 * 玩家信息Key
	 */
	private final String userPlayerKey = "userplayer";
	/**
	 * 用户设置属性 KEY
	 */
	private final String userSettingKey = "usersetting";
	/**
	 * 角色列表 KEY
	 */
	private final String userPlayerListKey = "userplayer_list";
	/**
	 * 会话列表菜单模式KEY
	 */
	private final String menuTypeKey = "menu_type";

	/**
	 * key:是否需要提交基本信息
	 */
	private final String needCommitBaseKey = "need_to_comnit_base";
	/**
	 * key：是否需要提交角色信息
	 */
	private final String needCommitPlayerKey = "need_to_comnit_player";
	/**
	 * key:是否需要提交用户配置信息
	 */
	private final String needCommitSettingKey = "need_to_comnit_setting";
	/**
	 * key：是否排斥登录
	 */
	private final String avoidLoginKey = "is_avoid_login";
	/**
	 * key：账号是否完成登录
	 */
	private final String accountCompleteKey = "is_account_complete";
	public boolean enabled;
	/**
	 * 上下文环境
	 */
	Context context;
	/**
	 * 用户数据缓存
	 */
	private SharedPreferences prefs;
	/**
	 * 最后一条系统消息ID存储器
	 */
	private SharedPreferences lastMsgIdPrefs;
	/**
	 * One editor shared by every writer in this class; each put is followed by `commit()`, so
	 * every change is written to disk synchronously before the call returns.
	 */
	private SharedPreferences.Editor prefsEditor;
	/**
	 * 客户端登录服务
	 */
	private LoginService loginService;
	/**
	 * 登录回复
	 */
	LoginRsp loginRsp;
	/**
	 * 用户账户
	 */
	UserId userId;
	/**
	 * 用户基本信息
	 */
	UserBase userBase;
	/**
	 * 当前登录玩家信息
	 */
	PlayerInfo playerInfo;
	/**
	 * 用户配置数据
	 */
	UserSeting userSetting;

	/**
	 * 已登录角色列表
	 */
	List playerInfoList;
	/**
	 * YY登录状态
	 */
	YYLoginState loginState;
	/**
	 * 用户登录态
	 */
	boolean loggedIn;
	/**
	 * 是否有重新登录过了
	 */
	boolean reloginDone;
	/**
	 * 登录开始时登录信息是否有效
	 */
	boolean passwordValidAtLogin;
	/**
	 * 上次登录开始时间, 用于统计登录耗时
	 */
	long loginStartTime;

	/**
	 * Leaves the context, preferences, editor and login service null; `init(Context)` must fill
	 * them before any login or save call, or those calls will hit null references.
	 */
	public UserModel() {
		this.context = null;
		this.prefs = null;
		this.lastMsgIdPrefs = null;
		this.prefsEditor = null;
		this.loginService = null;
		this.loginRsp = null;
		this.enabled = true;
		this.userId = null;
		this.userBase = null;
		this.playerInfo = null;
		this.userSetting = null;
		this.menuType = EPluginMenu.MENU_NO.value();
		this.playerInfoList = null;
		this.loginState = YYLoginState.NULL;
		this.loggedIn = false;
		this.reloginDone = false;
		this.passwordValidAtLogin = false;
		this.loginStartTime = -1;
		// The handler is bound to the main looper, so the login-timeout message (what = 3) queued
		// by `onLoginBegin` is handled on the UI thread; `onLoginEnd` and `uninit` remove it.
		this.handler = new LoginTimeoutHandler(this, Looper.getMainLooper());
	}

	/**
	 * 设置用户状态
	 */
	protected final void setLoginState(YYLoginState loginState) {
		// Only a real change posts event 10003, so repeating the current state is silent. Any
		// state other than `LOGINED` also clears `loggedIn`. Entering `LOGINED` does not set
		// `loggedIn` by itself; `onHeziLogin` or `onReLoginEnd` does that.
		if (loginState != this.loginState) {
			if (loginState != YYLoginState.LOGINED) {
				this.loggedIn = false;
			}
			this.loginState = loginState;
			// 登录状态变更事件
			EventBus.post(UserModel.class, 10003,
					loginState);
		}
	}

	/**
	 * 创建登录用户信息
	 */
	protected final void updateUserId() {
		// Combines the YY uid and user name from `LoginInfo`, the IM number from `ImManager`, a
		// fresh web token and the box user agent into a new `UserId`.
		LoginInfo loginInfo = LoginInfo.getInstance();
		UserInfo userInfo = ImManager.getInstance().getMyInfo();
		UserId userId = new UserId();
		userId.yyuid = loginInfo.getUid();
		userId.yyNumber = userInfo.imid;
		userId.sWebToken = getWebToken();
		userId.sDWUserName = loginInfo.getUserName();
		userId.sBoxUA = BoxInfo.userAgent;
		this.userId = userId;
		
		// Persisted so that `init` can restore the same account through `loadUserId` after the
		// process restarts.
		saveObject(userIdKey, userId);
	}

	/**
	 * 配置模块各种数据
	 * 
	 * @param context
	 */
	public final void init(Context context) {
		// Only the application context is kept, so an Activity passed in is not retained for the
		// model's lifetime.
		Context appContext = context.getApplicationContext();
		this.context = appContext;
		this.prefs = this.context.getSharedPreferences(userModePrefsName,
				Context.MODE_PRIVATE);
		this.lastMsgIdPrefs = this.context.getSharedPreferences(
				lastMsgIdPrefsName, Context.MODE_PRIVATE);
		this.prefsEditor = this.prefs.edit();
		this.loginService = ServiceRegistry.getLoginService();
		// From here on, the `LoginService` events (begin, end, relogin, broken, kick, logout,
		// image code) reach `loginListener`.
		EventBus.register(LoginService.class, this.loginListener);
		// Each cached part is null when its key is missing or was saved as an empty string; see
		// `loadObject`.
		this.userId = loadUserId();
		this.userBase = loadUserBase();
		this.playerInfo = loadPlayerInfo();
		this.userSetting = loadUserSetting();
		// The role list is stored as one JSON array string; an empty or missing value leaves the
		// list null rather than empty.
		String loginRoleListString = prefs.getString(userPlayerListKey, null);
		if (!StringCodec.isEmpty(loginRoleListString)) {
			this.playerInfoList = JSON.parseArray(loginRoleListString,
					PlayerInfo.class);
		} else {
			this.playerInfoList = null;
		}
		this.menuType = prefs.getInt(menuTypeKey, EPluginMenu.MENU_NO.value());
	}

	/**
	 * Reads a JSON string and parses it into `clazz`. Paired with `saveObject`, which writes ""
	 * for null, a saved null reads back as null.
	 */
	private Object loadObject(String key,Class clazz) {
		String object = prefs.getString(key, null);
		return StringCodec.isEmpty(object)?null:JSON.parseObject(object, clazz);
	}
	
	/**
	 * Serializes with fastjson and commits at once; a null object is stored as "" so that
	 * `loadObject` returns null for it.
	 */
	protected final void saveObject(String key, Object object) {
        if (object != null) {
            String playerInfoJson = JSON.toJSONString(object);
            prefsEditor.putString(key, playerInfoJson).commit();
        } else {
            prefsEditor.putString(key, "").commit();
        }
    }
	
	/**
	 * Any exception from `UAuth` is swallowed, so callers get "" instead of a failure and still
	 * send their request.
	 */
	public static String getWebToken() {
		String token = "";
		try {
			token = UAuth.getWebToken();
		} catch (Exception e) {
		}
		return token;
	}

	/*-------------------------------------Login  FUNCTIONS-------------------------------------------*/
	/**
	 * 是否已登录(登录包回复态)
	 * 
	 * @return
	 */
	public final boolean isLoggedIn() {
		return this.loggedIn;
	}
	
	/**
	 * 是否已完成登录工作
	 * 
	 * @return
	 */
	public final boolean isLoginReady() {
		// Differs from `isLoggedIn`: this checks only the YY side (service logged in and stored
		// password valid), not whether the hezi login reply has arrived.
		return LoginService.isLoggedIn()
				&& LoginInfo.getInstance().isPasswordValid();
	}

	/**
	 * 获取YY在线状态
	 * 
	 * @return
	 */
	public final boolean isYYOnline() {
		return loginService.isOnline();
	}

	/**
	 * 是否正在登录状态
	 * 
	 * @return
	 */
	public final boolean isLoginActive() {
		return this.loginService.isLoggingIn();
	}

	/**
	 * 通过YY账号登录
	 * 
	 * @return
	 */
	public final void loginWithPassword(String yyAccount, String yyPassword) {
		DebugLog.debug( "=============onLoginBegin==============");
		// Does nothing while a YY login is already running. If YY is offline, it starts a YY login
		// with trimmed credentials, so both strings must be non-null. If YY is already online and
		// an account is known, only the hezi login is sent.
		if (!ServiceRegistry.getLoginService().isLoggingIn()) {
			LoginService loginService = this.loginService;
			if (!loginService.isOnline()) {
				LoginParams loginInfo = new LoginParams(
						AccountType.User, yyAccount.trim(),
						yyPassword.trim());
				// Requests the online presence state for the account once the login completes.
				loginInfo.setStateDetail(BaseNativeParser$UserStateDetail.STATE_ONLINE);
				ServiceRegistry.getLoginService().login(loginInfo);
			} else {
				// When YY is online but no account has been built yet, nothing is sent and no
				// notification is posted.
				if (userId != null) {
					heziLogin();
				}
			}
		}
	}

	/**
	 * 向UI界面发出登录通知
	 * 
	 * @param ret
	 *            ： LoginRsp.iResult
	 * @param rsp
	 *            ： 若成功则爲 LoginRsp 否则爲 null
	 */
	protected static void notifyLogin(final int ret, LoginRsp rsp) {
		// 通知UI
		DebugLog.debug( "notiftyLogin:" + ret);
		// Posts event 10001 with the code and reply. The codes in this class are 0 (relogin
		// success with the kept reply), -1 (generic failure), -2 (network error), -3 (wrong
		// password) and -4 (no such user).
		EventBus.post(UserModel.class,
				10001, ret, rsp);
	}
	
	/**
	 * 获取论坛用户信息
	 */
	public final void fetchForumUserInfo(final ModelCallback modelCallback) {
		// Without an account, the callback (if any) gets `ERROR` with result 0 at once and no
		// request is made.
		if (userId == null) {
			if (modelCallback != null) {
				modelCallback.onResult(ModelCallBackState.ERROR, 0);
			}
			return;
		}
		// The uid is read before copying and is sent both inside `tId` and as a separate "yyuid"
		// parameter.
		final long testYYuid = userId.yyuid;
		UserId userIdCopy = copyUserIdWithToken();
		if(userIdCopy!=null){
			userIdCopy.sWebToken = getWebToken();
		    UniPacket packetUni = WupRequest.newPacket();
		    packetUni.setRequestId(1);
		    packetUni.setServantName("hezi");
		    packetUni.setFuncName("getForumUserInfo");
		    packetUni.put("tId", userIdCopy);
		    packetUni.put("yyuid", testYYuid);
		    sendPacket(packetUni, new ForumUserInfoCallback(this,modelCallback,modelCallback));
		}
	}

	public final void logoutYY() {
		this.loginService.logout();
	}

	/**
	 * Returns true only when the login packet was handed to `WupRequest`. Every other path posts a
	 * -1 login notification, and the offline case is also recorded as an analytics event.
	 */
	protected final boolean heziLogin() {
		boolean sendLoginRes = false;
		DebugLog.debug("heziLogin=>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"+ ((userId != null) && loginService.isOnline()));
		if ((userId != null) && loginService.isOnline()) {
			/**
			 * 发包
			 */
			LoginReq heziLoginReq = new LoginReq();
			// A null copy means the account vanished in between; this path reports -1 instead of
			// sending.
			heziLoginReq.tUserId = this.copyUserIdWithToken();
			if (heziLoginReq.tUserId != null) {
				heziLoginReq.sIMEI = getDeviceImei();
				heziLoginReq.vGuid = GuidHelper.getGuid();
				// The last system message id stored for this uid lets the server know where the
				// client's messages end; it is 0 for a uid never seen.
				heziLoginReq.lLatestSysMsgId = getLatestSysMsgId();
				UniPacket packetUni = WupRequest.newPacket();
				packetUni.setRequestId(1);
				packetUni.setServantName("hezi");
				packetUni.setFuncName("login");
				packetUni.put("tReq", heziLoginReq);
				WupRequest request = new WupRequest(packetUni);
				request.setRetryCount(1);
				// Unlike `sendPacket`, caching is turned off for the login request, and
				// `HeziLoginCallback` handles the reply.
				request.setUseCache(false);
				request.setCallback(new HeziLoginCallback(this), true);
				request.send();
				sendLoginRes = true;
			} else {
				notifyLogin(-1, null);
			}
		} else {
			notifyLogin(-1, null);
			MobclickAgent.onEvent(this.context,"box_login_result", "heziLogin_yy_offline");
		}
		return sendLoginRes;
	}

	/**
	 * 发送合子服务器登录
	 */
	public final void sendHeziLogin() {
		// Builds the same login packet as `heziLogin`, but without the online check and without
		// any failure notification. It goes through `sendPacket` (cache on) with
		// `HeziLoginRetryCallback`, and does nothing when no account is known.
		LoginReq heziLoginReq = new LoginReq();
		heziLoginReq.tUserId = this.copyUserIdWithToken();
		if (heziLoginReq.tUserId != null) {
			heziLoginReq.sIMEI = getDeviceImei();
			heziLoginReq.vGuid = GuidHelper.getGuid();
			heziLoginReq.lLatestSysMsgId = getLatestSysMsgId();
			UniPacket packetUni = WupRequest.newPacket();
			packetUni.setRequestId(1);
			packetUni.setServantName("hezi");
			packetUni.setFuncName("login");
			packetUni.put("tReq", heziLoginReq);
			sendPacket(packetUni, new HeziLoginRetryCallback(this));
		}
	}

	/**
	 * 拉取用户信息
	 */
	protected final void loadUserInfo() {
		// Runs three steps in order: request "getUserInfo" (stored through
		// `UserInfoLoadCallback`), fetch the role list with `CommitAfterLoadTask`, then post
		// `DelayedCommitTask` on the application handler 10 000 ms later. Without an account, none
		// of them run.
		final long testYYuid;
		final UserId userIdCopy = copyUserIdWithToken();
		if (userIdCopy != null) {
			userIdCopy.sWebToken = UserModel.getWebToken();
			testYYuid = userIdCopy.getYyuid();
			final UserInfoLoadCallback infoLoadCallback = new UserInfoLoadCallback(this);
			userIdCopy.sWebToken = UserModel.getWebToken();
			final UniPacket packetUni = WupRequest.newPacket();
			packetUni.setRequestId(1);
			packetUni.setServantName("hezi");
			packetUni.setFuncName("getUserInfo");
			packetUni.put("tId", userIdCopy);
			packetUni.put("yyuid", testYYuid);
			sendPacket(packetUni, new UserInfoResponseCallback(this,infoLoadCallback,infoLoadCallback));
			fetchPlayerInfoList(new CommitAfterLoadTask(this));
			// 10秒后执行
			LolBoxApplication.getHandler().postDelayed(new DelayedCommitTask(this),10000L);
		}

	}

	/**
	 * 拉取用户信息之后，将之前本地保存的用户登录信息提交到服务器
	 */
	protected final void commitPendingData() {
		// Resends each part whose flag is still set and whose value is present. Each save sets its
		// flag to true again and sends a new request, so a part stays pending until its flag is
		// cleared.
		if (isNeedCommitBase()&&userBase!=null) {
			saveUserBase(this.userBase,null);
		}
		if (isNeedCommitPlayer()&&playerInfo!=null) {
			savePlayerInfo(this.playerInfo);
		}
		if (isNeedCommitSetting()&&userSetting!=null) {
			saveUserSetting(this.userSetting);
		}
	}

	/**
	 * 清除用户数据
	 */
	protected final void clearUserData() {
		// Resets the commit and account-complete flags, drops the in-memory account, and removes
		// the cached keys, because `putString` with null removes a key. The menu mode, the
		// avoid-login flag and the per-uid message ids are kept.
		this.passwordValidAtLogin = false;
		setNeedCommitBase(false);
		setNeedCommitPlayer(false);
		setNeedCommitSetting(false);
		setAccountComplete(false);
		this.loginRsp = null;
		this.userId = null;
		this.userBase = null;
		this.playerInfo = null;
		this.userSetting = null;
		this.playerInfoList = null;
		this.prefsEditor.putString(userIdKey, null).commit();
		this.prefsEditor.putString(userBaseKey, null).commit();
		this.prefsEditor.putString(userPlayerKey, null).commit();
		this.prefsEditor.putString(userSettingKey, null).commit();
		this.prefsEditor.putString(userPlayerListKey, null).commit();
		// Also drops the cached device guid key, so the next hezi login reply can supply a new one
		// through `setGuid`.
		this.prefsEditor.putString(guidKey, null).commit();
	}

	/**
	 * 获取角色列表信息
	 * 
	 */
	public final void fetchPlayerInfoList(final ModelCallback modelCallback) {
		// Without an account, no request is made and the callback is never invoked.
		UserId userIdCopy = copyUserIdWithToken();
		if (userIdCopy != null) {
			userIdCopy.sWebToken = getWebToken();
			final UniPacket packetUni = WupRequest.newPacket();
			packetUni.setRequestId(1);
			packetUni.setServantName("hezi");
			packetUni.setFuncName("getPlayerInfoListByYYUID");
			packetUni.put("tId", userIdCopy);
			sendPacket(packetUni,new PlayerInfoListCallback(this, modelCallback, modelCallback));
		}

	}

	/**
	 * 向合子服务器提交用户信息(优先本地缓存，异步发送)
	 * 
	 */
	public final void saveUserProfile(final UserProfile tProfile,final ModelCallback modelCallback) {
		// 个人信息
		this.userBase = tProfile.tUserBase;
		saveObject(userBaseKey, userBase);
		setNeedCommitBase(true);
		// 角色信息
		this.playerInfo = tProfile.tPlayerInfo;
		saveObject(userPlayerKey, playerInfo);
		setNeedCommitPlayer(true);
		// 用户设置
		this.userSetting = tProfile.tUserSeting;
		saveObject(userSettingKey, userSetting);
		setNeedCommitSetting(true);
		// The full profile is sent in one "setUserInfo" packet, and the reply goes to
		// `SetUserProfileCallback`.
		UserId userIdCopy = copyUserIdWithToken();
		if (userIdCopy != null) {
			userIdCopy.sWebToken = getWebToken();
			final UniPacket packetUni = WupRequest.newPacket();
			packetUni.setFuncName("setUserInfo");
			packetUni.put("tId", userIdCopy);
			packetUni.put("tProfile", tProfile);
			sendPacket(packetUni, new SetUserProfileCallback(this, modelCallback,modelCallback));
		}
	}

	/**
	 * 更新用户个人基本信息（个人资料、账户资料）
	 * 
	 */
	public final void saveUserBase(final UserBase base,final ModelCallback modelCallback) {
		// Same cache-flag-send order as `saveUserProfile`, but only for the base info;
		// `commitPendingData` calls this with a null callback.
		this.userBase = base;
		saveObject(userBaseKey, this.userBase);
		setNeedCommitBase(true);
		UserId userIdCopy = copyUserIdWithToken();
		if (userIdCopy != null) {
			userIdCopy.sWebToken = getWebToken();
			final UniPacket packetUni = WupRequest.newPacket();
			packetUni.setRequestId(1);
			packetUni.setServantName("hezi");
			packetUni.setFuncName("setUserBase");
			packetUni.put("tId", userIdCopy);
			packetUni.put("tUserBase", this.userBase);
			sendPacket(packetUni, new SetUserBaseCallback(this, modelCallback,modelCallback));
		}
	}

	/**
	 * 更新当前登录信息（包含皮肤、皮肤列表、段位、等级）
	 * 
	 */
	public final void savePlayerInfo(final PlayerInfo pinfo) {
		// 本地保存
		this.playerInfo = pinfo;
		// Written locally and flagged first, so a failed send leaves it pending for
		// `commitPendingData`.
		saveObject(userPlayerKey, playerInfo);
		setNeedCommitPlayer(true);
		// 发送至服务器
		UserId userIdCopy = copyUserIdWithToken();
		if (userIdCopy != null) {
			userIdCopy.sWebToken = getWebToken();
			final UniPacket packetUni = WupRequest.newPacket();
			packetUni.setRequestId(1);
			packetUni.setServantName("hezi");
			packetUni.setFuncName("setPlayerInfo");
			packetUni.put("tId", userIdCopy);
			packetUni.put("tPlayerInfo", pinfo);
			sendPacket(packetUni, new SetPlayerInfoCallback(this));
		}
	}

	/**
	 * Settings follow the same order: cache, flag, then send "setUserSeting" if an account exists.
	 */
	public final void saveUserSetting(final UserSeting setting) {
		this.userSetting = setting;
		saveObject(userSettingKey, setting);
		setNeedCommitSetting(true);
		UserId userIdCopy = copyUserIdWithToken();
		if (userIdCopy != null) {
			userIdCopy.sWebToken = getWebToken();
			final UniPacket packetUni = WupRequest.newPacket();
			packetUni.setRequestId(1);
			packetUni.setServantName("hezi");
			packetUni.setFuncName("setUserSeting");
			packetUni.put("tId", userIdCopy);
			packetUni.put("tUserSeting", setting);
			sendPacket(packetUni, new SetUserSettingCallback(this));
		}
	}

	// 会话列表菜单模式
	private int menuType;

	/**
	 * Restored from preferences in `init`, defaulting to `MENU_NO`, and updated from each hezi
	 * login reply in `onHeziLogin`.
	 */
	public final int getMenuType() {
		return this.menuType;
	}

	public final void setMenuType(int menuType) {
		this.menuType = menuType;
		// Persisted at once so the menu mode survives restarts and `clearUserData`.
		this.prefsEditor.putInt(menuTypeKey, menuType).commit();
	}

	/**
	 * 发送链接
	 * 
	 * @param packetUni
	 * @param modelCallback
	 * @return
	 */
	static void sendPacket(UniPacket packetUni, PacketCallback modelCallback) {
		// Shared send path: one retry, cache enabled, and the callback is registered through
		// `setCallback(modelCallback, true)`.
		WupRequest request = new WupRequest(packetUni);
		request.setRetryCount(1);
		request.setUseCache(true);
		request.setCallback(modelCallback, true);
		request.send();
	}

	/**
	 * 返回本机设备ID
	 * 
	 * @return
	 */
	private static String getDeviceImei() {
		// Reads the device id from the telephony service of the application instance; the platform
		// may return null when no id is available.
		TelephonyManager telephonyManager = (TelephonyManager) LolBoxApplication
				.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceID = telephonyManager.getDeviceId();
		return deviceID;
	}

	/*************** 最后一条系统消息ID( KEY:yyuid VALUE:系统消息最后一条ID ) ***************/
	/**
	 * 设置用户最后一条系统消息ID
	 * 
	 * @param lastMsgId
	 */
	public final void setLatestSysMsgId(long lastMsgId) {
		// Keyed by the uid as text, for example uid 12345 is stored under "12345", so each account
		// keeps its own value. It needs a non-null `userId`.
		this.lastMsgIdPrefs.edit().putLong(userId.yyuid + "", lastMsgId)
				.commit();
	}

	/**
	 * 获取用户最后一条系统消息ID
	 */
	private long getLatestSysMsgId() {
		// Falls back to 0 for a uid with no stored value; like the setter, it needs `userId` to be
		// set.
		return this.lastMsgIdPrefs.getLong(userId.yyuid + "", 0);
	}

	/*************** 用户设备唯一标识 ***************/

	/**
	 * 设置用户设备唯一标识
	 * 
	 * @param guid
	 */
	public static void setGuid(byte[] guid) {
		GuidHelper.setGuid(guid);
	}

	private ServiceEventListener loginListener = new ServiceEventListener() {
		
		@EventMethod(event = 1)
		public void onLoginEnd(LoginProtoParser$LoginAckResult result) {
			// 取消登录超时消息
			handler.removeMessages(3);
			// Login time is recorded in whole seconds; for example, a start at 1000 ms and an end
			// at 13500 ms gives 12500 / 1000 = 12.
			if(loginStartTime > 0){
				int loginTime = (int) ((System.currentTimeMillis()-loginStartTime)/1000);
				String logMsg = "box_login_time_yy"+":"+loginTime;
				HashMap<String,String> params = new HashMap<String,String>();
				params.put("__ct__", String.valueOf(loginTime));
				MobclickAgent.onEvent(context, "box_login_time_yy",params);
			}			
			MobclickAgent.onEvent(context,"box_login_yy_result", ""+result);
			DebugLog.debug( "<===========================YY Login result: "+ result);
			if (result == LoginProtoParser$LoginAckResult.LOGIN_SUCCESS) {
				setLoginState(YYLoginState.LOGINED);
				// If YY logged in a different uid than the cached account, the previous user's
				// data is cleared before the new `UserId` is built, so no profile carries over
				// between accounts.
				if(userId!=null&&LoginInfo.getInstance().getUid() != userId.yyuid){
					clearUserData();
				}
				DebugLog.debug("buidUid=========================>");
				updateUserId();
				// YY success leads straight into the hezi login, which in turn reports the final
				// result to the UI.
				heziLogin();
			} else {
				setLoginState(YYLoginState.NULL);
				if (result == LoginProtoParser$LoginAckResult.NETWORK_ERROR) {
					// 网络错误
					notifyLogin(-2, null);
				} else if (result == LoginProtoParser$LoginAckResult.PASSWD_ERROR) {
					// 密码错误
					notifyLogin(-3, null);
					// Logs out of YY only when the credentials looked valid at login start, so a
					// saved password that is now wrong is not kept.
					if(passwordValidAtLogin){//登录开始时登录信息有效，则退出YY登录
						logoutYY();
					}
				} else if (result == LoginProtoParser$LoginAckResult.USER_NONEXIST) {
					// 用户不存在
					notifyLogin(-4, null);
				} else {
					notifyLogin(-1, null);
				}
			}
			String leavemessage = result.toString()+ "  "+ isLoginReady()+ isYYOnline()+ServiceRegistry.getLoginService().isLoggingIn();
			String userinfo = LoginInfo.getInstance().getAccount()+ "--"+ LoginInfo.getInstance().getUid()+ "  isPasswordValid:"+ LoginInfo.getInstance().isPasswordValid();

		}
		
		@EventMethod(event = 5)
		public void onReLoginEnd(LoginProtoParser$LoginAckResult loginAckResult) {
			String leavemessage = loginAckResult.toString()+ "  "+ isLoginReady()+ isYYOnline()+ "  isPasswordValid:"+ LoginInfo.getInstance().isPasswordValid();
			// A relogin success restores `loggedIn` directly without a new hezi login. The kept
			// `loginRsp` is re-announced with code 0, and only when one exists.
			if (loginAckResult == LoginProtoParser$LoginAckResult.LOGIN_SUCCESS) {
				
				setLoginState(YYLoginState.LOGINED);
				loggedIn = true;
				if (loginRsp != null) {
					notifyLogin(0, loginRsp);
				}
			} else if (loginAckResult == LoginProtoParser$LoginAckResult.PASSWD_ERROR) {
				// A wrong password on relogin logs out of YY, and that leads to `onLogOut`, which
				// clears the user data.
				logoutYY();
			} else {
				setLoginState(YYLoginState.NULL);
			}
		}

		@EventMethod(event = 0)
		public void onLoginBegin(LoginProtoParser$LoginAckResult loginAckResult) {
			DebugLog.debug( "=============onLoginBegin==============");
			String leavemessage = "  "+ isLoginReady()+ isYYOnline();
			// Snapshot used by `onLoginEnd` to decide whether a password error should log out.
			passwordValidAtLogin = isLoginReady();
			loginStartTime = System.currentTimeMillis();
			// 50秒后触发登录超时
			handler.removeMessages(3);
			// The timeout message is reset first, so overlapping login attempts leave only one 50
			// 000 ms timer; `onLoginEnd` cancels it.
			handler.sendEmptyMessageDelayed(3,50000L);
			// Starting a login clears the persisted avoid-login flag.
			setAvoidLogin(false);
		}

		@EventMethod(event = 4)
		public void onReloginBegin(LoginProtoParser$LoginAckResult loginAckResult) {
			// Only the start time is reset here; no timeout timer is set for a relogin.
			loginStartTime = System.currentTimeMillis();
		}

		@EventMethod(event = 8)
		public void onBroken() {
			// A drop is recorded only from `LOGINED`, so a lost connection during a login attempt
			// does not change the state.
			if(loginState == YYLoginState.LOGINED){
				setLoginState(YYLoginState.BROKENED);
			}
			String leavemessage = ""+ isLoginReady()+ isYYOnline();
		}

		@EventMethod(event = 7)
		public void onLoginEvent(LoginProtoParser$LoginAckResult code,String msg) {
			// A kick posts event 10004, and a global ban posts event 10008 with the server
			// message; other codes post nothing.
			if(code == LoginProtoParser$LoginAckResult.KICK_OUT){
				// 账号被踢下线
				EventBus.post(UserModel.class,10004);
			}
			if(code != LoginProtoParser$LoginAckResult.KICK_OUT && code == LoginProtoParser$LoginAckResult.TIMEOUT){				
			}
			if(code != null && code == LoginProtoParser$LoginAckResult.GLOBAL_BANKICK){
				// 账号被封禁
				EventBus.post(UserModel.class, 10008,msg);
			}
			String leavemessage = code.toString()+ "-"+ msg;
		}

		@EventMethod(event = 12)
		public void onLogOut() {
			// Auto-login is switched off, then the state becomes `NULL` (clearing `loggedIn`) and
			// all cached account data is removed.
			LoginInfo.getInstance().setAutoLogin(false);
			setLoginState(YYLoginState.NULL);
			clearUserData();
			String leavemessage = "" + isLoginReady()+ isYYOnline();
		}

		@EventMethod(event = 10)
		public void onLoginImageCode(LoginProtoParser$ImageCodeReq imageCodeReq) {
			DebugLog.debug("收到验证码登录回调："+imageCodeReq.pid);
			// 需要输入验证码
			EventBus.post(UserModel.class, 10007, imageCodeReq);
		}
		
	};
	
	Handler handler;

	public final YYLoginState getLoginState() {
		return this.loginState;
	}

	/**
	 * 获取当前登录用户信息ID
	 * 
	 * @return
	 */
	public final UserId getUserIdCopy() {
		return copyUserIdWithToken();
	}

	/**
	 * 返回带有Token的User对象副本
	 * 
	 * @return
	 */
	public final UserId copyUserIdWithToken() {
		// Returns a clone with a fresh web token, so callers can change fields without touching
		// the cached account. It returns null when no account is known, and every network method
		// checks for that null before sending.
		UserId userIdCopy = null;
		if (userId != null) {
			userIdCopy = (UserId) userId.clone();
			userIdCopy.sWebToken = getWebToken();
		}
		return userIdCopy;
	}

	private UserId loadUserId() {
		return (UserId) loadObject(userIdKey,UserId.class);
	}
	
	private UserBase loadUserBase() {
		return (UserBase) loadObject(userBaseKey,UserBase.class);
	}

	/**
	 * 获取当前登录用户信息
	 * 
	 * @return
	 */
	public final UserBase getUserBase() {
		return this.userBase;
	}
	
	
	/**
	 * 读取本地缓存的当前角色信息
	 * 
	 * @return
	 */
	private PlayerInfo loadPlayerInfo() {
		return (PlayerInfo) loadObject(userPlayerKey,PlayerInfo.class);
	}
	
	public final PlayerInfo getPlayerInfo() {
		return this.playerInfo;
	}

	private UserSeting loadUserSetting() {
		return (UserSeting) loadObject(userSettingKey,UserSeting.class);
	}
	
	public final UserSeting getUserSetting() {
		return this.userSetting;
	}

	/**
	 * 设置用户基本信息提交标志
	 * @param needCommitBase
	 */
	public final void setNeedCommitBase(boolean needCommitBase) {
		this.prefsEditor.putBoolean(needCommitBaseKey, needCommitBase).commit();
	}

	/**
	 * 账号是否已完成登录流程
	 * 不能用于判断是否获取到userBase数据
	 * @return
	 */
	public final boolean isAccountComplete() {
		// True if the flag is set, or if the cached base info has a positive uid. For example,
		// with the flag false and a cached `yyuid` of 5, this still returns true.
		return this.prefs.getBoolean(accountCompleteKey, false) ||(this.userBase != null && this.userBase.yyuid > 0);
	}

	/**
	 * 设置账号完成登录标志
	 * @param needCommitSetting
	 */
	public final void setAccountComplete(boolean needCommitSetting) {
		// `clearUserData` resets this flag to false.
		this.prefsEditor.putBoolean(accountCompleteKey, needCommitSetting).commit();
	}
	
	/**
	 * 是否需要提交用户基本信息
	 * 
	 * @return
	 */
	public final boolean isNeedCommitBase() {
		return this.prefs.getBoolean(needCommitBaseKey, false);
	}

	/**
	 * 设置用户角色信息提交标志
	 * @param needCommitPlayer
	 */
	public final void setNeedCommitPlayer(boolean needCommitPlayer) {
		this.prefsEditor.putBoolean(needCommitPlayerKey, needCommitPlayer).commit();
	}

	/**
	 * 是否需要提交用户角色信息
	 * 
	 * @return
	 */
	public final boolean isNeedCommitPlayer() {
		return this.prefs.getBoolean(needCommitPlayerKey, false);
	}

	/**
	 * 设置用户设置信息提交标志
	 * @param needCommitSetting
	 */
	public final void setNeedCommitSetting(boolean needCommitSetting) {
		this.prefsEditor.putBoolean(needCommitSettingKey, needCommitSetting).commit();
	}

	/**
	 * 是否需要提交用户设置信息
	 * 
	 * @return
	 */
	public final boolean isNeedCommitSetting() {
		return this.prefs.getBoolean(needCommitSettingKey, false);
	}

	/**
	 * 是否需要取消自动登录
	 * @return
	 */
	public final boolean isAvoidLogin() {
		// Persisted, so the choice survives restarts; `onLoginBegin` resets it to false.
		return this.prefs.getBoolean(avoidLoginKey, false);
	}
	
	/**
	 * 设置是否需要取消自动登录
	 */
	public final void setAvoidLogin(boolean isAvoidLogin) {
		this.prefsEditor.putBoolean(avoidLoginKey, isAvoidLogin).commit();
	}
	
	/**
	 * 获取角色列表信息
	 * 
	 * @return
	 */
	public final List getPlayerInfoList() {
		return playerInfoList;
	}

	@Override
	public void init() {
		// Uses the application instance as the context for the full setup.
		init(LolBoxApplication.getInstance());
	}

	@Override
	public void uninit() {
		// Cancels any pending login-timeout message and stops receiving login events. The
		// preferences and cached fields are left as they are.
		handler.removeMessages(3);
		EventBus.unregister(loginListener);
	}

	/** The hezi login was accepted: its reply, device id and menu mode are kept, the profile loaded. */
	final void onHeziLogin(LoginRsp rsp) {
		this.loginRsp = rsp;
		this.loggedIn = true;
		if (rsp != null) {
			// A reply without a guid keeps the current one.
			if (rsp.vGuid != null) {
				setGuid(rsp.vGuid);
			}
			setMenuType(rsp.iMenuFlag);
		}
		// Starts the profile fetch chain, which includes the role list and the delayed commit of
		// pending local changes.
		loadUserInfo();
	}

	/**
	 * Stores server-side data without touching the need-to-commit flags, so values received from
	 * the server are never queued for resending.
	 */
	final void storeUserBase(UserBase base) {
		this.userBase = base;
		saveObject(userBaseKey, base);
	}

	final void storePlayerInfo(PlayerInfo info) {
		this.playerInfo = info;
		saveObject(userPlayerKey, info);
	}

	final void storeUserSetting(UserSeting setting) {
		this.userSetting = setting;
		saveObject(userSettingKey, setting);
	}

	/**
	 * The list is written as one JSON array, matching the format `init` parses with `parseArray`.
	 */
	final void storePlayerInfoList(List list) {
		this.playerInfoList = list;
		saveObject(userPlayerListKey, list);
	}

	/* The forms the login and profile screens call. */

	public final boolean isLogin() {
		return isLoggedIn();
	}

	public final void login(String account, String password) {
		loginWithPassword(account, password);
	}

	public final void setSkipLogin(boolean skip) {
		setAvoidLogin(skip);
	}

	/**
	 * Both this and `getUserId` return a fresh copy from `copyUserIdWithToken`, never the cached
	 * object.
	 */
	public final UserId getLoginUser() {
		return copyUserIdWithToken();
	}

	public final UserId getUserId() {
		return copyUserIdWithToken();
	}

	public final UserBase getUserInfo() {
		return getUserBase();
	}

	public final LoginRsp getLoginRsp() {
		return this.loginRsp;
	}

	/**
	 * Loads the account's profile from the server; it is stored as after a login, then the
	 * callback gets it. Without an account nothing is sent.
	 */
	public final void loadProfile(final ModelCallback modelCallback) {
		// Unlike `loadUserInfo`, this sends only "getUserInfo": no role-list fetch and no delayed
		// commit.
		UserId userIdCopy = copyUserIdWithToken();
		if (userIdCopy != null) {
			final UserInfoLoadCallback store = new UserInfoLoadCallback(this);
			ModelCallback stored = new ModelCallback() {
				@Override
				public void onResult(ModelCallBackState state, Object result) {
					// The reply is stored first, so by the time the caller's callback runs, the
					// model already holds the new profile.
					store.onResult(state, result);
					if (modelCallback != null) {
						modelCallback.onResult(state, result);
					}
				}
			};
			UniPacket packetUni = WupRequest.newPacket();
			packetUni.setRequestId(1);
			packetUni.setServantName("hezi");
			packetUni.setFuncName("getUserInfo");
			packetUni.put("tId", userIdCopy);
			packetUni.put("yyuid", userIdCopy.getYyuid());
			sendPacket(packetUni, new UserInfoResponseCallback(this, stored, stored));
		}
	}

	public final void loadPlayers(ModelCallback modelCallback) {
		fetchPlayerInfoList(modelCallback);
	}

	public final void saveProfile(UserProfile profile, ModelCallback modelCallback) {
		saveUserProfile(profile, modelCallback);
	}

}
