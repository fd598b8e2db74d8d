/*
 * Lets the host app run a separate PushService and talk to it through the IPushSvc binder, after
 * optionally registering with a phone vendor's push client first. init sets up logging and
 * receivers, then either calls initYYPush at once or waits for a vendor token. That token arrives
 * through the token broadcast, through sendThirdPartyPushToken2PushMgr, or as an empty fallback
 * broadcast after a timeout. initYYPush loads tickets from manifest meta-data, then starts and/or
 * binds the service, and onServiceConnected fills mRemoteService. mInit keeps initialization to
 * one pass. While mRemoteService is null, the bind, tag, acknowledgement and query methods do
 * nothing or return a failure value.
 */
package com.yy.pushsvc;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;

import com.huawei.android.pushagent.api.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.yy.pushsvc.util.AppInfo;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.StringUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * Pushsdk Push 管理类
 */
public class PushMgr {
	/**
	 * Created lazily on the first getInstace call and then shared by every caller.
	 */
	static PushMgr mIntance = null;
	private static String TAG = "PushMgr";
	/**
	 * Only setLoadLibrary sets this flag and only getLoadLibrary reads it.
	 */
	private boolean mLoadLibrary = false;

	/**
	 * Read from the "appKey" manifest meta-data. It stays 0 when that entry is missing, and
	 * doStartService then leaves out the AppID extra.
	 */
	private int mAppKey = 0;
	public long mMaxBroadId = 0;
	/**
	 * Loaded from "PushRegUniTicket" meta-data by initYYPush. It is sent to the service as the
	 * AppTicket extra and passed to appRegister.
	 */
	private byte[] mTicket = null; //register ticket
	/**
	 * Starts from "PushAuthUniTicket" meta-data and is replaced by the ticket given to the bind
	 * and unbind overloads. Later bind, unbind and tag calls reuse the latest value.
	 */
	private byte[] mAccountTicket = null; // account ticket
	/**
	 * One of "yypush", "Xiaomi" or "HUAWEI", kept in step with CommonHelper.setPushType. The
	 * vendor token is forwarded to the service only when this is not "yypush".
	 */
	private String mPushType = "yypush";
	/**
	 * A timeout of 5000 ms or less is raised to 5000 ms when checkThirdPartyPushInitFinishedLater
	 * schedules its fallback.
	 */
	private long mThirdPartyPushRegisterTimeout = 5000L;
	/**
	 * Set only from the service's "UnregThirdPartyPush" broadcast. While it is non-null, a token
	 * broadcast that carries a TokenType also triggers unregistration.
	 */
	private String mUnregisterThirdPartyPushType = null;
    /**
     * Xiaomi registration runs only when both this and mXiaomiAppKey are non-null, so both setters
     * must be called before init.
     */
    private String mXiaomiAppID = null;
    private String mXiaomiAppKey = null;
    /**
     * Passed on every appBind and appMultiBind call.
     */
    private String mAppVer = null;

	private static final int HANDLER_TYPE_THIRD_PARTY_TOKEN = 1;
	/**
	 * Vendor token bytes, taken from a String in the handler path or from a byte-array extra in
	 * the broadcast path.
	 */
	private byte[] mThirdPartyToken = null;
	/**
	 * Sent as the AppReceiverList extra, but only when the list is non-empty at the moment
	 * doStartService runs.
	 */
	private ArrayList<ComponentName> mAppReceiverList = new ArrayList<ComponentName>();
    private boolean mUseXiaomiPush = true;
    private boolean mUseHuaweiPush = true;
    /**
     * Set by start and by initYYPush. Once true, init, initYYPush and the fallback timer return
     * early, and the token receiver only runs its unregister check.
     */
    private boolean mInit = false;
    /**
     * True until init(Context, boolean) clears it. It chooses bind-only versus start-then-bind in
     * initYYPush and resumePush, and whether stopPush also stops the service.
     */
    private boolean mDestroyOnExit = true;
	/**
	 * Set by setPushLogDir. It is passed to the service as the PushLogDir extra on both start and
	 * bind, and persisted by init.
	 */
	private String mPushLogDir = null;

	public static PushMgr getInstace() {
		if (null == mIntance) {
			mIntance = new PushMgr();
		}
		return mIntance;
	}
	
	/**
	 * Null until onServiceConnected runs, and cleared again on disconnect and in stopPush.
	 */
	private IPushSvc mRemoteService;
	private ServiceConnection mRemoteConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {	
			// A null binder leaves the earlier proxy and the connected flag unchanged.
			if (service == null) {
				PushLog.inst().log("PushMgr ServiceConnection.onServiceConnected unable to conn to svc");
				return;
			}
			mRemoteService = IPushSvc.Stub.asInterface(service);
			mbConnected = true;
			PushLog.inst().log("PushMgr ServiceConnection.onServiceConnected");
		}

		public void onServiceDisconnected(ComponentName arg0) {
			// Clearing the proxy makes every forwarding call a no-op until the service is bound
			// again.
			mRemoteService = null;
            mbConnected = false;
			PushLog.inst().log("PushMgr ServiceConnection.onServiceDisconnected");
		}
	};
	

	private Context mContext = null;
    private boolean mbConnected = false;
	/**
	 * The no-argument Handler constructor ties this handler to the Looper of the thread that
	 * builds the singleton, so token messages run on that thread, and that thread must have a
	 * Looper.
	 */
	private PushMgrHandler mPushMgrHandler = new PushMgrHandler();

    /**
     * Handles only the third-party token message: it stores the token's bytes and then finishes
     * startup through initYYPush.
     */
    private class PushMgrHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null) {
				PushLog.inst().log("PushMgr PushMgrHandler.handleMessage msg is null");
				return;
			}

			switch (msg.what) {

				case HANDLER_TYPE_THIRD_PARTY_TOKEN:
					if (msg.obj == null) {
						PushLog.inst().log("PushMgr PushMgrHandler.handleMessage msg.obj is null");
						break;
					}
					String tmpThirdToken = (String) msg.obj;
					if (tmpThirdToken != null) {
						mThirdPartyToken = tmpThirdToken.getBytes();
						if (mThirdPartyToken == null) {
							PushLog.inst().log("PushMgr PushMgrHandler.handleMessage token is not null, but mThirdPartyToken is null");
						} else {
							PushLog.inst().log("PushMgr PushMgrHandler.handleMessage token is not null");
						}
						// initYYPush returns at once when mInit is already set, so a repeated
						// token does not start or bind the service again.
						initYYPush();
					} else {
						PushLog.inst().log("PushMgr PushMgrHandler.handleMessage token is null");
					}
					break;

				default:
					PushLog.inst().log("PushMgr PushMgrHandler.handleMessage invalid msg type=" + msg.what);
			}
		}
	};

	/**
	 * Posting through the handler moves token handling off the caller's thread and puts it in
	 * order with other handler work.
	 */
	private void sendMsg2PushMgrInMainThread(int eventType, Object obj) {
		Message msg = mPushMgrHandler.obtainMessage();
		msg.what = eventType;
		msg.obj = obj;
		mPushMgrHandler.sendMessage(msg);
	}

	/**
	 * A null token is posted anyway; the handler logs it and drops it because msg.obj is null.
	 */
	public void sendThirdPartyPushToken2PushMgr(String token) {
		PushLog.inst().log("PushMgr.sendThirdPartyPushToken2PushMgr token is " + (token == null ? "null" : "not null"));
		sendMsg2PushMgrInMainThread(HANDLER_TYPE_THIRD_PARTY_TOKEN, token);
	}

	/**
	 * Registered only by init(context, true). It gets either a vendor token or the empty fallback
	 * broadcast sent from checkThirdPartyPushInitFinishedLater.
	 */
	private BroadcastReceiver mThirdPartyPushTokenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				PushLog.inst().log("PushMgr ThirdPartyPushTokenReceiver.onReceive intent is null");
			}

			// Only a broadcast that arrives before initialization drives startup; later ones fall
			// through to the unregister check below.
			if (mInit == false) {
				if (intent == null || !intent.hasExtra("ThirdPartyToken")) {
					PushLog.inst().log("PushMgr ThirdPartyPushTokenReceiver.onReceive get token failed");
					mThirdPartyToken = null;
					// Falling back resets both the local and the shared push type, so
					// doStartService sends no ThirdPartyToken extra.
					mPushType = "yypush";
					CommonHelper.setPushType("yypush");
					initYYPush();
				} else {
					mThirdPartyToken = intent.getByteArrayExtra("ThirdPartyToken");
					PushLog.inst().log("PushMgr ThirdPartyPushTokenReceiver.onReceive get token " + (mThirdPartyToken == null ? "null" : "not null"));

					initYYPush();
				}
			} else {
				PushLog.inst().log("PushMgr ThirdPartyPushTokenReceiver.onReceive push already init");
			}

			// The fallback broadcast from the timer carries no TokenType, so it never triggers
			// unregistration here. Only a real token broadcast after the service has requested
			// unregistration does.
			String tokenType = intent.getStringExtra("TokenType");
			if (mUnregisterThirdPartyPushType != null && tokenType != null) {
				PushLog.inst().log("PushMgr ThirdPartyPushTokenReceiver.onReceive unreg third party push, unreg type=" + mUnregisterThirdPartyPushType);
				unregisterThirdPartyPush();
			} else {
				PushLog.inst().log("PushMgr ThirdPartyPushTokenReceiver.onReceive won't unreg third party push, unreg type=" + mUnregisterThirdPartyPushType + ", get token type" + tokenType);
			}
		}
	};

	/**
	 * Registered on every init path, before any vendor registration, so a request from the service
	 * is never missed.
	 */
	private BroadcastReceiver mMsgFromServiceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && intent != null && intent.hasExtra("UnregThirdPartyPush")) {
				mUnregisterThirdPartyPushType = intent.getStringExtra("UnregThirdPartyPush");
				PushLog.inst().log("PushMgr mMsgFromServiceReceiver.onReceive thirdPartyPushType=" + mUnregisterThirdPartyPushType);
				unregisterThirdPartyPush();
			} else {
				PushLog.inst().log("PushMgr mMsgFromServiceReceiver.onReceive context is " + (context == null ? "null" : "not null") + ", intent=" + (intent == null ? "null" : "not null"));
			}
		}
	};

	/**
	 * Returns true only when some running process has this pid and is named exactly after the
	 * package, which is the app's default process. For example, a process named "pkg:remote"
	 * yields false. Entries from other pids leave the result false, and any exception, including
	 * one from a null process list, gives false.
	 */
	private boolean shouldInit(Context context) {
		boolean isMainProcess = false;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
			String mainProcessName = context.getPackageName();
			int myPid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				if (info.pid == myPid && mainProcessName.equals(info.processName)) {
					isMainProcess = true;
					break;
				}

				if (info.pid != myPid && mainProcessName.equals(info.processName)) {
					isMainProcess = false;
				}
			}
		} catch (Exception e) {
            PushLog.inst().log("PushMgr.shouldInit error: " + StringUtil.exception2String(e));
		}
		return isMainProcess;
	}
	/**
	 * On API 33 and later, RECEIVER_NOT_EXPORTED keeps other apps from delivering to these
	 * receivers. The fallback broadcast sets its package so that it still arrives.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter);
		}
	}

	public void setLoadLibrary() {
		mLoadLibrary = true;
	}
	public boolean getLoadLibrary() {
		return mLoadLibrary;
	}

	/**
	 * Starts the service directly without binding and sets mInit, which makes later init and
	 * initYYPush calls no-ops. Tickets are not loaded on this path, so no AppTicket extra is sent.
	 */
	public void start(Context context) {
		if (mInit == false) {
			mContext = context;
			mAppKey = getAppKey();
			doStartService(mAppKey);
			mInit = true;
		}
	}
	/**
	 * A null directory is ignored and the previous value is kept.
	 */
	public void setPushLogDir(String logDir) {
		if (logDir != null) {
			mPushLogDir = logDir;
			PushLog.inst().setupLogDir(logDir);
		}

	}
	/**
	 * Overwrites the file at PushFileHelper's log-config path with the given path, writing an
	 * empty string for null, and records it in AppInfo. Failures go to the Android log, not
	 * PushLog.
	 */
	public void setLogPathToFile(String path) {
		try {
			String filePath = PushFileHelper.instance().getPushLogConfigFilePath();
			File logTmpFile = new File(filePath);
			FileWriter w = new FileWriter(logTmpFile);
			if (path == null) {
				path = "";
			}
			w.write(path);
			w.close();
			AppInfo.instance().setLogPath(path);
		} catch (Exception e) {
			Log.e("PushLog", "" + e.getMessage());
		}
	}
	/**
	 * Same as init(context, false): no vendor push, and the service is started at once.
	 */
	public void init(Context context) {
		init(context, false);
	}

    /**
     * Tickets longer than 40 bytes are passed through StringUtil.hexStringConvert, shorter ones
     * are returned unchanged, and null stays null. For example, a 64-byte ticket is converted and
     * a 32-byte one is not. Callers then replace null with an empty array.
     */
    private byte[] getHexTicket(byte[] ticket) {
        if (ticket != null && ticket.length > 40) {
            ticket = StringUtil.hexStringConvert(ticket);
        } else if (ticket == null) {
            ticket = null;
        }

        return ticket;
    }
    /**
     * Fallback for vendor registration. After the timeout, if startup is still not done and a
     * network is available, it sends the token-receiver action with no token, so the receiver
     * switches to "yypush". With no network it schedules itself again. Each round creates a new
     * Timer.
     */
    private void checkThirdPartyPushInitFinishedLater() {
		long timeout = 5000L;

		if (mInit) {
			PushLog.inst().log("PushMgr.checkThirdPartyPushInitFinishedLater already init");
			return;
		}

		TimerTask timer = new TimerTask() {
			@Override
			public void run() {
				if (mInit) {
					PushLog.inst().log("PushMgr.checkThirdPartyPushInitFinishedLater in run already init");
					return;
				} else {
					try {
						if (NetUtil.isNetworkAvailable(mContext)) {
							PushLog.inst().log("PushMgr.checkThirdPartyPushInitFinishedLater in run, use yypush");
							Intent intent = new Intent(CommonHelper.getPushMgrTokenReceiverAction());
							intent.setPackage(mContext.getPackageName());
							mContext.sendBroadcast(intent);
						} else {
							PushLog.inst().log("PushMgr.checkThirdPartyPushInitFinishedLater in run, check later");
							checkThirdPartyPushInitFinishedLater();
						}
					} catch (Exception e) {
						PushLog.inst().log("PushMgr.checkThirdPartyPushInitFinishedLater in run, error: " + (StringUtil.exception2String(e)));
					}

				}
			}
		};

		Timer t = new Timer();
		// For example, a configured 3000 ms gives a 5000 ms wait, and 8000 ms stays at 8000 ms.
		if (mThirdPartyPushRegisterTimeout > 5000L) {
			timeout = mThirdPartyPushRegisterTimeout;
		}
		PushLog.inst().log("PushMgr.checkThirdPartyPushInitFinishedLater register timeout=" + timeout);
		t.schedule(timer, timeout);
	}

	public void setThirdPartyPushRegisterTimeout(long timeoutInMs) {
		mThirdPartyPushRegisterTimeout = timeoutInMs;
	}

	/**
	 * Chooses a vendor by an exact match on Build.MANUFACTURER. Xiaomi also needs both IDs set and
	 * the flag still on, while Huawei needs only its flag. A true result means registration has
	 * started, and startup then waits for a token or the fallback timer instead of calling
	 * initYYPush.
	 */
	private boolean registerThirdPartyPush() {
		boolean ret = false;
		if (mContext == null) {
			PushLog.inst().log("PushMgr.registerThirdPartyPush context is null");
		} else if (Build.MANUFACTURER != null && Build.MANUFACTURER.equals("Xiaomi") && mXiaomiAppID != null && mXiaomiAppKey != null && mUseXiaomiPush) {
			PushLog.inst().log("PushMgr.registerThirdPartyPush use third party push, manufacturer=" + Build.MANUFACTURER);
			mPushType = "Xiaomi";
			CommonHelper.setPushType("Xiaomi");
			MiPushClient.registerPush(mContext, mXiaomiAppID, mXiaomiAppKey);
			checkThirdPartyPushInitFinishedLater();
			ret = true;
        } else if (Build.MANUFACTURER != null && Build.MANUFACTURER.equals("HUAWEI") && mUseHuaweiPush) {
            PushLog.inst().log("PushMgr.registerThirdPartyPush use third party push, manufacturer=" + Build.MANUFACTURER);
            mPushType = "HUAWEI";
            CommonHelper.setPushType("HUAWEI");
            PushManager.requestToken(mContext);
            checkThirdPartyPushInitFinishedLater();
            ret = true;
		} else {
			PushLog.inst().log("PushMgr.registerThirdPartyPush not use third party push, manufacturer=" + Build.MANUFACTURER);
		}

		return ret;
	}

	/**
	 * Acts only on Xiaomi devices, resetting the push type to "yypush" and calling
	 * MiPushClient.unregisterPush. On any other manufacturer it only logs.
	 */
	private void unregisterThirdPartyPush() {
		if (mContext == null) {
			PushLog.inst().log("PushMgr.unregisterThirdPartyPush context is null");
		} else if (Build.MANUFACTURER != null && Build.MANUFACTURER.equals("Xiaomi")) {
			PushLog.inst().log("PushMgr.unregisterThirdPartyPush unreg third party push, manufacturer=" + Build.MANUFACTURER);
			mPushType = "yypush";
			CommonHelper.setPushType("yypush");
			MiPushClient.unregisterPush(mContext);
		} else {
			PushLog.inst().log("PushMgr.unregisterThirdPartyPush not unreg third party push, invalid manufacturer=" + Build.MANUFACTURER);
		}
	}

    /**
     * Returns early once initialized. Logging is set up first so later steps can log, and the
     * application context is stored. When vendor registration starts, it returns before
     * initYYPush, leaving that call to the token paths.
     */
    public void init(Context context, boolean useThirdPartyPush) {
        if (mInit) {
            PushLog.inst().log("PushMgr.init mInit=" + mInit);
            return ;
        }

        //初始化log工具
        PushFileHelper.instance().init(context);
		PushLog.inst().setupLogDir(mPushLogDir);
        PushLog.inst().init(context);
        PushLog.inst().setTag("App");
		// Persists the log directory, an empty string when unset, through setLogPathToFile.
		setLogPathToFile(mPushLogDir);

		// Because this is false, initYYPush always starts the service before binding, and stopPush
		// also stops it.
		mDestroyOnExit = false;

        mContext = context.getApplicationContext();
		mAppKey = getAppKey();
        //先注册接受推送服务的消息的receiver
        IntentFilter filterFromSvc = new IntentFilter(CommonHelper.getMsgFromSvcReceiverAction());
        registerAppReceiver(mMsgFromServiceReceiver, filterFromSvc);
        if (useThirdPartyPush) {
            IntentFilter filter = new IntentFilter(CommonHelper.getPushMgrTokenReceiverAction());
            registerAppReceiver(mThirdPartyPushTokenReceiver, filter);

            PushLog.inst().log("PushMgr.init manufacturer=" + android.os.Build.MANUFACTURER);
            if (registerThirdPartyPush()) {
                return;
            }
        } else {
            PushLog.inst().log("PushMgr.init don't use third party push");
            // Marks vendor push as off in CommonHelper. This is the only branch that does so; the
            // vendor branch that falls through leaves that flag unchanged.
            CommonHelper.setThirdPartyPush(false);
        }

        initYYPush();
    }

    /**
     * Loads both tickets using the same rules as getHexTicket, except that a missing ticket
     * becomes an empty array. It then starts and/or binds the service and sets mInit.
     */
    public void initYYPush() {


        if (mInit) {
            PushLog.inst().log("PushMgr.initYYPush already init");
            return;
        }
        PushLog.inst().log("PushMgr.initYYPush");
        byte[] ticket = getRegisterTicket();
        // For example, a 48-byte meta-data ticket is hex-converted, a 20-byte one is kept as is,
        // and a missing one becomes an empty array.
        if (ticket != null && ticket.length > 40) {
            mTicket = StringUtil.hexStringConvert(ticket);
        } else if (ticket == null) {
            mTicket = "".getBytes();
        } else {
            mTicket = ticket;
        }

        ticket = getAccountTicket();
        if (ticket != null && ticket.length > 40) {
            mAccountTicket = StringUtil.hexStringConvert(ticket);
        } else if (ticket == null) {
            mAccountTicket = "".getBytes();
        } else {
            mAccountTicket = ticket;
        }

        // Bind-only is used only in the default process while mDestroyOnExit is still true, which
        // init always clears. Starting first keeps the service alive after a later unbind.
        if (shouldInit(mContext) && mDestroyOnExit) {
            PushLog.inst().log("PushMgr.init bind service");
            doBindService();
        } else {
            PushLog.inst().log("PushMgr.init start and bindservice");
            doStartService(mAppKey);
            doBindService();
        }

        // Binding completes asynchronously, so mRemoteService can still be null right after this
        // returns, and the forwarding calls stay no-ops until onServiceConnected runs.
        mInit = true;
    }

	/**
	 * Both listener methods delegate to the PushAppMsgHandler singleton.
	 */
	public void addBroadcastAction(BroadcastAction action) {
		PushAppMsgHandler.getInstance().addBroadcastAction(action);
	}
	public void removeBroadcastAction(BroadcastAction action) {
		PushAppMsgHandler.getInstance().removeBroadcastAction(action);
	}

	/**
	 * Binds explicitly to PushService with BIND_AUTO_CREATE. The action comes from
	 * "PushServiceAction" meta-data or the built-in default. Errors are only logged, and the
	 * method always returns 0.
	 */
	private int doBindService() {
		try {
			PushLog.inst().log("PushMgr.doBindService");
			String actionStr = getPushAction();
			if (actionStr == null) {
				actionStr = "com.yy.pushsvc.IPushSvc";
			}
			Intent intent = new Intent(mContext, PushService.class);
			intent.setAction(actionStr);
			if (mPushLogDir != null) {
				intent.putExtra("PushLogDir", mPushLogDir);
			}
			mContext.bindService(intent, mRemoteConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
            PushLog.inst().log("PushMgr.doBindService error: " + StringUtil.exception2String(e));
		}
		return 0;
	}

	/**
	 * Sends the current state to the service as extras: AppID when non-zero, tickets, log dir,
	 * receivers, test flag, the vendor token for non-"yypush" types, and the push type. A null
	 * result from startService triggers a failure report. Otherwise a 5-second check reports when
	 * the service is not running.
	 */
	private int doStartService(int appKey) {
		try {
			PushLog.inst().log("PushMgr.doStartService");
			Intent newIntent = new Intent(mContext, PushService.class);
            if (appKey != 0) {
                newIntent.putExtra("AppID", appKey);
            }

			if (mTicket != null) {
				newIntent.putExtra("AppTicket", mTicket);
			}

			if (mPushLogDir != null) {
				newIntent.putExtra("PushLogDir", mPushLogDir);
			}

			if (mAppReceiverList != null && mAppReceiverList.size() > 0) {
				newIntent.putExtra("AppReceiverList", mAppReceiverList);
			}

			newIntent.putExtra("TestFlag", CommonHelper.getTestFlag());
			if (mThirdPartyToken != null && !mPushType.equals("yypush")) {
                newIntent.putExtra("ThirdPartyToken", mThirdPartyToken);
			}

			newIntent.putExtra("PushType", mPushType);
			if (mContext.startService(newIntent) == null) {
				reportInfoToServerByHttp("doStartService-failed");
			} else {
			    // The check captures the context as it was at start time, so a later change to
			    // mContext does not affect it.
			    final Context context = mContext;
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            if (context == null) {
                                PushLog.inst().log("PushMgr.doStartService start service, context is null");
                            } else {
                                String appPkg = context.getPackageName();
                                if (context != null && appPkg != null &&
                                        AppPackageUtil.isSvcRunning(
                                                context, appPkg, PushService.class.getName())
                                        == 0) {
                                    PushLog.inst().log("PushMgr.doStartService start service failed");
                                    reportInfoToServerByHttp( "SvcNotRunningAfter5Sec");
                                } else {
                                    PushLog.inst().log("PushMgr.doStartService start service success");
                                }
                            }
                        } catch (Exception e) {
                            PushLog.inst().log("PushMgr.doStartService start service failed: " + StringUtil.exception2String(e));
                        }
                    }
                };
                Timer t = new Timer();
                t.schedule(task, 5000L);

			}
		} catch (Exception e) {
            PushLog.inst().log("PushMgr.doStartService start service error: " + StringUtil.exception2String(e));
		}
		return 0;
	}

	/**
	 * Does nothing when the shared push type is "Xiaomi". In bind-only mode it unbinds only if a
	 * proxy exists. Otherwise it tries to unbind, tolerating IllegalArgumentException when not
	 * bound, and then stops the service.
	 */
	public int stopPush() {
        if (!CommonHelper.getPushType().equals("Xiaomi")) {
            PushLog.inst().log("PushMgr.stopPush in stop Push, destroyOnExit = " + mDestroyOnExit);
            if (mDestroyOnExit) {
                if (mRemoteService != null) {
                    mContext.unbindService(mRemoteConnection);
                    mRemoteService = null;
                    mbConnected = false;
                }
            } else {
                PushLog.inst().log("PushMgr.stopPush try to stop service.");
                try {
                    mContext.unbindService(mRemoteConnection);
                } catch (IllegalArgumentException e) {
                    PushLog.inst().log("PushMgr.stopPush unbind error: " + StringUtil.exception2String(e));
                }
                mRemoteService = null;
                mbConnected = false;
                Intent stopIntent = new Intent(mContext, PushService.class);
                mContext.stopService(stopIntent);
            }
        }
		return 0;
	}
	
	/**
	 * Mirrors stopPush: Xiaomi resumes through MiPushClient, and otherwise the service is rebound,
	 * after being started first when mDestroyOnExit is false.
	 */
	public int resumePush() {
        if (CommonHelper.getPushType().equals("Xiaomi")) {
            MiPushClient.resumePush(mContext, null);
        } else if (mDestroyOnExit) {
            PushLog.inst().log("PushMgr.resumePush bind service");
            doBindService();
        } else {
            doStartService(mAppKey);
            PushLog.inst().log("PushMgr.resumePush start and bind service");
            doBindService();
        }
		return 0;
	}

	/**
	 * Returns -1 when the service is not bound or the remote call throws RemoteException.
	 */
	public int getVersion() {
		if (mRemoteService != null) {
			try {
				return mRemoteService.getVersion();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}
	/**
	 * Re-reads the app key from meta-data on every call and sends the registration ticket. It is
	 * skipped silently when unbound.
	 */
	public void appRegister() {
        PushLog.inst().log("PushMgr.appRegister app register check service:" + (mRemoteService != null));
		if(mRemoteService != null) {
			try {
				PushLog.inst().log("PushMgr.appRegister pushmgr app registed");
				mRemoteService.appRegister(getAppKey(), mTicket);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void appDeregister() {
		if(mRemoteService != null) {
			try {
				mRemoteService.appDeregister(getAppKey());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A non-null ticket replaces the stored account ticket, which is hex-converted when longer
	 * than 40 bytes. A null ticket keeps the previous one. The stored ticket is reused by later
	 * bind, unbind and tag calls.
	 */
	public boolean appBind(String user, byte[] ticket) {
        PushLog.inst().log("PushMgr.appBind, acc=" + user + ", ticket.size=" + (ticket != null ? ticket.length : "null"));

        if (ticket != null) {
            mAccountTicket = getHexTicket(ticket);

            if (mAccountTicket == null) {
                mAccountTicket = "".getBytes();
            }
        }
        return appBind(user);
	}

    /**
     * Returns true once the remote call was made without throwing, false when unbound or on any
     * exception. The multi flag passed to the service is false.
     */
    public boolean appBind(String user) {
        PushLog.inst().log("PushMgr.appBind, acc=" + user);
        if (mRemoteService != null) {
            try {
                PushLog.inst().log("PushMgr.appBind ticket.length=" + (mAccountTicket == null ? 0 : mAccountTicket.length));
                mRemoteService.appBind(getAppKey(), user, mAccountTicket, false, mAppVer);

                return true;
            } catch (Exception e) {
                PushLog.inst().log("PushMgr.appBind error: " + StringUtil.exception2String(e));
            }
        } else {
            PushLog.inst().log("PushMgr.appBind mRemoteService == null");
        }
        return false;
    }

	/**
	 * Same ticket handling as appBind, but it ends in the multi-bind call.
	 */
	public boolean appMultiBind(String user, byte[] ticket) {
        PushLog.inst().log("PushMgr.appMultiBind, acc=" + user + ", ticket.size=" + (ticket != null ? ticket.length : "null"));

        if (ticket != null) {
            mAccountTicket = getHexTicket(ticket);

            if (mAccountTicket == null) {
                mAccountTicket = "".getBytes();
            }
        }
        return appMultiBind(user);
	}

    /**
     * Same as appBind(user) except that the multi flag passed to the service is true.
     */
    public boolean appMultiBind(String user) {
        PushLog.inst().log("PushMgr.appMultiBind, acc=" + user);
        if (mRemoteService != null) {
            try {
                PushLog.inst().log("PushMgr.appMultiBind ticket.length=" + (mAccountTicket == null ? 0 : mAccountTicket.length));
                mRemoteService.appBind(getAppKey(), user, mAccountTicket, true, mAppVer);
                return true;
            } catch (Exception e) {
                PushLog.inst().log("PushMgr.appMultiBind error: " + StringUtil.exception2String(e));
            }
        } else {
            PushLog.inst().log("PushMgr.appMultiBind mRemoteService == null");
        }

        return false;
    }

	/**
	 * Stores the ticket as in appBind and then calls the multi-unbind variant.
	 */
	public boolean appMultiUnbind(String user, byte[] ticket) {
        PushLog.inst().log("PushMgr.appMultiUnbind, acc=" + user + ", ticket.size=" + (ticket != null ? ticket.length : "null"));

        if (ticket != null) {
            mAccountTicket = getHexTicket(ticket);
            if (mAccountTicket == null) {
                mAccountTicket = "".getBytes();
            }
        }
        return appMultiUnbind(user);
	}

    /**
     * Uses the service's appUnbind with the multi flag set to true, and returns false when unbound
     * or on an exception.
     */
    public boolean appMultiUnbind(String user) {
        PushLog.inst().log("PushMgr.appMultiUnbind, acc=" + user);
        if (mRemoteService != null) {
            try {
                PushLog.inst().log("PushMgr.appMultiUnbind ticket.length=" + (mAccountTicket == null ? 0 : mAccountTicket.length));
                mRemoteService.appUnbind(getAppKey(), user, mAccountTicket, true);
                return true;
            } catch (Exception e) {
                PushLog.inst().log("PushMgr.appMultiUnbind error: " + StringUtil.exception2String(e));
            }
        } else {
            PushLog.inst().log("PushMgr.appMultiUnbind mRemoteService == null");
        }
        return false;
    }

	/**
	 * Stores the ticket as in appBind and then calls the single-account unbind.
	 */
	public boolean appUnbind(String user, byte[] ticket) {
        PushLog.inst().log("PushMgr.appUnbind, acc=" + user + ", ticket.size=" + (ticket != null ? ticket.length : "null"));

        if (ticket != null) {
			mAccountTicket = getHexTicket(ticket);
            if (mAccountTicket == null) {
                mAccountTicket = "".getBytes();
            }
        }

        return appUnbind(user);
	}

    /**
     * Uses the service's appUnbind with the multi flag set to false, and returns true only when
     * the call completes.
     */
    public boolean appUnbind(String user) {
        PushLog.inst().log("PushMgr.appUnbind, acc=" + user);
        if (mRemoteService != null) {
            try {
                PushLog.inst().log("PushMgr.appUnbind ticket.length=" + (mAccountTicket == null ? 0 : mAccountTicket.length));
                mRemoteService.appUnbind(getAppKey(), user, mAccountTicket, false);
                return true;
            } catch (Exception e) {
                PushLog.inst().log("PushMgr.appUnbind error: " + StringUtil.exception2String(e));
            }
        } else {
            PushLog.inst().log("PushMgr.appUnbind mRemoteService == null");

        }
        return false;
    }

	/**
	 * Acknowledgements are dropped without notice when the service is not bound.
	 */
	public void onMsgReceived(long msgId) {
		if (mRemoteService != null) {
			
			try {
				mRemoteService.msgReceived(msgId);
			} catch (Exception e) {
                PushLog.inst().log("PushMgr.appBind onMsgReceived: " + StringUtil.exception2String(e));
			}
		}
	}

	public void onMsgOpened(long msgId) {
		if (mRemoteService != null) {
			try {
				mRemoteService.msgOpened(msgId);
			} catch (Exception e) {
                PushLog.inst().log("PushMgr.onMsgOpened error: " + StringUtil.exception2String(e));
			}
		}
	}

	/**
	 * Reads the meta-data on each call. Bundle.getInt gives 0 for a missing key, and a null
	 * metaData or null context is caught and also gives 0.
	 */
	private int getAppKey() {
		int appKey = 0;
		try {
			ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = app.metaData;
			appKey = metaData.getInt("appKey");
		} catch (Exception e) {
            PushLog.inst().log("PushMgr.getAppKey error: " + StringUtil.exception2String(e));
		}
		return appKey;
	}

	/**
	 * Returns null when the entry is missing, and doBindService then uses its default action.
	 */
	private String getPushAction() {
		String pushAction = null;
		try {
			ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = app.metaData;
			pushAction = metaData.getString("PushServiceAction");

		} catch (Exception e) {
            PushLog.inst().log("PushMgr.getPushAction error: " + StringUtil.exception2String(e));
		}
		return pushAction;
	}

	/**
	 * Returns the meta-data string's bytes, or null when the entry is missing or the lookup fails.
	 */
	private byte[] getRegisterTicket() {
		byte[] ticket = null;
		try {
			ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = app.metaData;
			String tmpTicket = metaData.getString("PushRegUniTicket");
			if (tmpTicket != null) {
				ticket = tmpTicket.getBytes();
			}
		} catch (Exception e) {
            PushLog.inst().log("PushMgr.getRegisterTicket error: " + StringUtil.exception2String(e));
		}
		return ticket;
	}

	/**
	 * Same lookup as getRegisterTicket, but for the "PushAuthUniTicket" entry.
	 */
	private byte[] getAccountTicket() {
		byte[] ticket = null;
		try {
			ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(
					mContext.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = app.metaData;
			String tmpTicket = metaData.getString("PushAuthUniTicket");
			if (tmpTicket != null) {
				ticket = tmpTicket.getBytes();
			}
		} catch (Exception e) {
            PushLog.inst().log("PushMgr.getAccountTicket error: " + StringUtil.exception2String(e));
		}
		return ticket;
	}

    /**
     * String.valueOf turns a numeric meta-data value into decimal text, and a missing entry into
     * the text "null" rather than a null reference.
     */
    private String getXiaomiAppID() {
        String ID = null;
        try {
            ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = app.metaData;
            ID = String.valueOf(metaData.get("XiaomiAppID"));
        } catch (Exception e) {
            PushLog.inst().log("PushMgr.getXiaomiAppID error: " + StringUtil.exception2String(e));
        }

        return ID;
    }

    /**
     * Same conversion as getXiaomiAppID: a missing entry yields the text "null".
     */
    private String getXiaomiAppKey() {
        String Key = null;
        try {
            ApplicationInfo app = mContext.getPackageManager().getApplicationInfo(
                    mContext.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = app.metaData;
            Key = String.valueOf(metaData.get("XiaomiAppKey"));
        } catch (Exception e) {
            PushLog.inst().log("PushMgr.getXiaomiAppKey error: " + StringUtil.exception2String(e));
        }

        return Key;
    }
	
	// 测试用接口
	public void test() {
		Log.e("test", "test!!! PushMgr test");
		if(mRemoteService != null) {
			try {
				mRemoteService.test();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			Log.e("test", "test!!! PushMgr.test mRemoteService == null");
		}
	}
	
	
	// set tag
    public void setTag(List<String> pushTags, boolean append) {
        PushLog.inst().log("PushMgr.setTag PushDelTagReq , ticket="
                + (mTicket == null ? "0" : mTicket.length)
                + ", tags.size=" + (pushTags == null ? "0" : pushTags.size())
                + ", append=" + append);
        if (mRemoteService != null) {
            try {
                mRemoteService.setTag(pushTags, mAccountTicket, append);
            } catch (RemoteException e) {
                PushLog.inst().log("PushMgr.setTag " + StringUtil.exception2String(e));
            }
        } else {
            PushLog.inst().log("PushMgr.delTag mRemoteService == null");
        }
    }



	// del tag
	public void delTag(List<String> pushTags) {
		PushLog.inst().log("PushMgr.delTag PushDelTagReq , ticket="
				+ (mTicket == null ? "0" : mTicket.length)
				+ ", tags.size=" + (pushTags == null ? "0" : pushTags.size()));
		if (mRemoteService != null) {
			try {
				mRemoteService.delTag(pushTags, mAccountTicket);
			} catch (RemoteException e) {
                PushLog.inst().log("PushMgr.delTag " + StringUtil.exception2String(e));
			}
		} else {
			PushLog.inst().log("PushMgr.delTag mRemoteService == null");
		}
	}

	/**
	 * True when this process's pid equals the pid AppPackageUtil finds for the PushService
	 * component.
	 */
	public static boolean inPushServiceProcess(Context ctx) {
		return android.os.Process.myPid() == AppPackageUtil.getServicePID(ctx, PushService.class.getName());
	}

	/**
	 * Takes effect through the TestFlag extra on the next doStartService, so call it before init
	 * or resumePush.
	 */
	public void setTestFlag() {
		CommonHelper.setTestFlag(true);
	}
	
    /**
     * 获取Push ID token
     */	
	public String getToken(){
		PushLog.inst().log("PushService.getToken" );
		String token = null;
		if (mRemoteService != null) {
			try {
				token = mRemoteService.getToken();
			} catch (RemoteException e) {
				e.printStackTrace();
                PushLog.inst().log("PushService.getToken " + e.toString());
			}
		} else {
			PushLog.inst().log("PushService.getToken return null");
		}
		return token;
	}

	/**
	 * Reads the "NotificationPayload" byte-array extra, returning null for a null intent or a
	 * missing extra.
	 */
	public static byte[] getPayloadFromIntent(Intent intent) {
		return intent == null ? null : intent.getByteArrayExtra("NotificationPayload");
	}

	public boolean isInit() {
		return mInit;
	}

    /**
     * Both the flag and the proxy must be set. The flag alone can lag behind, because stopPush in
     * bind-only mode clears it only when a proxy exists.
     */
    public boolean isConnectedToService() {
        return mbConnected && mRemoteService != null;
    }

 	/**
 	 * Null components are ignored and duplicates are kept. The list reaches the service only at
 	 * the next doStartService.
 	 */
 	public void addAppReceiver(ComponentName appReceiver) {
		PushLog.inst().log("PushService.addAppReceiver enter");
		if (mAppReceiverList == null) {
			return;
		}
		if (appReceiver != null) {
			PushLog.inst().log("PushService.addAppReceiver add " + appReceiver.toString());
			mAppReceiverList.add(appReceiver);
		}
	}

    /**
     * Runs on a new thread. It gathers device and app details into a sorted map and posts them
     * through ReportToServerByHttp, trying up to three times with no delay between tries.
     */
    private void reportInfoToServerByHttp(final String reason) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    PushLog.inst().log("PushMgr.reportInfoToServerByHttp in thread to upload info");
                    TreeMap<String, String> messageContainer = new TreeMap<String, String>();
                    messageContainer.put("UploadReason", reason);
                    messageContainer.put("mac", AppPackageUtil.getMac(mContext.getApplicationContext()));
                    messageContainer.put("imei", AppPackageUtil.getDeviceIDFromMobile(mContext.getApplicationContext()));
                    messageContainer.put("push_sdk_ver", String.valueOf(CommonHelper.getVersion()));
                    messageContainer.put("brand", Build.BRAND);
                    messageContainer.put("model", Build.MODEL);
                    messageContainer.put("SDKVer", Build.VERSION.SDK);
                    messageContainer.put("SysVer", Build.VERSION.RELEASE);
                    messageContainer.put("PushSDKType", "0");
                    messageContainer.put("AppPkgName", mContext.getApplicationContext().getPackageName());
                    messageContainer.put("AppID", String.valueOf(AppPackageUtil.getAppKey(mContext)));
                    messageContainer.put("AppRunningState", String.valueOf(AppPackageUtil.getAppRunningStatus(mContext)));

                    PowerManager pm = (PowerManager) (mContext.getSystemService(Context.POWER_SERVICE));
                    messageContainer.put("IsScreenOn", String.valueOf(pm.isScreenOn()));

                    // up to three attempts
                    int count = 1;
                    // Trace: try 1 fails, 1 < 3 so count becomes 2; try 2 fails, count becomes 3;
                    // try 3 fails and 3 < 3 ends the loop. A success on any try stops it early.
                    while (!ReportToServerByHttp.report(mContext.getApplicationContext(), messageContainer) && count < 3) {
                        count++;
                    }
                } catch (Exception e) {
                    PushLog.inst().log("PushMgr.reportInfoToServerByHttp in thread to upload info, upload failed: " + StringUtil.exception2String(e));
                }
            }
        };
        (new Thread(task)).start();
    }

    public void setXiaomiAppID(String xiaomiAppID) {
        mXiaomiAppID = xiaomiAppID;
    }

    public void setXiaomiAppKey(String xiaomiAppKey) {
        mXiaomiAppKey = xiaomiAppKey;
    }

    public void setAppVer(String appVer) {
        mAppVer = appVer;
    }

    /**
     * Read only when registerThirdPartyPush runs, so it must be called before init(context, true).
     */
    public void doNotUseXiaomiPush() {
        mUseXiaomiPush = false;
    }

    /**
     * Like doNotUseXiaomiPush, it has effect only if called before init(context, true).
     */
    public void doNotUseHuaweiPush() {
        mUseHuaweiPush = false;
    }
}
