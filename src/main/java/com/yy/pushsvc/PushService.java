/*
 * Runs the background push service. onCreate loads the native library, guards against rapid
 * restart loops using counters stored in the database, registers receivers and starts the periodic
 * timer tasks. The first onStartCommand chooses between the built-in channel and a third-party
 * channel, builds the native transceiver, keepalive manager and app sender, hands device data to
 * native code and picks the starting State. Binder calls, native callbacks and worker threads all
 * post events through sendEventToServiceOnMainThread to EvtHandler on the main thread;
 * sendEventToService handles some event types itself and passes the rest to the current State.
 * setState records TCP up/down intervals that uploadPushStatesToServer later packs, splits and
 * sends. onCreate must finish first, because onStartCommand reads the database helper, timer
 * worker and library flag that it sets.
 */
package com.yy.pushsvc;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import com.yy.pushsvc.jni.PushNativeEventHandler;
import com.yy.pushsvc.jni.nativeHelper;
import com.yy.pushsvc.msg.APPing;
import com.yy.pushsvc.msg.InternalRegCaredAppKey;
import com.yy.pushsvc.msg.InternalServiceBroadcastMsg;
import com.yy.pushsvc.msg.PushDelTagReq;
import com.yy.pushsvc.msg.PushEvtConnToAp;
import com.yy.pushsvc.msg.PushMessage;
import com.yy.pushsvc.msg.PushReqCurrentLinkReconnect;
import com.yy.pushsvc.msg.PushReqLinkReconnect;
import com.yy.pushsvc.msg.PushReqNetworkChanged;
import com.yy.pushsvc.msg.PushReqUploadTypeStates;
import com.yy.pushsvc.msg.PushSetTagReq;
import com.yy.pushsvc.msg.PushSvcInfo;
import com.yy.pushsvc.msg.RegPushAppV2Req;
import com.yy.pushsvc.msg.UnRegPushAppV2Req;
import com.yy.pushsvc.sm.State;
import com.yy.pushsvc.sm.StateConnected;
import com.yy.pushsvc.sm.StateConnecting;
import com.yy.pushsvc.sm.StateConnectionBroken;
import com.yy.pushsvc.sm.StateInit;
import com.yy.pushsvc.timertask.PushAppBindTimerTask;
import com.yy.pushsvc.timertask.PushAppUnbindTimerTask;
import com.yy.pushsvc.timertask.PushCheckNetAccessTimerTask;
import com.yy.pushsvc.timertask.PushLinkKeepAliveTimerTask;
import com.yy.pushsvc.timertask.PushLinkMonitorTimerTask;
import com.yy.pushsvc.timertask.PushReloginTimerTask;
import com.yy.pushsvc.timertask.PushSendInfoToNativeTimerTask;
import com.yy.pushsvc.timertask.PushStateCollectionTimerTask;
import com.yy.pushsvc.timertask.PushTimerWorker;
import com.yy.pushsvc.timertask.PushUploadCollectedStatesTimerTask;
import com.yy.pushsvc.timertask.PushUploadLogTimerTask;
import com.yy.pushsvc.util.AppPackageUtil;
import com.yy.pushsvc.util.NetUtil;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import com.yy.pushsvc.util.StringUtil;
import com.yy.sdk.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class PushService extends Service
{
	private static final String TAG = "PushService";
	
	/**
	 * Kinds of push channel: the service's own channel and two third-party vendor channels.
	 */
	public enum PushChannelType {
		E_PUSH_CHANNEL_YY,
		E_PUSH_CHANNEL_XIAOMI,
		E_PUSH_CHANNEL_HUAWEI,
	};
	
	
		
	/**
	 * Set only near the end of onCreate, after the restart-loop check passes. Until then
	 * instance() returns null, and the static onAppReceiveMsg drops its call.
	 */
	private static PushService mInstance = null;
	
	/**
	 * Keepalive manager built on the first onStartCommand. onDestroy calls its onDestroy only when
	 * the native library loaded.
	 */
	private PushKeepaliveMgr mKeepaliveMgr = null; 
	/**
	 * Sends results, tokens, custom messages and notifications to the app. It is null until the
	 * first onStartCommand, so the *Res forwarders and handlePushMessage depend on that call
	 * having run.
	 */
	private Push2AppMsgSender mPush2AppSender = null;
	/**
	 * Built during field initialisation on the main thread, so the handler posts to the main
	 * looper. That is the thread where every posted event is handled, one at a time and in posting
	 * order.
	 */
	private EvtHandler mEventHandler = new EvtHandler(this); 
	
	/**
	 * Wraps the nativeHelper built in onStartCommand. linkReconnect, setState and the state upload
	 * use it to send requests, so they need onStartCommand to have run.
	 */
	private NetworkTransceiver networkTransceiver = null;
	
	/**
	 * Maps app ID to the ticket given at registration. put replaces the ticket for a repeated ID,
	 * a null ticket is stored as is, and the TreeMap keeps the IDs sorted.
	 */
	private Map<Integer, byte[]> mRegisteredAppToTicketList = new TreeMap<Integer, byte[]>();

	private static byte PLATFORM_ID_ANDROID = 0;
	
	/**
	 * Process id of the native watcher. It stays -1 until startJNIWatcher returns a positive pid,
	 * and that value is what onDestroy passes to stopJNIWatcher.
	 */
	private int   mJNIWatcherPid = -1;	
	/**
	 * Passed as the last argument of startJNIWatcher in onStartCommand.
	 */
	private int   mRestartTimelag = 1;
	/**
	 * Device ID and MAC bytes, filled in by setPushInfo2JNI and cleared by resetPushDeviceInfo.
	 * They also feed the HTTP task tag built in onStartCommand.
	 */
	private byte[] mDeviceID = null;
	private byte[] mMac = null;
	/**
	 * Cached token. getTokenID fills it from the database on demand, setPushInfo2JNI sets it from
	 * stored device info, and resetPushDeviceInfo clears it.
	 */
	private String tokenID = null;
	
	/**
	 * Guards the one-time setup in onStartCommand. Later start commands only register apps,
	 * recheck the library flag and ensure the screen receiver exists.
	 */
	private boolean mServiceStarted = false;
	

	private PushDBHelper mDbHelper = null;
	
	/**
	 * True once the native library loads in onCreate. onBind, onDestroy and onStartCommand check
	 * it before touching native code.
	 */
	private boolean mLoadLibrary = false;
	/**
	 * Set by the restart-loop check in onCreate or by event 205. onStartCommand then returns
	 * START_NOT_STICKY, and onDestroy ends the whole process with System.exit(0).
	 */
	private boolean mShouldExit = false;
	/**
	 * Same object as this; the binder's setTag and delTag read it to look up the app key.
	 */
	private PushService mPushService = null;
	
	/**
	 * Bit flags tested against msgType of broadcast messages (appKey 0): bit 0 shows a plain
	 * notification, bit 1 marks a message that carries a URL.
	 */
	static private int BROADCAST_MSG_SIMPLE_MSG_CMD_MASK = 1 << 0;
	static private int BROADCAST_MSG_OPEN_URL_CMD_MASK = 1 << 1;
	
	
	/**
	 * Current connection state. It is null until the first onStartCommand assigns StateInit or
	 * StateConnecting, and sendEventToService skips the state dispatch while it is null.
	 */
	private State state;
	private PushNetworkChangeReceiver networkReceiver; 
	
	private NetUtil.ENetworkState mLastNetworkStatus = null;
	
	private boolean mIsTcpConnected = false;
	
	/**
	 * Ping and pong counters, held as boxed Integers and changed under synchronized blocks.
	 * setState resets both when the link reaches StateConnected.
	 */
	private Integer mSendPingTimes = 0;
	private Integer mRecvPongTimes = 0;
	
	private PushTimerWorker mTimerWorker = null;
		
	private boolean mReportAppList = false;
	
	/**
	 * Seconds since boot at onCreate, taken from SystemClock.elapsedRealtime() divided by 1000.
	 */
	private long mSystemElapsedTimeBeforeAppStart = -1;
	/**
	 * Wall-clock start time in seconds. It is also the first interval written to each time table
	 * in onCreate.
	 */
	private long mPushSvcStartTimeSecond = -1;
	
	private boolean mReviseLocalTime = false;
	
	private boolean mFirstTimesTcpConnected = true;
	
	private boolean mHasAlreadyUploadLog = false;
	
	/**
	 * Elapsed-seconds time of the last onTrimMemory, or -1 if there has been none.
	 * uploadPushStatesToServer only logs it when it is under 15 minutes old.
	 */
	private long mTrimMemoryTime = -1;
	
	/**
	 * Selected push type. The built-in value is the default, and onStartCommand may replace it
	 * with a third-party type taken from the intent or the database.
	 */
	private String mPushType = "yypush";
	/**
	 * Token from a third-party channel. appBind and appUnbind copy it into their requests, and
	 * mLocalPushReceiver uses it to decide whether a newly received vendor token should be kept.
	 */
	private byte[] mThirdPartyPushToken = null;
	
	PushScreenChangedReceiver mScreenChangedReceiver = null;
	
	private PendingIntent mRestartPendingIntent = null;
	
	/**
	 * RTT accumulators. The average is mRttSum / mRttTimes, and mRttStartTime is set on the first
	 * sample after a reset.
	 */
	private long mRttSum = 0;
	private long mRttTimes = 0;
	private long mRttStartTime = 0;
	
	private int mLoginResNot200Times = 0;
	
	/**
	 * Restart-loop limits used by checkShouldExit: the fifth start, each coming at most 60 seconds
	 * after the one before, makes the service exit.
	 */
	private static final int mStartTimes = 5;
	private static final long mStartTimeLag = 60; // second
	
	/**
	 * Crash window in seconds and crash count, handed to native code through setCrashInfo in
	 * onCreate.
	 */
	private static final int mCrashTimes = 2;
	private static final int mCrashTimeLag = 300;
	
	/**
	 * Delay and period, in seconds, of the alarm set by initRestartTimer (30 s, so 30000 ms).
	 */
	private static final int mRestartTimerDelay = 30;
	
	/**
	 * Relogin back-off delays in milliseconds: 30 s, 1 min, 2 min, 4 min and 8 min. mReloginTimes
	 * indexes this array, capped at the last entry, and setState resets it on connect.
	 */
	private long [] mReloginIntervals = new long []{30000, 60000, 120000, 240000, 480000};	
	private int mReloginTimes = 0;
	
	/**
	 * Upload packets still waiting after uploadPushStatesToServer sends the first one.
	 * popTypeStatesToUpload drains the list and sets it to null once it is empty.
	 */
	ArrayList<PushReqUploadTypeStates> mPushStateListToUpload = null;
	
	private int mCurrentSimType = 0;
	
	private static final String ACTION_SIM_STATE_CHANGED="android.intent.action.SIM_STATE_CHANGED";
	
	private static final int mWakeUpTimeLag = 300;
		
	public static PushService instance()
	{
		return mInstance;
	}
	
	/**
	 * Records delivery state code 2 for a message ID, the same code that msgReceived and
	 * onAppReceivedPushMsg write. Opens use code 4. Nothing is stored when the instance or its
	 * database helper is missing.
	 */
	public static void onAppReceiveMsg(long id) {
		PushLog.inst().log("PushService.onAppReceiveMsg try msgID=" + id);
		
		if( null != mInstance && null != mInstance.mDbHelper ) {		
			PushLog.inst().log("PushService.onAppReceiveMsg do save to db");
	    	mInstance.mDbHelper.addMsgState(id, 2L);
		}
				
		return;	
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		PushLog.inst().log("PushService.onBind onBinder");
		
	    return ( mLoadLibrary ? mBinder : null );
	}

	
	@Override
	public boolean onUnbind(Intent intent) {
		// An unbinding intent that carries AppID posts event 201, which removes that app from the
		// registered map on the main thread.
		if( intent != null && intent.hasExtra("AppID") ) 
    	{
    		PushService.this.sendEventToServiceOnMainThread(201, intent.getIntExtra("AppID", 0));
    	}
		
		PushLog.inst().log("PushService.onUnbind");
		
		// allow rebind
		return true;
	}

	
	@Override
	public void onLowMemory() {
		PushLog.inst().log("PushService.onLowMemory");
		
		super.onLowMemory();
	}

	
	@Override
	public void onTrimMemory(int level) {
		// Only records when memory was trimmed. The service itself frees nothing here.
		PushLog.inst().log("PushService.onTrimMemory level=" + level);

		super.onTrimMemory(level);
		
		mTrimMemoryTime = PushTimeCalculator.getSystemElapsedSecond();

		return;
	}

	
	@Override
	public void onRebind(Intent intent) {
		PushLog.inst().log("PushService.onRebind");
		
		super.onRebind(intent);
	}

	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		PushLog.inst().log("PushService.onTaskRemoved");
		
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public final void onCreate() {
    	PushLog.inst().log("PushService.onCreate enter");
    	
    	// Captures both clocks before anything else runs, so later start-time comparisons and the
    	// first time-table rows use the moment the service was created.
    	mSystemElapsedTimeBeforeAppStart = SystemClock.elapsedRealtime() / 1000;
    	mPushSvcStartTimeSecond = PushTimeCalculator.getCurrentTimeSecond();
    	
    	PushPingMgr.getInstance().setPushService(this);
    	
    	// The test meta-data flag in the manifest turns off the crash reporter. Otherwise the
    	// crash reporter is set up with the SDK version, and a callback records whether each crash
    	// was native or Java.
    	boolean notUseCrashReport = getTestFlagFromMainfest();
    	if (!notUseCrashReport) {
    		Log.i("PushService", "PushService.onCreate use crash report");
        	CrashReport.init(getApplicationContext(), CommonHelper.getPushIdentification(), "official"); 
        	CrashReport.setAppVersion(String.valueOf(CommonHelper.getVersion()));
        	
        	CrashReport.setCrashCallback(new CrashReport.CrashCallback(){
    			@Override
    			public void crashCallback(String errorType, boolean isNative, String message)
    			{
    				PushLog.inst().log("PushService.onCreate error " + errorType + " - " + isNative + " - " + message);
    				PushFileHelper.instance().setCrashTimeToCrashInfo(isNative ? "native" : "java");
    			}
    		});
    	} else {
    		Log.i("PushService", "PushService.onCreate do not use crash report");
    	}
    	
        
    	// Order matters here: the config gets its context and the file helper is initialised
    	// before initLog, which reads the log config path from the file helper.
    	PushConfig.getPushConfig().setContext(getApplicationContext());
    	
    	PushFileHelper.instance().init(this);
    	PushFileHelper.instance().setPushStartTimeToCrashInfo();
    	        
        initLog();
        
        // Restart flag from the manifest (missing key means true). It later decides, together with
        // shouldStartJNIWatcher, whether the native watcher starts.
        boolean shouldRestart = getRestartFlagFromMainfest();
        CommonHelper.setRestartFlag(shouldRestart);
        
        printAppListToLog();
        
        PushLog.inst().log("PushService.onCreate" + " ver=" + CommonHelper.getVersion()
        					                                      	+ ", manufacturer=" + Build.MANUFACTURER
        					                                      	+ ", sys ver=" + Build.VERSION.RELEASE 
        					                                      	+ ", available internal sotrage size="
        					                                      	+ Formatter.formatFileSize(this.getBaseContext(), this.getAvailableInternalStorageSize()) 
        					                                      	+ ", available memory="
        					                                      	+ Formatter.formatFileSize(this.getBaseContext(), this.getAvailMemory())
        					 );

        // Tries to load the native library up to three times. After the third failure (i == 2), a
        // worker thread reports device and app details over HTTP, making at most three attempts,
        // and onCreate returns early. Receivers, database and timers are then never set up.
        for (int i = 0; i < 3; i++ )
        {
        	try {
        		System.loadLibrary("yypushsvc");
        		mLoadLibrary = true;
        		break;
        	} catch (Throwable e ) {
        		PushLog.inst().log("load lib error at create:" + e.getMessage());
        		if ( 2 == i ) {
        			// upload info
        			Runnable r = new Runnable() {
        				public void run() 
        				{
        					try {
        						TreeMap<String, String> extraArgs = new TreeMap<String, String>();
        						extraArgs.put("UploadReason", "LoadLibFailed");

        						extraArgs.put("mac", AppPackageUtil.getMac(PushService.this.getApplicationContext()));
        						extraArgs.put("imei", AppPackageUtil.getDeviceIDFromMobile(PushService.this.getApplicationContext()));
        						
        						extraArgs.put("push_sdk_ver", String.valueOf(CommonHelper.getVersion()));
        						extraArgs.put("brand", Build.BRAND);
        						extraArgs.put("model", Build.MODEL);
        						extraArgs.put("SDKVer", Build.VERSION.SDK); // android sdk version
        						extraArgs.put("SysVer", Build.VERSION.RELEASE);
        						extraArgs.put("PushSDKType", "0");
        						
        						extraArgs.put("AppPkgName", PushService.this.getApplicationContext().getPackageName());
        						extraArgs.put("AppID", String.valueOf(AppPackageUtil.getAppKey(PushService.this.getApplicationContext())));
        						
        						boolean bOK = false;
        						// Stops retrying as soon as one report returns true, so at most
        						// three HTTP reports are made.
        						for ( int i = 0; i < 3 && !bOK; i++ ) {
        							bOK = ReportToServerByHttp.report(PushService.this.getApplicationContext(), extraArgs);
        						}
        						
        						// Event 205 is posted whether or not the report succeeded. It sets
        						// mShouldExit and stops the service, so the process exits in
        						// onDestroy.
        						sendEventToServiceOnMainThread(205, null);
        					} catch (Exception e) {
        						PushLog.inst().log("PushService.onCreate in thread to upload info, upload failed: " + StringUtil.exception2String(e));
        					}
        				}

        			};
        			
        			Thread t = new Thread(r);
        			t.start();
        			return;
        		}
        	}
        }
        
        
        // Listens for the action string derived from this app's key. mLocalPushReceiver uses it to
        // pick up third-party tokens.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(this.getApplicationContext())));
        registerReceiver(mLocalPushReceiver, iFilter);
        	        
        // Network state at creation time, kept for later comparison.
        mLastNetworkStatus = NetUtil.getNetworkState(this);

        // startup the servcie.
		nativeHelper.nativeStart();
		
		// test for static broadcast receiver
	    try
	    {
	    	// Diagnostic only: logs every static receiver that answers the same app-key action. A
	    	// failure here is logged and does not stop creation.
	    	PackageManager pm = getPackageManager();
	    	List<ResolveInfo> infos = pm.queryBroadcastReceivers(new Intent(CommonHelper.getAppKeyStringByAppID(AppPackageUtil.getAppKey(this.getApplicationContext()))), 0);
	    	
	    	if (infos != null && infos.size() > 0) {
	    		for (ResolveInfo info : infos) {
	    			ComponentName mComponentName = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
	    			PushLog.inst().log("PushService.onCreate get static receiver: " + (mComponentName != null ? mComponentName.toString() : "null"));
		    	}
	    	} else {
	    		PushLog.inst().log("PushService.onCreate get no static receiver");
	    	}
	    } catch (Exception e) {
	    	PushLog.inst().log("PushService.onCreate get static receiver has error");
	    }
	    
		// Opens the database and clears leftover data before checkShouldExit reads the start
		// counters from it.
		mDbHelper = new PushDBHelper(this);
		mDbHelper.clearDirtyData();
		
		// On a restart loop the service stops itself and skips the rest of setup. mInstance then
		// stays null, no timers start and no receivers beyond the local one are registered.
		boolean shouldExit = checkShouldExit();
		if ( shouldExit ) {
			mShouldExit = true;
			stopSelf();
		} else {
					
        // Seeds each time table with a zero-length interval at the start time: service running,
        // current network type, TCP disconnected and the app's running status. Later updates
        // extend these rows.
        mDbHelper.addPushSvcRunningTime(mPushSvcStartTimeSecond, mPushSvcStartTimeSecond);
        
        NetUtil.ENetworkState networkStatus = NetUtil.getNetworkState(this);
        mDbHelper.addNetworkStatusToTimeTable(networkStatus.ordinal(), mPushSvcStartTimeSecond, mPushSvcStartTimeSecond);
        
        mDbHelper.addTcpStatusToTimetable(false, mPushSvcStartTimeSecond, mPushSvcStartTimeSecond);
        
        mDbHelper.addAppRunningStatusToTimeTable(AppPackageUtil.getAppRunningStatus(this), mPushSvcStartTimeSecond, mPushSvcStartTimeSecond);       
        
        // Without a JNI log name or a log path, native logging falls back to a fixed name in a
        // directory on external storage built from the push identification and the package name.
        if ( null == CommonHelper.getJNILogName() || null == PushLog.inst().getLogPath() ) {
        	PushLog.inst().log("PushService.onCreate get jni log path failed, used other");
        	
            nativeHelper.setJNILogInfo("push_jni_log".getBytes(), (Environment.getExternalStorageDirectory().getAbsolutePath() 
	                + File.separator + CommonHelper.getPushIdentification() + "/log/" + getApplicationContext().getPackageName()).getBytes());
        } else {
        	PushLog.inst().log("PushService.onCreate get jni log path normally");
        	
        	nativeHelper.setJNILogInfo(CommonHelper.getJNILogName().getBytes(), PushLog.inst().getLogPath().getBytes());
        }
        
        // Passes the 300 s window, the crash count of 2 and the crash-info file path to native
        // code.
        nativeHelper.setCrashInfo(mCrashTimeLag, mCrashTimes, PushFileHelper.instance().getCrashInfoFilePath().getBytes());
        
        // This receiver listens on the push-service action for this app key and holds a reference
        // back to this service.
        mSvcBroadcastReceiver = new PushServiceBroadcastReceiver();
        mSvcBroadcastReceiver.setPushService(this);
        
        IntentFilter svcFilter = new IntentFilter();
        svcFilter.addAction(CommonHelper.getPushServiceAction(AppPackageUtil.getAppKey(PushService.this)));
        registerReceiver(mSvcBroadcastReceiver, svcFilter);

        mInstance = this;
        mPushService = this;
        				
		// Periodic tasks, intervals in ms: send info to native every 60 s, collect states every 60
		// s, keepalive check every 1 s, upload collected states every 5 s, and network-access and
		// link checks every 30 min.
		mTimerWorker = new PushTimerWorker(this);
		mTimerWorker.addTask(new PushSendInfoToNativeTimerTask(20 * 3 * 1000, true)); // 60 * 1000
		mTimerWorker.addTask(new PushStateCollectionTimerTask(1 * 60 * 1000, true));
		mTimerWorker.addTask(new PushLinkKeepAliveTimerTask(1 * 1 * 1000, true));
		mTimerWorker.addTask(new PushUploadCollectedStatesTimerTask(5 * 1000, true));
		mTimerWorker.addTask(new PushCheckNetAccessTimerTask(30 * 60 * 1000, true));
		mTimerWorker.addTask(new PushLinkMonitorTimerTask(30 * 60 * 1000, true));

		mTimerWorker.start();		
		}

	}

	@Override
	public final void onDestroy() {
		PushLog.inst().log("PushService.onDestroy service on destroy");

		// Stops the watcher first, using the pid from this run, then marks a normal exit in the
		// crash-info file.
		if ( mLoadLibrary ) {
			nativeHelper.stopJNIWatcher(mJNIWatcherPid);
		}
		
        PushFileHelper.instance().setNormalExitTimeToCrashInfo();

		// Native-backed parts are torn down only when the library loaded, because otherwise
		// onStartCommand never built them.
		if ( mLoadLibrary && getKeepaliveMgr() != null ) {
			PushLog.inst().log("PushService.onDestroy begin destroy keepalive manager");
			getKeepaliveMgr().onDestroy();
			PushLog.inst().log("PushService.onDestroy end destroy keepalive manager");
		}

		// A failure while stopping the timer worker is logged so the rest of the teardown still
		// runs.
		try {
			if ( mTimerWorker != null ) { 
				mTimerWorker.stop();
			}
		} catch (Exception e) {
			PushLog.inst().log("PushService.onDestroy stop timer worker error: " + StringUtil.exception2String(e));
		}
		
		if ( mLoadLibrary ) {
			try {
				PushLog.inst().log("PushService.onDestroy begin stop service");
				nativeHelper.stopService();
				PushLog.inst().log("PushService.onDestroy end stop service");
				
			} catch (Exception e) {
				PushLog.inst().log("PushService.onDestroy nativeHelper lib error at destory");
			}
		}

		// The network receiver is registered only on a successful first start, so both checks are
		// needed before unregistering it.
		if ( mLoadLibrary && networkReceiver != null ) {
			PushLog.inst().log("PushService.onDestroy begin unregister receiver");
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
			PushLog.inst().log("PushService.onDestroy end unregister receiver");
		}
	      
	    // One try block covers all three receivers, so an exception on one skips unregistering the
	    // ones after it.
	    try
	    {
		    if( null != mSvcBroadcastReceiver ) {
		    	unregisterReceiver(mSvcBroadcastReceiver);
		    	mSvcBroadcastReceiver = null;
		    }
		    
		    if ( null != mScreenChangedReceiver ) {
	        	unregisterReceiver(mScreenChangedReceiver);
		        mScreenChangedReceiver = null;
		    }
		    
		    if( null != mLocalPushReceiver ) {
			    unregisterReceiver(mLocalPushReceiver);
			    mLocalPushReceiver = null;
		    }
	    }
	    catch (Exception e)
	    {
	    	PushLog.inst().log("PushService.onDestroy unregisterReceiver mSvcBroadcastReceiver error: " + StringUtil.exception2String(e));
	    }
		
		super.onDestroy();
		
		PushLog.inst().log("PushService.onDestroy service destroy ok");
		
	    // Runs after super.onDestroy() and the final log line, so the process ends only once
	    // teardown is done.
	    if (mShouldExit) {
	        System.exit(0);
	    }
	}

	@Override
	@SuppressWarnings("deprecation")
	public final int onStartCommand(android.content.Intent intent, int flags, int startId)
	{
		PushLog.inst().log("PushService.onStartCommand package name " + getApplicationContext().getPackageName() + ", intent=" + (intent == null ? "null" : "not null"));
		
		// Only logs who started the service. The restart alarm from initRestartTimer sets this
		// extra to "Alarm".
		if ( intent != null && intent.hasExtra("StarterIdenfication")  ) {
			PushLog.inst().log("PushService.onStartCommand start id=" + intent.getStringExtra("StarterIdenfication"));	
		}
		
		if (mShouldExit) {
			PushLog.inst().log("PushService.onStartCommand should exit");
		    // Bring down our service immediately.
		    return Service.START_NOT_STICKY;
		}
		
		// One-time setup for the first start command: choose the push type, set up native
		// transceiver and managers, send device data to native code and choose the starting state.
		if ( ! mServiceStarted ) {
			mServiceStarted = true;
			
			// Starts from the built-in push type; each branch below may then replace it.
			CommonHelper.setPushType("yypush");
			
			{
				// A server-side "false" for third-party push overrides everything the app asked
				// for. The database helper may be null if onCreate returned early, and then this
				// value is simply null.
				String notUseThirdPartyPushInDB = (null == this.mDbHelper) ? null : this.mDbHelper.getStrVal("DBKeyUseThirdPartyPushFromSrvConfig");
				
				if ( null != notUseThirdPartyPushInDB && notUseThirdPartyPushInDB.equals("false")) {
					PushLog.inst().log("PushService.onStartCommand get in db, not use third party push=" + notUseThirdPartyPushInDB);
					
					CommonHelper.setPushType("yypush");
					mPushType = CommonHelper.getPushType();
					
				} else {
					try {
						// Case 1: the intent carries both a type and a token. Both are adopted and
						// saved, and the token is stored only when it is not null.
						if (intent != null && intent.hasExtra("PushType") && intent.hasExtra("ThirdPartyToken")) {
							
							CommonHelper.setPushType(intent.getStringExtra("PushType"));
							mPushType = CommonHelper.getPushType();
							
							mThirdPartyPushToken = intent.getByteArrayExtra("ThirdPartyToken");
							
							PushLog.inst().log("PushService.onStartCommand use third party push, manufacturer=" + mPushType
																								+ ", token=" + (mThirdPartyPushToken == null ? "null" : new String(mThirdPartyPushToken)));
							
							this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyUseThirdPartyPushFromAPPConfig", "true");
							this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyThirdPartyPushType", intent.getStringExtra("PushType"));
							
							if ( null != mThirdPartyPushToken ) {
								this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyThirdPartyPushToken", new String(mThirdPartyPushToken));
							} else {
								PushLog.inst().log("PushService.onStartCommand use third party push, mThirdPartyPushToken is null");
							}
							
						} else if ( intent != null && intent.hasExtra("PushType") ) {
							
							// Case 2: the intent carries only a type. The built-in type needs
							// nothing. A third-party type without a token means the app's vendor
							// registration failed, so a token saved earlier is tried. Failing
							// that, the service falls back to the built-in channel and broadcasts
							// UnregThirdPartyPush to its own package.
							String thirdPartyPushType = intent.getStringExtra("PushType");
		
							if ( null == thirdPartyPushType || thirdPartyPushType.equals("yypush")) {
								PushLog.inst().log("PushService.onStartCommand use yy push, manufacturer=" + intent.getStringExtra("PushType"));
								
							} else {
								String token = this.mDbHelper.getStrVal("DBKeyThirdPartyPushToken");
								PushLog.inst().log("PushService.onStartCommand app register third party push failed, third party token from db=" + token);
								
								if ( null != token ) {
									mThirdPartyPushToken = token.getBytes();
								}
								
								if ( thirdPartyPushType != null && mThirdPartyPushToken != null ) {
									PushLog.inst().log("PushService.onStartCommand use third party push=" + thirdPartyPushType);
									
									mPushType = thirdPartyPushType;
									CommonHelper.setPushType(thirdPartyPushType);
									
									this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyUseThirdPartyPushFromAPPConfig", "true");
									this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyThirdPartyPushType", thirdPartyPushType);
									
						        } else {
						    		PushLog.inst().log("PushService.onStartCommand can't get third party token from db, use yy push, manufacturer=" + intent.getStringExtra("PushType"));
						    		
						    		this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyUseThirdPartyPushFromAPPConfig", "false");
						    		this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyThirdPartyPushType", "yypush");
						    		
						    		Intent intentSend = new Intent(CommonHelper.getMsgFromSvcReceiverAction());
						    		intentSend.putExtra("UnregThirdPartyPush", thirdPartyPushType);
						    		intentSend.setPackage(getPackageName());
						    		sendBroadcast(intentSend);
						    	}
							}							
							
						} else {
							// Case 3: the intent has no type. The saved config is used only when
							// the flag is exactly "true" and both a type and a token are stored.
							String token = this.mDbHelper.getStrVal("DBKeyThirdPartyPushToken");
							
							String bUseThirdPartyPush = this.mDbHelper.getStrVal("DBKeyUseThirdPartyPushFromAPPConfig");
							String thirdPartyPushType = this.mDbHelper.getStrVal("DBKeyThirdPartyPushType");
							
							if ( bUseThirdPartyPush != null && bUseThirdPartyPush.equals("true") 
									&& thirdPartyPushType != null && token != null ) {
								
								PushLog.inst().log("PushService.onStartCommand use third party push, config from db: third push config=" + bUseThirdPartyPush
						        		+ ", third push type=" + thirdPartyPushType 
						        		+ ", third push token=" + new String(token));
						        
						        mThirdPartyPushToken = token.getBytes();
						        CommonHelper.setPushType(thirdPartyPushType);
						        mPushType = CommonHelper.getPushType();
						        
							} else {
								PushLog.inst().log("PushService.onStartCommand not use third party push, config from db: third push config=" + bUseThirdPartyPush
										+ ", third push type=" + thirdPartyPushType);
								
							}
						}
					} catch (Exception e) {
						// Also covers a null database helper when onCreate stopped after a failed
						// library load. In that case the type stays the built-in default.
						PushLog.inst().log("PushService.onStartCommand in third party push config error: " + StringUtil.exception2String(e));
					}
				}
			}
	    	
	    	// Sets up the wake-up alarm before the library check, so it is armed even when the
	    	// service is about to stop.
	    	WakeUpHelper.instance().setInit();
	    	setWakeUpBroadcastReceiver(); 
			
			if ( ! mLoadLibrary ) {
				PushLog.inst().log("PushService.onStartCommand load library failed");
				return Service.START_NOT_STICKY;
			}
		    
		    // A valid IP in the loader's config file, or TestFlag=true in the intent, switches the
		    // service to test mode.
		    String ip = ConfigLoader.readConfig();
		    boolean bHasConfigIP = false;
		    if ( null != ip && StringUtil.isIp(ip) ) {
		    	bHasConfigIP = true;
		    }
		    
		    if ( (intent != null && intent.hasExtra("TestFlag") && intent.getBooleanExtra("TestFlag", false))
		    		|| bHasConfigIP ) {
		    	PushLog.inst().log("PushService.onStartCommand bHasConfigIP=" + bHasConfigIP + ", test");
		    		CommonHelper.setTestFlag(true);
		    }
				  
			boolean lastLoginIsTest = mDbHelper.getTestFlagFromDB();
			// When the test/live mode differs from the last login, the saved max broadcast ID is
			// reset.
			if (lastLoginIsTest != CommonHelper.getTestFlag()) { // the maxbroadid in new host must be reset.
				PushLog.inst().log("PushService.onStartCommand lastLoginIsTest=" + lastLoginIsTest
						            + ", thisLoginIsTest=" + CommonHelper.getTestFlag() 
						            + ", should reset max broad id");
				
				PushConfig.getPushConfig().resetMaxBroadId();
			}
			
			// Builds the native helper with its event handler and wraps it in the transceiver that
			// requests are sent through.
			PushNativeEventHandler nativeHandler = new PushNativeEventHandler(this);
			networkTransceiver = new NetworkTransceiver(new nativeHelper(this.getApplicationContext(),nativeHandler));
	
			setKeepaliveMgr(new PushKeepaliveMgr(this));
			mKeepaliveMgr.onStartCommand();
		
			// setPush2AppSender also reads the SendMsgSavely manifest flag and applies it to the
			// new sender.
			setPush2AppSender(new Push2AppMsgSender(this));
			
			// A non-empty receiver list in the intent replaces the list stored in the database. An
			// empty list, a missing extra or a null list loads the stored receivers instead.
			if ( intent != null && intent.hasExtra("AppReceiverList") && mPush2AppSender != null ) {
				PushLog.inst().log("PushService.onStartCommand get app receiver list");
				
	    		ArrayList<ComponentName> appReceiverList = intent.getParcelableArrayListExtra("AppReceiverList");
	    		if ( appReceiverList != null ) {
	    			
	    			PushLog.inst().log("PushService.onStartCommand get app receiver list successfully");
	    			
	    			mPush2AppSender.addAppReceivers(appReceiverList);
	    			
	    			if ( appReceiverList.size() > 0 ) {
	    				mDbHelper.clearAllReceivers();
	    				
		    			for (ComponentName cName : appReceiverList ) {
		    				mDbHelper.addReceiver(cName.getPackageName(), cName.getClassName());
		    			}
	    			} else {
	    				PushLog.inst().log("PushService.onStartCommand get app receiver list.size=0");
	    				getAppReceiversFromDB();
	    			}
	    		}
	    		
			} else {
				PushLog.inst().log("PushService.onStartCommand get app receivers failed, try get receivers from db");
				
				getAppReceiversFromDB();
			}
			
			// Must be registered before the isNetworkAvailable check below and before any
			// type-10000 message, both of which call this receiver.
			networkReceiver = new PushNetworkChangeReceiver(this);
			IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
			registerReceiver(networkReceiver, filter);

			// Loads or creates the token, device ID and MAC, so the HTTP tag below can be built
			// from mMac and mDeviceID.
			this.setPushInfo2JNI();
			
	    	if ( null == HttpTaskMgr.instance().getTag() && null != mMac && null != mDeviceID ) {
	    		HttpTaskMgr.instance().setTag("Mac-" + new String(mMac) + "-DeviceID-" + new String(mDeviceID));
	    	}
			
	    	PushLog.inst().log("PushService.onStartCommand my deviceid is " + mDeviceID);
			PushLog.inst().log("PushService.onStartCommand my maxbroad is " + PushConfig.getPushConfig().getMaxBroadId());
			PushLog.inst().log("PushService.onStartCommand my token is " + tokenID);
			
	        // Tells native code the current network type as the enum ordinal before the connection
	        // starts.
	        PushReqNetworkChanged networkChanged = new PushReqNetworkChanged();
	        networkChanged.mNetStatus = NetUtil.getNetworkState(this).ordinal();
	        nativeHelper.sendRequest(networkChanged.getType(), networkChanged.marshall());
			
			// The native watcher starts only with the restart flag set and shouldStartJNIWatcher
			// true. A watcher pid left in the database by an earlier run is stopped first, and a
			// new positive pid is saved.
			if ( CommonHelper.getRestartFlag() && shouldStartJNIWatcher() ) {
				PushLog.inst().log("PushService.onStartCommand set service restart");
				
				int oldPid = mDbHelper.getJNIWatcherPidFromDB();
				PushLog.inst().log("PushService.onStartCommand JNIWatcher get pid from db, old jniwatcher pid=" + oldPid);
				
				if ( oldPid > 0 ) {
					nativeHelper.stopJNIWatcher(oldPid);					
				}
				
				try {
					if ( getApplicationContext() != null && getApplicationContext().getPackageName() != null && getApplicationContext().getPackageName().getBytes() != null ) {					
						mJNIWatcherPid = nativeHelper.startJNIWatcher(getApplicationContext().getPackageName().getBytes(), this.getClass().getName().getBytes(), AppPackageUtil.getCurrentProcessName(this).getBytes(), CommonHelper.getJNIWatcherName().getBytes(), mRestartTimelag);
						
						if ( mJNIWatcherPid > 0 ) {
							PushLog.inst().log("PushService.onStartCommand start jni watcher");
							
							mDbHelper.saveJNIWatcherPidToDB(mJNIWatcherPid);							
						} else {
							String err = new String(nativeHelper.getPushNativeErrorMsg());
							PushLog.inst().log("PushService.onStartCommand start jni watcher error: " + err);
						}
					} else {
						PushLog.inst().log("PushService.onStartCommand getApplicationContext().getPackageName().getBytes() failed");
					}
				} catch ( Exception e ) {
					PushLog.inst().log("PushService.onStartCommand start jni watcher failed: " + StringUtil.exception2String(e));
				}
				
			} else {
				PushLog.inst().log("PushService.onStartCommand set service not restart");
			}
			
			PushLog.inst().log("PushService.onStartCommand push service class name=" + this.getClass().getName() + ", process name=" + AppPackageUtil.getCurrentProcessName(this));
	    	// A configured IP overrides the access point address. Without one, test mode only sets
	    	// the native test flag.
	    	if ( bHasConfigIP ) {
	    		PushLog.inst().log("PushService.onStartCommand onStartCommand use config ip");
	        	nativeHelper.setAPIP(ip.getBytes());
	        	CommonHelper.setTestFlag(true);
		    } else if ( CommonHelper.getTestFlag() ) {
		    	PushLog.inst().log("PushService.onStartCommand onStartCommand use test flag");
		    	nativeHelper.setTestFlag();
		    }
	    	
			mDbHelper.saveTestFlagToDB(CommonHelper.getTestFlag());
			
		    // Without a token the stored device info and token are wiped and the machine starts in
		    // StateInit. With a token it starts in StateConnecting.
		    if ( getTokenID() == null || CommonHelper.getTestFlag() != mDbHelper.getTestFlagFromDB() ) {
		    	mDbHelper.removePushDeviceInfo();
		    	mDbHelper.removeTokenIDFromDB();
		    	
		    	state = new StateInit();
		    } else {
		    	state = new StateConnecting();
		    }
			
		    // The native connection starts only when the network receiver reports a usable
		    // network.
		    if ( networkReceiver.isNetworkAvailable() ) {
		    	PushState.getInstance().setLinkConnecting(true);
		    	nativeHelper.startService();
		    }
		    
		}
		
	    // Reached on later start commands after a failed load, because the first-start block is
	    // then skipped. This check ends the process in that case.
	    if ( ! mLoadLibrary ) {
			PushLog.inst().log("PushService.onStartCommand load library failed 2");
			System.exit(0);
	    }
	    		    
	    // A null intent is what Android passes when it restarts a sticky service by itself, so
	    // this start is recorded as automatic.
	    if (intent == null) {
	    	PushLog.inst().log("PushService.onStartCommand intent == null");
	    	
	    	WakeUpHelper.instance().setServiceAutoStart();
	    }
		    	    
	    // Registers the starting app, with its ticket when one is given. A missing AppID extra
	    // reads as 0 inside onAppRegister's key.
	    if( intent != null && intent.hasExtra("AppID")) {
	    	if( intent.hasExtra("AppTicket")) {
	    		byte[] ticket = intent.getByteArrayExtra("AppTicket");
	    		if ( ticket != null ) {
	    			PushLog.inst().log("PushServiceon.StartCommand ticket.size=" + ticket.length);
	    		} else {
	    			PushLog.inst().log("PushService.onStartCommand ticket=null");
	    		}
	    		
	    		onAppRegister(intent.getIntExtra("AppID", 0), ticket);
	    	} else {
	    		onAppRegister(intent.getIntExtra("AppID", 0), null);
	    	}
	    }
	    
	    // Registered once per service lifetime and unregistered in onDestroy.
	    if ( null == mScreenChangedReceiver ) {
	    	mScreenChangedReceiver = new PushScreenChangedReceiver();
	    	mScreenChangedReceiver.setPushService(this);
	    	registerReceiver(mScreenChangedReceiver, PushScreenChangedReceiver.getIntentFilter());
	    }
	    
	    // START_STICKY asks Android to recreate the service after it is killed, which leads to the
	    // null-intent case above.
	    return Service.START_STICKY;
	}

	
    public PushKeepaliveMgr getKeepaliveMgr() { return mKeepaliveMgr; }
    public void setKeepaliveMgr(PushKeepaliveMgr mgr) { mKeepaliveMgr = mgr; }
    
    public Push2AppMsgSender getPush2AppSender() { return mPush2AppSender; }
    /**
     * The manifest flag is applied to each newly set sender, so a sender built later gets the same
     * behaviour.
     */
    public void setPush2AppSender(Push2AppMsgSender sender) { 
    	mPush2AppSender = sender;
    	
    	if ( mPush2AppSender != null && getSendMsgSavely() ) {
			PushLog.inst().log("PushService.setPush2AppSender true");
    		mPush2AppSender.setMsgSavely();
    	} else {
			PushLog.inst().log("PushService.setPush2AppSender false");
    	}
    }
    
    /**
     * Lazily loads the token from the stored device info. It stays null, and the database is asked
     * again on the next call, when nothing is stored. It needs mDbHelper to exist.
     */
    public String getTokenID() {
    	if ( tokenID == null ) {
    		PushDBHelper.PushDeviceInfo deviceInfo = mDbHelper.getPushDeviceInfo();
    		if( deviceInfo != null ) {
    			tokenID = deviceInfo.mToken;
    		} else {
    			PushLog.inst().log("PushService.getTokenID, get token failed");
    		}
    	}
        return tokenID;
    }
    
    
    /**
     * Forwards registration results to the app. The sender exists only after the first
     * onStartCommand.
     */
    public void regPushAppRes(int appKey, String devID, int optFlag) {
    	mPush2AppSender.sendRegPushAppRes(appKey, devID, optFlag);
    }
    
    public void unregPushAppRes(int appKey, String devID, int optFlag) {
    	mPush2AppSender.sendUnregPushAppRes(appKey, devID, optFlag);
    }
    
    public void setTagRes(int appKey, int optFlag) {
    	mPush2AppSender.sendSetTagRes(appKey, optFlag);
    	
    	return;
    }
    
    public void delTagRes(int appKey, int optFlag) {
    	mPush2AppSender.sendDelTagRes(appKey, optFlag);
    	
    	return;
    }
    
    /**
     * Logging is set up only when the log config file exists. Its first line, if present, names
     * the log directory, and any error leaves logging in its default state.
     */
    private void initLog() {
    	try {   		
    		String cfgFile = PushFileHelper.instance().getPushLogConfigFilePath();
    		Log.i("PushService", "log path=" + cfgFile);
    		File file = new File(cfgFile);
    		
    		if ( file.exists() ) {
    			BufferedReader fr=new BufferedReader(new FileReader(file));
    			String logFileBaseName = fr.readLine();
    			
    			if ( logFileBaseName != null ) {
    				PushLog.inst().setupLogDir(logFileBaseName);
    			}
    			
    			PushLog.inst().init(getApplicationContext());
    			PushLog.inst().setTag("PushSvc");
    		}
    		
    	} catch (Exception e) { 	
    	}
	
    	return;
    }
		
    /**
     * Processing order: messages the database rejects by ID are dropped, null bodies are dropped,
     * special types are handled separately without being recorded, and everything else is recorded
     * and unpacked before delivery.
     */
    public void handlePushMessage(PushMessage msg) {
    	PushLog.inst().log("PushService.handlePushMessage received msg, id = " + msg.msgID +
				",appKey = " + msg.appKey +
				",msgType = " + msg.msgType +
				",uid = " + msg.uid);
		
		if ( ! mDbHelper.checkMsgValidity(msg.msgID) ) {
			PushLog.inst().log("PushService.handlePushMessage pushservice " + msg.msgID + " is not valid");
			return;
		}
		
		if( msg.msgBody == null ) {
			PushLog.inst().log("PushService.handlePushMessage pushservice msgbody is null"); 
			return;
		}
		
		if (handleSpecialPushMsg(msg)) {
			return;
		}
		
		mDbHelper.recordMsg(msg);
		
		InternalServiceBroadcastMsg broadcastMsg = new InternalServiceBroadcastMsg();
		broadcastMsg.unmarshall(msg.msgBody);
		
		// appKey 0 marks a broadcast. Bit 0 is tested first, so a msgType of 3 shows a plain
		// notification. With only bit 1 set the message is just logged.
		if( msg.appKey == 0 ) {
			PushLog.inst().log("PushService.handlePushMessage this is a broadcast msg");
			
			if( (msg.msgType & BROADCAST_MSG_SIMPLE_MSG_CMD_MASK) != 0 ) {
				PushLog.inst().log("PushService.handlePushMessage this is a simple push msg");
				mPush2AppSender.sendNotification(broadcastMsg.title.getBytes(), broadcastMsg.description.getBytes());
				
			} else if( (msg.msgType & BROADCAST_MSG_OPEN_URL_CMD_MASK) != 0 ) {
				PushLog.inst().log("PushService.handlePushMessage this is a push msg with an url");
			}
		} else {
			// App messages are held back when third-party push is enabled with a non-default type.
			// Type 300 is delivered on the service's own channel in every case.
			if (msg.msgType != 300 
					&& CommonHelper.getThirdPartyPush() && !CommonHelper.getPushType().equals("yypush") ) {
				PushLog.inst().log("PushService.handlePushMessage use third party push"
						+ ", msg type=" + msg.msgType
						+ ", third party push=" + CommonHelper.getThirdPartyPush() 
						+ ", push type=" + CommonHelper.getPushType());
				
			} else {
				PushLog.inst().log("PushService.handlePushMessage send msg"
						+ ", msg type=" + msg.msgType
						+ ", third party push=" + CommonHelper.getThirdPartyPush() 
						+ ", push type=" + CommonHelper.getPushType());
								
				mPush2AppSender.sendCustomMsg(msg.appKey, msg.uid, msg.msgID, broadcastMsg.payload);
			}
		}
    
    	return;
    }
    
    /**
     * Each exMsgs flag that is set adds a condition: not-running requires the app not to be
     * running, background requires a running status other than 2, and not-in-foreground requires
     * the app to be in the foreground. It returns true only when all set conditions hold, and
     * false when the message or exMsgs is null.
     */
    private boolean shouldShowNotification(InternalServiceBroadcastMsg broadcastMsg) {
    	if ( null != broadcastMsg && broadcastMsg.exMsgs != null ) {
    		if ( ( !broadcastMsg.notifyWhenAppNotRunning() || !AppPackageUtil.isPackageRunning(this, getPackageName()) )
    				&& ( !broadcastMsg.notifyWhenAppInBackGround() || 2 != AppPackageUtil.getAppRunningStatus(this, getPackageName()) )
    				&& ( !broadcastMsg.notifyWhenAppNotInFrontGround() || AppPackageUtil.isAppInFrontground(this, getPackageName()) ) ) {
    			return true;
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Types 100 to 103 build notifications through RemoteService, and 10000 queues an HTTP task.
     * These types return true even when skipped because of third-party push or invalid arguments,
     * so handlePushMessage never records or delivers them.
     */
    private boolean handleSpecialPushMsg(PushMessage msg) {
    	PushLog.inst().log("PushService.handleSpecialPushMsg"
				        + " appid=" + msg.appKey 
				        + ", uid=" + msg.uid
				        + ", msgID=" + msg.msgID);
    	
    	boolean handled = false;
    	
    	
    	switch (msg.msgType) {
    	case 100:
    		{	
				// With third-party push active, the vendor channel is expected to show the
				// notification, so this path does nothing.
				if (CommonHelper.getThirdPartyPush() && !CommonHelper.getPushType().equals("yypush") ) {
					PushLog.inst().log("PushService.handleSpecialPushMsg, push service to send notificaion only, use third party push");
					
				} else {
					PushLog.inst().log("PushService.handleSpecialPushMsg push service to send notificaion only");
					
					InternalServiceBroadcastMsg broadcastMsg = new InternalServiceBroadcastMsg();
					broadcastMsg.unmarshall(msg.msgBody);
					
					// A title, an exMsgs map and a passing shouldShowNotification are all
					// required, otherwise the notification is dropped.
					if ( null == broadcastMsg.exMsgs || null == broadcastMsg.title || !shouldShowNotification(broadcastMsg)) {
						PushLog.inst().log("PushService.handleSpecialPushMsg Notification test invalid args to notify only");
						
					} else {
						// Starts RemoteService in this package with the command type and texts.
						// The nested extra intent carries the message ID, app key and package
						// name.
						final Intent intent = new Intent();
						intent.setComponent(new ComponentName(getPackageName(), RemoteService.class.getName()));
						
						intent.putExtra("PushNotificationCmdType", "PushNotificationCmdOnly");
						
						intent.putExtra("PushNotificationArgTicker", broadcastMsg.exMsgs.get("ticker"));
						intent.putExtra("PushNotificationArgTitle", broadcastMsg.title);
						intent.putExtra("PushNotificationArgText", broadcastMsg.description);
						intent.putExtra("PushNotificationMsgID", msg.msgID);
						intent.putExtra("PushNotificationArgPayload", broadcastMsg.payload);
						
						final Intent extraIntent = new Intent();
						extraIntent.putExtra("PushNotificationMsgID", msg.msgID);
						extraIntent.putExtra("AppKey", AppPackageUtil.getAppKey(getApplicationContext()));
						extraIntent.putExtra("PushNotificationPushSvcPkgName", getApplicationContext().getPackageName());
						
						intent.putExtra("PushNotificationExtraIntent", extraIntent);
						
						PushService.this.startService(intent);
					}
				}
    		handled = true;
				
    		break;
    		}
    		
    	case 101:
    	{	
    		// Same as type 100, plus the URL to open.
    		if (CommonHelper.getThirdPartyPush() && !CommonHelper.getPushType().equals("yypush") ) {
				PushLog.inst().log("PushService.handleSpecialPushMsg, push service to send notificaion to open url, use third party push");
				
			} else {
				PushLog.inst().log("PushService.handleSpecialPushMsg push service to send notificaion to open url");
				
				InternalServiceBroadcastMsg broadcastMsg = new InternalServiceBroadcastMsg();
				broadcastMsg.unmarshall(msg.msgBody);
				
				if ( null == broadcastMsg.exMsgs || null == broadcastMsg.title || !shouldShowNotification(broadcastMsg)) {
					PushLog.inst().log("PushService.handleSpecialPushMsg Notification test invalid args to open url");
					
				} else {
					final Intent intent = new Intent();
					intent.setComponent(new ComponentName(getPackageName(), RemoteService.class.getName()));
					
					intent.putExtra("PushNotificationCmdType", "PushNotificationCmdOpenURL");
					
					intent.putExtra("PushNotificationArgTicker", broadcastMsg.exMsgs.get("ticker"));
					intent.putExtra("PushNotificationArgTitle", broadcastMsg.title);
					intent.putExtra("PushNotificationArgText", broadcastMsg.description);
					intent.putExtra("PushNotificationArgURL", broadcastMsg.url);
					intent.putExtra("PushNotificationMsgID", msg.msgID);
					intent.putExtra("PushNotificationArgPayload", broadcastMsg.payload);
					
					final Intent extraIntent = new Intent();
					extraIntent.putExtra("PushNotificationMsgID", msg.msgID);
					extraIntent.putExtra("AppKey", AppPackageUtil.getAppKey(getApplicationContext()));
					extraIntent.putExtra("PushNotificationPushSvcPkgName", getApplicationContext().getPackageName());
					
					intent.putExtra("PushNotificationExtraIntent", extraIntent);
					
					PushService.this.startService(intent);
				}
			}
    		
    		handled = true;
				
    		break;
    	}
    	
    	case 102:
    	{	
    		// Same as type 100, with this package as the app to launch.
    		if (CommonHelper.getThirdPartyPush() && !CommonHelper.getPushType().equals("yypush") ) {
				PushLog.inst().log("PushService.handleSpecialPushMsg, push service to send notificaion to open app, use third party push");
				
			} else {
				PushLog.inst().log("PushService.handleSpecialPushMsg push service to send notificaion to open app");
				
				InternalServiceBroadcastMsg broadcastMsg = new InternalServiceBroadcastMsg();
				broadcastMsg.unmarshall(msg.msgBody);
				
				if ( null == broadcastMsg.exMsgs || null == broadcastMsg.title || !shouldShowNotification(broadcastMsg)) {
					PushLog.inst().log("PushService.handleSpecialPushMsg Notification test invalid args to open app");
					
				} else {
					final Intent intent = new Intent();
					intent.setComponent(new ComponentName(getPackageName(), RemoteService.class.getName()));
					
					intent.putExtra("PushNotificationCmdType", "PushNotificationCmdStartApp");
					
					intent.putExtra("PushNotificationArgTicker", broadcastMsg.exMsgs.get("ticker"));
					intent.putExtra("PushNotificationArgTitle", broadcastMsg.title);
					intent.putExtra("PushNotificationArgText", broadcastMsg.description);
					intent.putExtra("PushNotificationArgPkgName", getPackageName());
					intent.putExtra("PushNotificationArgPayload", broadcastMsg.payload);
					intent.putExtra("PushNotificationMsgID", msg.msgID);
					
					final Intent extraIntent = new Intent();
					extraIntent.putExtra("PushNotificationMsgID", msg.msgID);
					extraIntent.putExtra("AppKey", AppPackageUtil.getAppKey(getApplicationContext()));
					extraIntent.putExtra("PushNotificationPushSvcPkgName", getApplicationContext().getPackageName());
					
					intent.putExtra("PushNotificationExtraIntent", extraIntent);
				
					PushService.this.startService(intent);
				}
			}
    		
    		handled = true;
				
    		break;
    	}
    	
    	case 103:
    	{	
    		// Same as type 100, but exMsgs must also name an activity, and that activity must
    		// exist in this package before the notification is built.
    		if (CommonHelper.getThirdPartyPush() && !CommonHelper.getPushType().equals("yypush") ) {
				PushLog.inst().log("PushService.handleSpecialPushMsg, push service to send notificaion to open activity, use third party push");
				
			} else {
				PushLog.inst().log("PushService.handleSpecialPushMsg push service to send notificaion to open activity");
				
				InternalServiceBroadcastMsg broadcastMsg = new InternalServiceBroadcastMsg();
				broadcastMsg.unmarshall(msg.msgBody);
				
				if ( null == broadcastMsg.exMsgs || null == broadcastMsg.title || !broadcastMsg.exMsgs.containsKey("activity") || !shouldShowNotification(broadcastMsg)) {
					PushLog.inst().log("PushService.handleSpecialPushMsg Notification test invalid args to open activity");
					
				} else if ( !AppPackageUtil.isActivityExist(this, getPackageName(), broadcastMsg.exMsgs.get("activity"))  ) {
					PushLog.inst().log("PushService.handleSpecialPushMsg Notification test invalid args to open activity");
					
				} else {
					final Intent intent = new Intent();
					intent.setComponent(new ComponentName(getPackageName(), RemoteService.class.getName()));
					
					intent.putExtra("PushNotificationCmdType", "PushNotificationCmdStartActivity");
					
					intent.putExtra("PushNotificationArgTicker", broadcastMsg.exMsgs.get("ticker"));
					intent.putExtra("PushNotificationArgTitle", broadcastMsg.title);
					intent.putExtra("PushNotificationArgText", broadcastMsg.description);
					intent.putExtra("PushNotificationArgPkgName", getPackageName());
					intent.putExtra("PushNotificationArgActivity", broadcastMsg.exMsgs.get("activity"));
					intent.putExtra("PushNotificationArgPayload", broadcastMsg.payload);
					intent.putExtra("PushNotificationMsgID", msg.msgID);
					
					final Intent extraIntent = new Intent();
					extraIntent.putExtra("PushNotificationMsgID", msg.msgID);
					extraIntent.putExtra("AppKey", AppPackageUtil.getAppKey(getApplicationContext()));
					extraIntent.putExtra("PushNotificationPushSvcPkgName", getApplicationContext().getPackageName());
					
					intent.putExtra("PushNotificationExtraIntent", extraIntent);
					
					PushService.this.startService(intent);
				}
			}
    		
    		handled = true;
				
    		break;
    	}
    		
    	case 10000:
    	{
    		// Queues the HTTP task and runs the queue at once only on Wi-Fi. On other networks the
    		// task stays queued.
    		HttpTaskMgr.instance().addTask(msg);
    		
    		if ( networkReceiver.isWifi() ) {
    			HttpTaskMgr.instance().handleTasks();
    		} 
    		
			handled = true;
			
    		break;
    	}
    	
    	
    	default:
    		handled = false;
    		break;
    	}
    	
    	return handled;
    }
    
    /**
     * Fallback chain: telephony device ID, then ANDROID_ID, then a fixed placeholder. Every device
     * without both IDs therefore gets the same string.
     */
    private String getDeviceIDFromMobile() {
    	String id = null;
    	
    	try {
        	TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        	id = telephonyManager.getDeviceId();
        	
        	if ( null == id ) {
        		PushLog.inst().log("PushService.getDeviceIDFromMobile dev id returns null.");
        		id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        		
        		if ( null == id ) {
            		PushLog.inst().log("PushService.getDeviceIDFromMobile android id returns null.");
        			id = "YY_FAKE_DEV_ID";
        		}
        	}
    	} catch (Exception e) {
    		PushLog.inst().log("PushService.getDeviceIDFromMobile error: " + StringUtil.exception2String(e));

    		id = "YY_FAKE_DEV_ID";
    	}

    	return id;
    }
    
    /**
     * Same chain as getDeviceIDFromMobile, but the last fallback is a random UUID. Each call can
     * then give a different ID unless the caller stores it.
     */
    private String getDeviceIDFromMobile2() {
    	String id = null;
    	
    	try {
        	TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        	id = telephonyManager.getDeviceId();
        	
        	if ( null == id ) {
        		PushLog.inst().log("PushService.getDeviceIDFromMobile dev id returns null.");
        		id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        		
        		if ( null == id ) {
            		PushLog.inst().log("PushService.getDeviceIDFromMobile android id returns null, use fake device id=" + id);
            		
            		UUID uuid = UUID.randomUUID();
            		id = uuid.toString();
        		}
        	}
    	} catch (Exception e) {
    		PushLog.inst().log("PushService.getDeviceIDFromMobile error: " + StringUtil.exception2String(e));

    		UUID uuid = UUID.randomUUID();
    		id = uuid.toString();
    	}

    	return id;
    }
    
    public byte[] getCurrentDeviceID() {
    	return mDeviceID;
    }
    
    /**
     * Returns the Wi-Fi MAC URL-encoded as bytes; for example "aa:bb" becomes "aa%3Abb". A fixed
     * placeholder is returned when Wi-Fi, the MAC or the encoding is unavailable, or on any
     * exception.
     */
    private byte[] getMac() {
    	String mac = null;
    	byte[] retBytes = null;
    	
    	try {
    		WifiManager wifiMgr = (WifiManager)getSystemService(Context.WIFI_SERVICE);
    		if (wifiMgr != null) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null) {
                	mac = wifiInfo.getMacAddress();
                	if (null != mac) {
	                	try {
	    					mac = URLEncoder.encode(mac,"UTF-8");
	    				} catch (UnsupportedEncodingException e) {
	    					e.printStackTrace();
	    					mac = null;
	    				} 
	                	
	                	if ( null != mac ) {
	                		retBytes = mac.getBytes();
	                	}
    				}
                }
            } 
    		
    		if ( null == retBytes ) {
				retBytes = "YY_FAKE_MAC".getBytes();	
    		}
    		
    	} catch ( Exception e ) {
    		PushLog.inst().log("PushService.getMac error: " + StringUtil.exception2String(e));
    		
    		retBytes = "YY_FAKE_MAC".getBytes();
    	}
    	
    	return retBytes;
    }
    
    public byte[] getCurrentMac() {
    	return mMac;
    }
    
    public String getModel() {
    	return Build.MODEL;
    }
    
	/**
	 * Binder methods run on binder threads. Register, deregister, bind, unbind and tag requests
	 * are posted to the main thread, while the message-state methods write the database directly.
	 */
	private final IPushSvc.Stub mBinder = new IPushSvc.Stub() 
    {
    	public int getVersion() throws RemoteException 
    	{
    		return serviceGetVersion();
    	}
    	
    	// Wraps the key and ticket so event 200 can register them on the main thread.
    	public void appRegister(int appkey, byte[] ticket) throws RemoteException
    	{
    		PushLog.inst().log("PushService IPushSvc.Stub.appRegister appkey=" + appkey);
    		
    		InternalRegCaredAppKey req = new InternalRegCaredAppKey();
    		req.mAppKey = appkey;
    		req.mTicket = ticket;
    		
    		sendEventToServiceOnMainThread(200, req);
    	}
    	
	public void appDeregister(int appkey) throws RemoteException
	{
	    	PushLog.inst().log("PushService IPushSvc.Stub.appDeregister appkey="+appkey);
	    	// Event 201 carries the key as a boxed Integer, which sendEventToService casts back.
	    	sendEventToServiceOnMainThread(201, new Integer(appkey));
    	}
    	
	public void msgReceived(long msgID) throws RemoteException
	{
		// Writes delivery state code 2 for this message.
		mDbHelper.addMsgState(msgID, 2L);
	}
    	
	public void msgOpened(long msgID) throws RemoteException
	{
		PushLog.inst().log("PushService IPushSvc.Stub.msgOpened msgID=" + msgID);
		
		mDbHelper.addMsgState(msgID, 4L);
	}

	// Builds a bind request with channel 0 unless third-party push is enabled, posts it for the
	// State to send, and saves the account. Any pending bind or unbind task is replaced by a
	// one-shot bind task due in 60 s, so at most one of either kind is waiting.
	public void appBind(int appID, String account, byte[] ticket, boolean multi, String appVersion) throws RemoteException
	{
		RegPushAppV2Req req = new RegPushAppV2Req();
		req.mAppID = appID;
		req.mDeviceID = PushConfig.getPushConfig().getDeviceID();
		req.mAccount = account;
		req.mTicket = ticket;
		req.mMulti = multi;
		req.mAppVer = appVersion;
		req.mSdkVer = Integer.toString(CommonHelper.getVersion());
		
		if ( CommonHelper.getThirdPartyPush() ) {
			req.mPushChannel = CommonHelper.thirdPartyPushType2Channel(CommonHelper.getPushType());
		} else {
			req.mPushChannel = 0; // yy push
		}
		
		
		PushLog.inst().log("PushService appBind, acc=" + account                               
													+ ", allowed to use third party push=" + CommonHelper.getThirdPartyPush()
													+ ", true push channel=" + req.mPushChannel
													+ ", third party token=" + mThirdPartyPushToken);

		req.mToken = mThirdPartyPushToken;
		
		sendEventToServiceOnMainThread(req.getType(), req);
		
		mDbHelper.savePushAccountInfoToDB(appID, account, ticket);
		
		mTimerWorker.removeThisKindOfTask(PushAppBindTimerTask.class.getName());
		mTimerWorker.removeThisKindOfTask(PushAppUnbindTimerTask.class.getName());
		
		PushAppBindTimerTask task = new PushAppBindTimerTask(60 * 1000, false);
		task.setAppID(appID);
		task.setAccount(account);
		
		mTimerWorker.addTask(task);
		
		return;
	}

	// Mirror of appBind: posts an unbind request, deletes the saved account and leaves a single
	// unbind task due in 60 s.
	public void appUnbind(int appID, String account, byte[] ticket, boolean multi) throws RemoteException
	{
		UnRegPushAppV2Req req = new UnRegPushAppV2Req();
		req.mAppID = appID;
		req.mDeviceID = PushConfig.getPushConfig().getDeviceID();
		req.mAccount = account;
		req.mTicket = ticket;
		req.mMulti = multi;
				
		if ( CommonHelper.getThirdPartyPush() ) {
			req.mPushChannel = CommonHelper.thirdPartyPushType2Channel(CommonHelper.getPushType());
		} else {
			req.mPushChannel = 0; // yy push
		}
		
		PushLog.inst().log("PushService appUnbind, acc=" + account                               
				+ ", allowed to use third party push=" + CommonHelper.getThirdPartyPush()
				+ ", true push channel=" + req.mPushChannel
				+ ", third party token=" + mThirdPartyPushToken);
		
		req.mToken = mThirdPartyPushToken;
		
		sendEventToServiceOnMainThread(req.getType(), req);
		
		mDbHelper.removePushAccountInfoFromDB();
		
		mTimerWorker.removeThisKindOfTask(PushAppUnbindTimerTask.class.getName());
		mTimerWorker.removeThisKindOfTask(PushAppBindTimerTask.class.getName());
		
		PushAppUnbindTimerTask task = new PushAppUnbindTimerTask(60 * 1000, false);
		task.setAppID(appID);
		task.setAccount(account);
		
		mTimerWorker.addTask(task);
		
		return;
	}
        
        
        public void test() throws RemoteException{
            Log.e("test", "test!!! PushService test");
        }
        
        // Returns the cached field without the database lookup that getTokenID does, so it can be
        // null before setPushInfo2JNI has run.
        public String getToken() throws RemoteException {
        	return tokenID;
        }
        
        // Rules: 1 to 10 tags, a positive app key, each tag at most 50 characters and with no
        // space byte. Null entries pass. Any failure returns after a log entry, so the app gets no
        // setTagRes; 11 tags, for example, are rejected.
        public void setTag(List<String> tags, byte [] ticket, boolean append) throws RemoteException {
        	PushLog.inst().log("PushService setTag");
        	
        	if ( tags == null || tags.size() == 0 || tags.size() > 10 ) {
        		PushLog.inst().log("PushService setTag invalid tags: " 
    				            + ( tags == null ? "tags == null" : ( tags.size() == 0 ? "no tag in tags" : "tags.size is " + tags.size() + ", it should not be more than 10" ) ) 
    				            ); 
        		return;
        	}
        	
        	int appKey = AppPackageUtil.getAppKey(mPushService);
        	if ( appKey <= 0 ) {
        		PushLog.inst().log("PushService setTag invalid appID" + appKey);
        		return;
        	}
        	
        	for (String tag : tags ) {	
        		if ( tag != null && tag.length() > 50 ) {
        			PushLog.inst().log("PushService setTag tag.length=" + tag.length());
        			return;
        		}
        		
        		if ( tag != null ) {
        			byte[] ba = tag.getBytes();
        			if ( ba != null ) {
        				for ( byte b : ba ) {
        					if ( b == (byte)' ') {
        						PushLog.inst().log("PushService setTag space in tag");
        						return;
        					}
        				}
        			}
        		}
        	}
        	
        	PushSetTagReq req = new PushSetTagReq();
        	req.mAppID = appKey;
    		
    		// Copies the caller's list, so later changes by the caller do not reach the queued
    		// request.
    		req.mTags = new ArrayList<String>(tags);
    		
    		req.mAppend = append;		
    		req.mTicket = ticket;
    		
    		sendEventToServiceOnMainThread(req.getType(), req);
        		
        	return;
        }
        
        // Same validation as setTag; the request has no append flag.
        public void delTag(List<String> tags, byte [] ticket) throws RemoteException {
        	PushLog.inst().log("PushService delTag");
        	
        	if ( tags == null || tags.size() == 0 || tags.size() > 10 ) {
        		PushLog.inst().log("PushService delTag invalid tags: " 
    				            + ( tags == null ? "tags == null" : ( tags.size() == 0 ? "no tag in tags" : "tags.size is " + tags.size() + ", it should not be more than 10" ) ) 
    				            ); 
        		return;
        	}
        	
        	int appKey = AppPackageUtil.getAppKey(mPushService);
        	if ( appKey <= 0 ) {
        		PushLog.inst().log("PushService delTag invalid appID" + appKey);
        		return;
        	}
        	
        	for (String tag : tags ) {	
        		if ( tag != null && tag.length() > 50 ) {
        			PushLog.inst().log("PushService delTag tag.length=" + tag.length());
        			return;
        		}
        		
        		if ( tag != null ) {
        			byte[] ba = tag.getBytes();
        			if ( ba != null ) {
        				for ( byte b : ba ) {
        					if ( b == (byte)' ') {
        						PushLog.inst().log("PushService delTag space in tag");
        						return;
        					}
        				}
        			}
        		}
        	}
        	
        	PushDelTagReq req = new PushDelTagReq();
        	req.mAppID = appKey;
    		
    		req.mTags = new ArrayList<String>(tags);
			
    		req.mTicket = ticket;
    		
    		sendEventToServiceOnMainThread(req.getType(), req);
        		
        	return;
        }
        
    };
    
    /**
     * Safe to call from any thread. The event type goes in what and the parameter in obj, and the
     * handler delivers them in posting order.
     */
    public void sendEventToServiceOnMainThread(int type, Object param) {
		if( this != null && mEventHandler != null ) {
			Message msg = mEventHandler.obtainMessage();
			msg.what = type;
			msg.obj = param;
			mEventHandler.sendMessage(msg);
		}
	}

	/**
	 * Static nested handler holding a strong reference to the service. It calls sendEventToService
	 * for each message.
	 */
	private static class EvtHandler extends Handler {
		PushService context;
		
		EvtHandler(PushService context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			context.sendEventToService(msg.what, msg.obj);
		}
	}

	private int serviceGetVersion()
	{
		return CommonHelper.getVersion();
	}
	
	/**
	 * Type 100 logs native text and 34 stores the access point IP; both return. 32 schedules a
	 * relogin back-off and 204 processes a network-access result; both also return. Types 200,
	 * 201, 203 and 205 do their local work and then also reach the State, as do all other types.
	 */
	private void sendEventToService(int type, Object param ) {
		
		if ( type == 100 ) {  
			com.yy.pushsvc.msg.PushLog logMsg = (com.yy.pushsvc.msg.PushLog)param;
			
			if ( logMsg.log != null ) {
				PushLog.inst().log(new String(logMsg.log));
			}
			
			return;
		}
		
		if( type == 201 )  {
			PushLog.inst().log("PushService.sendEventToService deregister");
			
			onAppDeregister((Integer)param);
			
		} else if( type == 200 ) {
			PushLog.inst().log("PushService.sendEventToService register");
			
			InternalRegCaredAppKey req = (InternalRegCaredAppKey)param;
			onAppRegister(req.mAppKey, req.mTicket);				
			
		} else if ( type == 203 ) {
			
		} else if ( type == 32 ) {
			if ( state instanceof StateConnected) { // already relogin ok
				PushLog.inst().log("PushService.sendEventToService relogin failed, state is connected now");
				
				return;
			}
			
			PushState.getInstance().increaseLinkFailedTimes();
			
			// The index grows with each failure and is capped at the last delay. For example, with
			// mReloginTimes at 7 the index is 4, so the delay is 480000 ms.
			int index = mReloginTimes < mReloginIntervals.length ? mReloginTimes : mReloginIntervals.length - 1;
			
			// Drops any waiting relogin task first, so the new delay replaces it instead of adding
			// a second one.
			mTimerWorker.removeThisKindOfTask(PushReloginTimerTask.class.getName());
			if ( ! mTimerWorker.hasThisKindOfTask(PushReloginTimerTask.class.getName()) ) {
				PushLog.inst().log("PushService.sendEventToService relogin failed, failed times=" 
						 + PushState.getInstance().getLinkFailedTimes() + ", new relogin try will after " + mReloginIntervals[index] + " ms");
				
				mTimerWorker.addTask(new PushReloginTimerTask(mReloginIntervals[index], false));
				mReloginTimes++;
			} else {
				PushLog.inst().log("PushService.sendEventToService PushService.sendEventToService relogin failed, failed times=" 
						 + PushState.getInstance().getLinkFailedTimes() + ", has relogin task waiting");
			}
			
			{
				// On every second failure (an even count), a worker thread checks internet access
				// and posts the result as event 204.
				if ( PushState.getInstance().getLinkFailedTimes() % 2 == 0 ) {
					final PushService service = this;
					
					Runnable runnable = new Runnable() {
					    public void run() {
					    	PushLog.inst().log("PushService.sendEventToService thread run, ping internet start");
					    	
					    	try { 
					    		NetUtil.ENetworkAccess netAccess  = NetUtil.getAccessToCurrentNetwork(getApplicationContext());
					    		service.sendEventToServiceOnMainThread(204, netAccess);
					    		
					    		PushLog.inst().log("PushService.sendEventToService thread run, ping internet end, getAccessToCurrentNetwork=" + netAccess.toString());	    		
					    	} catch ( Exception e ) {
					    		PushLog.inst().log("PushService.sendEventToService thread run, getAccessToCurrentNetwork has error: " + StringUtil.exception2String(e));
					    	}
					    }
					};
					Thread mThread = new Thread(runnable);
					mThread.start(); 
				}
			}
			
			return;
			
		} else if ( type == 204 ) {
			PushLog.inst().log("PushService.sendEventToService get net access=" + ((NetUtil.ENetworkAccess)param).toString() + ", state=" + state.getName());
			
			// Saves each access result with a timestamp for the type-5 upload list.
			mDbHelper.addAppNetworkAccess(((NetUtil.ENetworkAccess)param).ordinal(), PushTimeCalculator.getCurrentTimeSecond());
			
			if ( ((NetUtil.ENetworkAccess)param) == NetUtil.ENetworkAccess.ACCESS && state instanceof StateConnectionBroken ) {
				
				// At most one log upload per process: with auto-upload on, an accessible network
				// and a broken link, a one-shot upload task is scheduled for 1 minute later. This
				// happens only if an earlier upload-command time exists and enough time has passed
				// since it.
				if ( PushConfigHelper.getInstance().getAutoUploadLog() && ! mHasAlreadyUploadLog ) {
					
					mHasAlreadyUploadLog = true;
					
					PushDBHelper.PushCmdTime cmdTime = mDbHelper.getCmdTime("PushCmdUploadLog");
					
					if ( cmdTime != null ) {
						long currentTime = PushTimeCalculator.getCurrentTimeSecond();
		
						if ( currentTime - cmdTime.mTime >= 1000 * 60 * 60 * 24 ) {
							mTimerWorker.addTask(new PushUploadLogTimerTask(1 * 60 * 1000, false)); // 1 min
						}
					}
				}
			}
			
		    // Network access while not connected triggers a link reconnect, which also resets the
		    // state to StateInit.
		    if ( ((NetUtil.ENetworkAccess)param) == NetUtil.ENetworkAccess.ACCESS && !(state instanceof StateConnected)) {	
			   linkReconnect();
		    }
			
			return;
			
		} else if ( type == 205 ) {
			PushLog.inst().log("PushService.sendEventToService exit");
			
			// Marks the exit so that onDestroy ends the process.
			mShouldExit = true;
			stopSelf();
			
		} else if ( type == 34 ) {
			PushEvtConnToAp connToAp = (PushEvtConnToAp)param;
			
			PushLog.inst().log("PushService.sendEventToService login to ap, ip=" + connToAp.mApIp + ", port=" + connToAp.mPort);
			
			// The access point IP goes to both the state record and the ping manager.
			PushState.getInstance().setApIp(connToAp.mApIp);
	    	
	        PushPingMgr.getInstance().setApIP(connToAp.mApIp);
	    	
			return;
		}
		
		// Events pass to the State only after one exists; before the first onStartCommand they are
		// dropped.
		if(state != null)
			state.handleEvent(this, type, param);
	}
	
	/**
	 * Catches Throwable so that a native linkage error is logged and does not crash the caller.
	 */
	private void enableConnectivity() {
		try {
			PushLog.inst().log("PushService.enableConnectivity connectivity is enabled.");
			PushState.getInstance().setLinkConnecting(true);
			nativeHelper.startService();
			
		} catch (Throwable e) {
			PushLog.inst().log("PushService.enableConnectivity nativeHelper lib error");
		}

		return;
	}

	private void disableConnectivity() {
		PushLog.inst().log("PushService.disableConnectivity connectivity is disabled.");
		
		try {
			PushState.getInstance().setLinkConnecting(false);
			
			nativeHelper.stopService();
		} catch (Throwable e) {
			PushLog.inst().log("PushService.disableConnectivity nativeHelper lib error");
		}

		return;
	}
	
	/**
	 * Turning connectivity off also schedules a one-shot relogin for 5 minutes later.
	 */
	public void resumeConnectivity(boolean on) {
		if (on) {
			enableConnectivity();
		} else {
			disableConnectivity();
			
			mTimerWorker.addTask(new PushReloginTimerTask(5 * 60 * 1000, false));
		}
	}
	
	/**
	 * Asks native code to reconnect (request 301) and goes back to StateInit. currentLinkReconnect
	 * does the same with request 302.
	 */
	public void linkReconnect() {
		getNetworkTransceiver().sendRequest(301, new PushReqLinkReconnect().marshall());
		setState(new StateInit());
	}
	
	public void currentLinkReconnect() {
		getNetworkTransceiver().sendRequest(302, new PushReqCurrentLinkReconnect().marshall());
		setState(new StateInit());
	}
	
	public void onAppRegister(int appID, byte[] ticket) {
		PushLog.inst().log("PushService.onAppRegister");
		
		if ( tokenID != null && mPush2AppSender != null ) {
		}
		
	    // Registering the same app again replaces its stored ticket.
	    if (mRegisteredAppToTicketList != null) {
	    	mRegisteredAppToTicketList.put(appID, ticket);
	    }
	}
	
	public void onAppDeregister(Integer appID) {
		if (mRegisteredAppToTicketList != null)
	    {
			mRegisteredAppToTicketList.remove(appID);
	    }
		
		return;
	}
	
	/**
	 * Returns the field itself, so callers see, and can change, the live map.
	 */
	public Map<Integer, byte[]> getAllRegisterAppKeysToTickets()
	{
		return mRegisteredAppToTicketList;
	}
	
	/**
	 * Ignores null. Using the last TCP status in the database, it closes the open interval and
	 * starts a new one when the link goes connected to disconnected or the reverse. Entering
	 * StateConnected resets the ping/pong/login counters and the relogin back-off, and sends a
	 * first ping before the new state is stored.
	 */
	public void setState(State state) {
		if (state != null) {
			PushLog.inst().log("PushService.setState from " + this.state.getName() + ", to " + state.getName());

			if ( mDbHelper != null ) {
				long currentTime = PushTimeCalculator.getCurrentTimeSecond();
				
				int tcpStatus = mDbHelper.getLastTcpStatus();
				// Status 1 means the last row is connected and 0 means disconnected; each change
				// closes the old row at the current time and opens a zero-length row.
				if( tcpStatus == 1 && !(state instanceof StateConnected) ) { // new status is disconnected
		        	
		        	// set new status time table in db
		        	PushLog.inst().log("PushService.setState tcp from conn to disconn, unix time stamp=" + currentTime + ", time=" + PushTimeCalculator.secondToDate(currentTime));
		        	
		        	mDbHelper.updateTcpStatusToTimetable(currentTime);
		        	mDbHelper.addTcpStatusToTimetable(false, currentTime, currentTime);
		        	
		        	
		        } else if( tcpStatus == 0 && state instanceof StateConnected ) {	 // new status is connected
		        	// set new status time table in db
		        	PushLog.inst().log("PushService.setState tcp from disconn to conn, unix time stamp=" + currentTime + ", time=" + PushTimeCalculator.secondToDate(currentTime));
		        	
		        	mDbHelper.updateTcpStatusToTimetable(currentTime);
		        	mDbHelper.addTcpStatusToTimetable(true, currentTime, currentTime);
		        	
		        } else {
		        	PushLog.inst().log("PushService.setState tcp no changed");
		        }
			}
			
			if ( state instanceof StateConnected ) {
				resetSendPingTimes();
				resetRecvPongTimes();
				resetLoginResNot200Times();
				
                mReloginTimes = 0;
				PushState.getInstance().resetLinkFailedTimes();
				
				// send ping pkg
				networkTransceiver.sendRequest(new APPing());
				increaseSendPingTimes();
			}
			
			this.state = state;
		}
		
		return;
	}
	
	public State getState() {
		return this.state;
	}
	
	public NetworkTransceiver getNetworkTransceiver() {
		return this.networkTransceiver;
	}
	
	
	
	/**
	 * Repeating wake-up broadcast every 300000 ms (5 minutes), first firing 5 minutes from now. A
	 * matching PendingIntent replaces an earlier alarm, so calling this again does not add
	 * another.
	 */
	private void setWakeUpBroadcastReceiver() {
		PushLog.inst().log("PushService.setWakeUpBroadcastReceiver enter");
		
		Intent intent = new Intent();
		intent.setAction(CommonHelper.getWakeUpBroadcastAction());
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);  
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1 * 60 * 5 * 1000, 1 * 60 * 5 * 1000, pi);  
	}

	
	/**
	 * Uses the cached token, or the persisted one if the cache is empty. Nothing is sent when
	 * neither exists.
	 */
	public void sendToken2App(int appKey) {
		String token = tokenID;
		if (token == null) {
			token = mDbHelper.getTokenIDFromPersistence();
		}
		
		if( null != token ) {
			mPush2AppSender.sendToken(appKey, token.getBytes());
		}
	}
	
	/**
	 * Same token lookup, sent to this app's own key. It first attaches the token, app key and
	 * package name to crash reports, and a failure there is only logged.
	 */
	public void sendToken2App() {
		String token = tokenID;
		if (token == null) {
			token = mDbHelper.getTokenIDFromPersistence();
		}
		
		if( null != token ) {
        	
        	try {
        		TreeMap<String, String> infos = new TreeMap<String, String>();
    			infos.put("Token", token);
    			infos.put("AppKey", String.valueOf(AppPackageUtil.getAppKey(this.getApplicationContext())));
    			infos.put("PkgName", this.getApplication().getPackageName());
    			
    			CrashReport.setExtInfo(infos);
        	} catch (Exception e) {
        		PushLog.inst().log("PushService.sendToken2App CrashReport.setExtInfo failed: " + (e != null ? e.toString() : "null"));
        	}
			
			mPush2AppSender.sendToken(AppPackageUtil.getAppKey(this), token.getBytes());
		}
	}
	
	public PushDBHelper getDB() {
		return mDbHelper;
	}
	
	/**
	 * True when the token's first byte is the character '8'. An empty array makes the index access
	 * throw.
	 */
	private boolean isTestToken(byte[] token) {

		if (token[0] == '8') {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Click records message state code 4, the same code as the binder's msgOpened.
	 */
	public void onClickNotification(long msgID) {
		
		PushLog.inst().log("PushService.onClickNotification msgID=" + msgID);
		
		mDbHelper.addMsgState(msgID, 4L);
	}
	
	public void onAppReceivedPushMsg(long msgID) {
		mDbHelper.addMsgState(msgID, 2L);
	}
    
    /**
     * Reads the SendMsgSavely manifest meta-data, false when the key is missing or the package is
     * not found.
     */
    private boolean getSendMsgSavely() {
    	boolean bSendMsgSavely = false;

    	try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			bSendMsgSavely = appInfo.metaData
					.getBoolean("SendMsgSavely", false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return bSendMsgSavely;
    }
    
    private boolean getTestFlagFromMainfest() {
    	boolean bTestFlag = false;
    	
    	try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			bTestFlag = appInfo.metaData
					.getBoolean("YYPushTest", false);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	
    	return bTestFlag;
    }
    
    /**
     * Defaults to true when the key is missing, but returns false if the package lookup fails.
     */
    private boolean getRestartFlagFromMainfest() {
    	boolean bRestartFlag = true;

    	try {
    		ApplicationInfo appInfo = getPackageManager()
    				.getApplicationInfo(getPackageName(),
    						PackageManager.GET_META_DATA);
    		bRestartFlag = appInfo.metaData
    				.getBoolean("YYPushRestart", true);
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    		bRestartFlag = false;
    	}

    	return bRestartFlag;   	
    }
    
    /**
     * Example: stored start time 100 with count 3 and a new start at 130, within 60 s, gives count
     * 4, which is below 5, so (130, 4) is stored. A start at 150 then makes count 5, which clears
     * the record and returns true. A gap over 60 s or no stored record resets the count to 1.
     */
    private boolean checkShouldExit() {
    	boolean bShouldExit = false;
    	
    	if ( mDbHelper != null ) {	
    		long lastStartTime = mDbHelper.getLastStartTime(); 
    		int startTimes = mDbHelper.getStartTimes();
    		long currentTime = PushTimeCalculator.getCurrentTimeSecond();
    		
    		PushLog.inst().log("PushService.checkShouldExit enter lastStartTime=" + lastStartTime + ", restartTimes=" + startTimes + ", currentTime=" + currentTime);
    		
    		if ( lastStartTime >= 0 && startTimes >= 0 ) {
    			if ( currentTime - lastStartTime > mStartTimeLag ) {
    				PushLog.inst().log("PushService.checkShouldExit time lag is long enough");

    				mDbHelper.setStartTimeInfo(currentTime, 1);
    				
    			} else {
    				startTimes++;
    				
    				if ( startTimes >= mStartTimes ) {
    					PushLog.inst().log("PushService.checkShouldExit restartTimes=" + startTimes + ", should exist");
    					
    		        	mDbHelper.clearStartTimeInfo();	 
    					
    		        	bShouldExit = true;
    				} else {
    					PushLog.inst().log("PushService.checkShouldExit restartTimes=" + startTimes + ", no need to exist");

    					mDbHelper.setStartTimeInfo(currentTime, startTimes);
    				}
    			}
        		
        	} else { // first check
        		PushLog.inst().log("PushService.checkShouldExit first time");
        		mDbHelper.setStartTimeInfo(currentTime, 1);
        	}
    		
    	}
    	
    	return bShouldExit;
    }
    
    
    /**
     * Logs only non-system packages, joined with "; ". Any error is logged and ignored.
     */
    void printAppListToLog() {
    	try {
        	PushLog.inst().log("PushService.printAppListToLog enter");
        	
        	List<PackageInfo> packages = getApplicationContext().getPackageManager().getInstalledPackages(0);
        	if ( packages != null && packages.size() > 0 ) {

        		String pkgLog = "";
        		for ( PackageInfo pkgInfo : packages ) {
        			if ( (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ) {
        				pkgLog += (pkgInfo.packageName + "; ");
        			}
        		}
        		
        		PushLog.inst().log("PushService.printAppListToLog app list = " + pkgLog);
        	}
    	} catch (Exception e) {
    		PushLog.inst().log("PushService.printAppListToLog failed: " + StringUtil.exception2String(e));
    	}
    	
    	return;
    }
    
    /**
     * Loads stored receivers into the sender. An empty table leaves the sender unchanged.
     */
    private void getAppReceiversFromDB() {    				
		ArrayList<ComponentName> list = mDbHelper.getAppReceivers();
		if ( list != null && list.size() > 0 ) {
			PushLog.inst().log("PushService.getAppReceiversFromDB get receivers from db");
			
			mPush2AppSender.addAppReceivers(list);
		} else {
			PushLog.inst().log("PushService.getAppReceiversFromDB no receivers in db");
		}
    }
    
    /**
     * Applied only when the version matches the local version or force is set, and the map is not
     * empty. StopProc, NotRestart and NoCrashreport act on key presence alone. Boolean.valueOf
     * turns any value other than "true" (in any case) into false. A non-numeric
     * ReportStatesInterval makes Long.valueOf throw, which leaves the control record unsaved.
     */
    public void onReceivedCtlMsg(int cliVersion, Map<String, String> ctlInfos, boolean force)
	{
		PushLog.inst().log("PushService.onReceivedCtlMsg ver=" + cliVersion
																			+ ", info size=" + ( ctlInfos == null ? "0" : ctlInfos.size())
																			+ ", local ver=" + CommonHelper.getVersion()
																			+ ", force=" + force
																			);
		
		if ( ( cliVersion == CommonHelper.getVersion() || force )
						&& ctlInfos != null && ctlInfos.size() != 0 ) { // check version, get control info
			final PushDBHelper.PushCtlMsgFromServer pushCtlMsgFromServer = new PushDBHelper.PushCtlMsgFromServer();
			pushCtlMsgFromServer.mVersion = CommonHelper.getVersion();
			
			for ( Map.Entry<String, String> entry : ctlInfos.entrySet() ) {
				PushLog.inst().log("PushService.onReceivedCtlMsg ctl info: key=" + entry.getKey() + ", value=" + entry.getValue());
			}
			
			if (ctlInfos.containsKey("StopProc")) {
				PushLog.inst().log("PushService.onReceivedCtlMsg stop push");
				pushCtlMsgFromServer.mStopService = true;
			} 
			
			if (ctlInfos.containsKey("NotRestart")) {
				PushLog.inst().log("PushService.onReceivedCtlMsg stop restart");
				pushCtlMsgFromServer.mNotRestart = true;
			}
			
			if (ctlInfos.containsKey("NoCrashreport")) {
				PushLog.inst().log("PushService.onReceivedCtlMsg no crashreport");
				pushCtlMsgFromServer.mNoCrashreport = true;
			}
			
			if ( ctlInfos.containsKey("AutoUploadLog") ) {
				String autoUploadLog = ctlInfos.get("AutoUploadLog");
				
				if ( autoUploadLog != null ) {
					Boolean bAutoUploadLog = Boolean.valueOf(autoUploadLog);
					PushLog.inst().log("PushService.onReceivedCtlMsg auto upload log=" + bAutoUploadLog);
					
					PushConfigHelper.getInstance().setAutoUploadLog(bAutoUploadLog);
				} else {
    				PushLog.inst().log("PushService.onReceivedCtlMsg auto upload log, invalid value");
    			}
			}
			
			if ( ctlInfos.containsKey("ReportStatesInterval") ) {
    			String strInterval = ctlInfos.get("ReportStatesInterval");
    			if ( strInterval != null ) {
    				long interval = Long.valueOf(strInterval);
    				PushLog.inst().log("PushService.onReceivedCtlMsg interval of reporting collecion states=" + interval);
    				
    				PushConfigHelper.getInstance().setIntervalOfReportingCollectionStates(interval);
    				
    			} else {
    				PushLog.inst().log("PushService.onReceivedCtlMsg interval of reporting collecion states, invalid value");
    			}
			}
			
			// Only the exact strings "true" and "false" change the setting. Either one is saved
			// under the server-config key that onStartCommand checks on later starts.
			if ( ctlInfos.containsKey("UseThirdPartyPush") ) {
				String useThirdPartyPush = ctlInfos.get("UseThirdPartyPush");
				
				if ( useThirdPartyPush.equals("true")) {
					PushLog.inst().log("PushService.onReceivedCtlMsg use third party push: " + useThirdPartyPush);
					
					CommonHelper.setThirdPartyPush(true);
					
					this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyUseThirdPartyPushFromSrvConfig", useThirdPartyPush);
					
				} else if ( useThirdPartyPush.equals("false")) {
					PushLog.inst().log("PushService.onReceivedCtlMsg use third party push: " + useThirdPartyPush);										
					
					CommonHelper.setThirdPartyPush(false);		
					
					this.mDbHelper.addOrUpdateStrKey2StrVal("DBKeyUseThirdPartyPushFromSrvConfig", useThirdPartyPush);
					
				} else {
					PushLog.inst().log("PushService.onReceivedCtlMsg use third party push: (invalid) " + useThirdPartyPush);	
				}
			}
			
			
			// Saved last, with the local version, so every flag found above is stored together.
			if (mDbHelper != null) {
				mDbHelper.savePushCtlInfoFromServer(pushCtlMsgFromServer);
			}
		} 
	}
    
    public void setTcpConnected(boolean isConnected) {
    	mIsTcpConnected = isConnected;
    }
    
    public boolean getTcpConnected() {
    	return mIsTcpConnected;
    }
    
    public int getSendPingTimes() {
    	synchronized(mSendPingTimes) {
    		return mSendPingTimes;
    	}
    }
    
    public void increaseSendPingTimes() {
    	synchronized(mSendPingTimes) {
    		mSendPingTimes++;
    	}
    }
    
    public void resetSendPingTimes() {
    	synchronized(mSendPingTimes) {
    		mSendPingTimes = 0;
    	}
    }
    
    public int getRecvPongTimes() {
    	synchronized(mRecvPongTimes) {
    		return mRecvPongTimes;
    	}
    }
    
    public void increaseRecvPongTimes() {
    	synchronized(mRecvPongTimes) {
    		mRecvPongTimes++;
    	}
    }
    
    public void resetRecvPongTimes() {
    	synchronized(mRecvPongTimes) {
    		mRecvPongTimes = 0;
    	}
    }
    
    /**
     * Builds up to five lists: 1 service running time (state 0), 2 network type, 3 TCP connected
     * (1/0), 4 app running status and 5 network access (start time only). Empty sources are left
     * out. The result is split into packets, the first one is sent and the rest wait for
     * popTypeStatesToUpload.
     */
    public void uploadPushStatesToServer() {
    	long lastTrimMemory = PushTimeCalculator.getSystemElapsedSecond() - mTrimMemoryTime;
    	// Only logged; a recent memory trim does not stop the upload.
    	if ( mTrimMemoryTime != -1 && lastTrimMemory <= 15 * 60 ) {
    		PushLog.inst().log("PushService.uploadPushStatesToServer trim memory " + lastTrimMemory);
    	}
    	
    	PushLog.inst().log("PushService.uploadPushStatesToServer enter");
    	
    	PushReqUploadTypeStates uploadTypeStates = new PushReqUploadTypeStates();
    	
    	// appid
    	uploadTypeStates.mAppID.add(AppPackageUtil.getAppKey(this.getApplicationContext()));
    	
    	// The same time stamps the upload-command table and serves as the packet key.
    	long currentTime = PushTimeCalculator.getCurrentTimeSecond();
    	
    	// update db
    	mDbHelper.updateCmdTimeTable("PushCmdUploadCollectionInfo", currentTime, currentTime);
    	
    	// key
    	uploadTypeStates.mKey = currentTime;
    	
    	Map<Long, Long> map1 = mDbHelper.getPushSvcRunningTime();
    	ArrayList<PushDBHelper.PushNetTime> list2 = mDbHelper.getNetStatusTimeTable();
    	ArrayList<PushDBHelper.PushTcpTime> list3 = mDbHelper.getTcpStatusTimeTable();
    	ArrayList<PushDBHelper.PushAppRunningState> list4 = mDbHelper.getAppRunningStatusTimeTable();
    	ArrayList<PushDBHelper.PushAppNetAccess> list5 = mDbHelper.getAppNetworkAccess();
    	
    	if ( null == map1 || map1.size() <= 0 ) {
    		
    	} else {
    		PushReqUploadTypeStates.PushReqTypeStateList typeStateList = new PushReqUploadTypeStates.PushReqTypeStateList();
    		typeStateList.mType = 1;
    		
    		for ( Map.Entry<Long, Long> entry : map1.entrySet() ) {
    			PushReqUploadTypeStates.PushReqState state = new PushReqUploadTypeStates.PushReqState();
    			
    			state.mState = 0;
    			state.mStartTime = entry.getKey();
    			state.mEndTime = entry.getValue();
    			
    			typeStateList.mStateList.add(state);
    		}
    		
    		if ( typeStateList != null && typeStateList.mStateList.size() > 0 ) {
    			uploadTypeStates.mTypeStateMap.put(typeStateList.mType, typeStateList);
    		}    		
    	}
    	
    	if ( null == list2 || list2.size() <= 0 ) {
    		
    	} else {
    		PushReqUploadTypeStates.PushReqTypeStateList typeStateList = new PushReqUploadTypeStates.PushReqTypeStateList();
    		typeStateList.mType = 2;
    		
    		for ( PushDBHelper.PushNetTime netTime : list2 ) {
    			PushReqUploadTypeStates.PushReqState state = new PushReqUploadTypeStates.PushReqState();
    			
    			state.mState = netTime.mType;
    			state.mStartTime = netTime.mStart;
    			state.mEndTime = netTime.mEnd;
    			
    			typeStateList.mStateList.add(state);
    		}
    		
    		if ( typeStateList != null && typeStateList.mStateList.size() > 0 ) {
    			uploadTypeStates.mTypeStateMap.put(typeStateList.mType, typeStateList);
    		}
    	}
    	
    	if ( null == list3 || list3.size() <= 0 ) {
    		
    	} else {
    		PushReqUploadTypeStates.PushReqTypeStateList typeStateList = new PushReqUploadTypeStates.PushReqTypeStateList();
    		typeStateList.mType = 3;
    		
    		for ( PushDBHelper.PushTcpTime tcpTime : list3 ) {
    			PushReqUploadTypeStates.PushReqState state = new PushReqUploadTypeStates.PushReqState();
    			
    			state.mState = tcpTime.mIsConnected ? 1 : 0;
    			state.mStartTime = tcpTime.mStart;
    			state.mEndTime = tcpTime.mEnd;
    			
    			typeStateList.mStateList.add(state);
    		}
    		
    		if ( typeStateList != null && typeStateList.mStateList.size() > 0 ) {
    			uploadTypeStates.mTypeStateMap.put(typeStateList.mType, typeStateList);
    		}
    	}
    	
    	if ( null == list4 || list4.size() <= 0 ) {
    		
    	} else {
    		PushReqUploadTypeStates.PushReqTypeStateList typeStateList = new PushReqUploadTypeStates.PushReqTypeStateList();
    		typeStateList.mType = 4;
    		
    		for ( PushDBHelper.PushAppRunningState state : list4 ) {
    			PushReqUploadTypeStates.PushReqState reqState = new PushReqUploadTypeStates.PushReqState();
    			
    			reqState.mState = state.mType;
    			reqState.mStartTime = state.mStart;
    			reqState.mEndTime = state.mEnd;
    			
    			typeStateList.mStateList.add(reqState);
    		}
    		
    		if ( typeStateList != null && typeStateList.mStateList.size() > 0 ) {
    			uploadTypeStates.mTypeStateMap.put(typeStateList.mType, typeStateList);
    		}
    	}
    	
    	if ( null == list5 || list5.size() <= 0 ) {
    		
    	} else {    		
    		PushReqUploadTypeStates.PushReqTypeStateList typeStateList = new PushReqUploadTypeStates.PushReqTypeStateList();
    		typeStateList.mType = 5;
    		
    		for ( PushDBHelper.PushAppNetAccess access : list5 ) {
    			PushReqUploadTypeStates.PushReqState state = new PushReqUploadTypeStates.PushReqState();
    			
    			state.mState = access.mStatus;
    			state.mStartTime = access.mTime;
    			
    			typeStateList.mStateList.add(state);
    		}
    		
    		if ( typeStateList != null && typeStateList.mStateList.size() > 0 ) {
    			uploadTypeStates.mTypeStateMap.put(typeStateList.mType, typeStateList);
    		}
    	}
    	
    	// Splits the request with 50 as the size limit. A null result is logged and nothing is
    	// sent.
    	mPushStateListToUpload = uploadTypeStates.splitBySize(50);
    	
    	if ( mPushStateListToUpload == null ) {
    		PushLog.inst().log("PushService.uploadPushStatesToServer failed to upload");
    		
    	} else {
    		for ( PushReqUploadTypeStates req : mPushStateListToUpload ) {
    			for ( Map.Entry<Integer, PushReqUploadTypeStates.PushReqTypeStateList> entry : req.mTypeStateMap.entrySet() ) {
    				String typeLog = "key=" + req.mKey + ", type=" + entry.getValue().mType + ": "; 
        			
        			for ( PushReqUploadTypeStates.PushReqState state : entry.getValue().mStateList ) {
        				typeLog += ("state(" + state.mState + "), start(" + state.mStartTime + "), end(" + state.mEndTime +"); -- ");
        			}
        			
        			PushLog.inst().log("PushService.uploadPushStatesToServer, " + typeLog);
        		}
    		}
    		
    		PushReqUploadTypeStates v = mPushStateListToUpload.get(0);
    		if ( v != null ) {
    			PushLog.inst().log("PushService.uploadPushStatesToServer, upload pkg size=" + v.containStateSize());
    			
    			// RTT data (type 6) goes only into the first packet, as one state whose value is
    			// the average RTT and whose start is the first sample's time.
    			if ( mRttTimes > 0 && mRttTimes > 0 ) {
    				PushReqUploadTypeStates.PushReqTypeStateList typeStateList = new PushReqUploadTypeStates.PushReqTypeStateList();
    	    		typeStateList.mType = 6;
    	    		
    	    		PushReqUploadTypeStates.PushReqState state = new PushReqUploadTypeStates.PushReqState();
        			
        			// The average is truncated to int; for example a sum of 450 over 3 samples
        			// gives 150.
        			state.mState = (int)getRTTAverage();
        			state.mStartTime = mRttStartTime;
        			state.mEndTime = PushTimeCalculator.getCurrentTimeSecond();
        			
        			typeStateList.mStateList.add(state);
    	    		
    	    		if ( typeStateList != null && typeStateList.mStateList.size() > 0 ) {
    	    			v.mTypeStateMap.put(typeStateList.mType, typeStateList);
    	    		} 
    			}

    			// The first packet is sent here and removed, so popTypeStatesToUpload returns the
    			// second packet next.
    			networkTransceiver.sendRequest(v);
    			mPushStateListToUpload.remove(0);
    		}
    	}
    }
    
    /**
     * Returns and removes the next waiting packet. When none are left it sets the list to null and
     * returns null.
     */
    public PushReqUploadTypeStates popTypeStatesToUpload() {
    	PushReqUploadTypeStates v = null;
    	
    	if ( mPushStateListToUpload != null && mPushStateListToUpload.size() > 0 ) {
    		v = mPushStateListToUpload.get(0);
    		mPushStateListToUpload.remove(0);
    	} else {
    		mPushStateListToUpload = null;
    	}
    	
    	return v;
    }
    
	public PushTimerWorker getTimerWorker() {
		return mTimerWorker;
	}
	
	public boolean getReportAppList() {
		return mReportAppList;
	}
	
	public void setAlreadyReportAppList() {
		mReportAppList = true;
	}
	
	public long getSystemElapsedTimeBeforeAppStart() {
		return mSystemElapsedTimeBeforeAppStart;
	}
	
	public long getPushSvcStartTimeSecond() {
		return mPushSvcStartTimeSecond;
	}
	
	public void setRevisedLocalTime() {
    	mReviseLocalTime = true;
    }
    
    public boolean getRevisedLocalTime() {
    	return mReviseLocalTime;
    }
	
	/**
	 * The first sample after a reset sets the start time; for example samples 100 and 200 give a
	 * sum of 300 with a count of 2.
	 */
	public void addRTT(long rtt) {
		if ( mRttTimes == 0 ) {
			mRttStartTime = PushTimeCalculator.getCurrentTimeSecond();
		}
		
		mRttSum += rtt;
		mRttTimes++;
	}
	
	public void resetRTT() {
		mRttSum = 0;
		mRttTimes = 0;
		mRttStartTime = 0;
	}
	
	/**
	 * Integer average, or -1 with no samples; for example 100 and 101 average to 100.
	 */
	public long getRTTAverage() {
		return ( mRttTimes > 0 ? mRttSum / mRttTimes : -1 );
	}
	
	/**
	 * Sets a repeating alarm that starts this service every 30 s, beginning 30 s from now. The
	 * intent is tagged "Alarm" so onStartCommand logs the source. A failure is only logged.
	 */
	private void initRestartTimer() {		
		PushLog.inst().log("PushService.initRestartTimer enter");
		
		Intent intent = new Intent(getApplicationContext(), PushService.class);
		intent.putExtra("StarterIdenfication", "Alarm");
		
		try {
			mRestartPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);  
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + mRestartTimerDelay * 1000, mRestartTimerDelay * 1000, mRestartPendingIntent);
		} catch ( Exception e ) {
			PushLog.inst().log("PushService.initRestartTimer failed: " + StringUtil.exception2String(e));
		}
	}
	
	/**
	 * Wipes the stored device info and the cached token, device ID and MAC, so the next
	 * setPushInfo2JNI or getTokenID starts from scratch.
	 */
	public void resetPushDeviceInfo() {
		PushLog.inst().log("PushService.resetPushDeviceInfo2DB enter");
		
		mDbHelper.removePushDeviceInfo();
		
		tokenID = null;
		mDeviceID = null;
		mMac = null;
	}
	
	/**
	 * Three cases. Valid stored info reuses the token, device ID and MAC. A stored token with
	 * neither MAC nor device ID keeps the token and gets a fresh ID and MAC. Anything else sends
	 * an empty token with a fresh ID and MAC. The packet then goes to native code with this app's
	 * key.
	 */
	public void setPushInfo2JNI() {
        PushLog.inst().log("PushService.setPushInfo2JNI enter");
        
		PushDBHelper.PushDeviceInfo deviceInfo = mDbHelper.getPushDeviceInfo();				
		
		PushSvcInfo ppi = new PushSvcInfo();
        ppi.mPlatformID = PLATFORM_ID_ANDROID;
        ppi.mDeviceModel = getModel().getBytes();
        ppi.mCliVer = serviceGetVersion();
        ppi.mLocalmaxbroadid = PushConfig.getPushConfig().getMaxBroadId();
        
        ppi.mBrand = Build.BRAND;
        ppi.mModel = Build.MODEL;
        ppi.mAndroidSDKVersion = Build.VERSION.SDK;	
        ppi.mSystemVersion = Build.VERSION.RELEASE;
        
        // The channel type is derived from mPushType, so onStartCommand's channel choice must come
        // before this call.
        ppi.mPushChannelType = CommonHelper.thirdPartyPushType2Channel(mPushType);
        ppi.mThirdPartyToken = mThirdPartyPushToken;
        
        PushConfig.getPushConfig().setDeviceID(mDeviceID);
        
        if(deviceInfo != null && deviceInfo.isValid())
        {
            PushLog.inst().log("PushService.onStartCommand get push device info from app");
            tokenID = deviceInfo.mToken;
            ppi.mTokenID = deviceInfo.mToken.getBytes();
            ppi.mDeviceID = deviceInfo.mDeviceID;
            ppi.mMac = deviceInfo.mMac;
            
            mDeviceID = ppi.mDeviceID;
            mMac = ppi.mMac;
            
        }
        else if(deviceInfo != null && deviceInfo.mToken != null && deviceInfo.mMac == null && deviceInfo.mDeviceID == null )
        {
            PushLog.inst().log("PushService.onStartCommand get push token from server");
            tokenID = deviceInfo.mToken;
            ppi.mTokenID = deviceInfo.mToken.getBytes();
            ppi.mDeviceID = getDeviceIDFromMobile2().getBytes();
            ppi.mMac = getMac();
            
            mDeviceID = ppi.mDeviceID;
            mMac = ppi.mMac;            
        }
        else 
        {
            PushLog.inst().log("PushService.onStartCommand get token from server");
            ppi.mTokenID = "".getBytes();
            // A fresh ID comes from getDeviceIDFromMobile2, so without a telephony ID or
            // ANDROID_ID it is a new random UUID on each such call.
            ppi.mDeviceID = getDeviceIDFromMobile2().getBytes();
            ppi.mMac = getMac();
            
			mDeviceID = ppi.mDeviceID;
			mMac = ppi.mMac;            
        }
        
        PushLog.inst().log("PushService.setPushInfo2JNI mDeviceID=" + new String(mDeviceID) + ", mMac=" + new String(mMac));
        
        ppi.mAppKeys.add(AppPackageUtil.getAppKey(PushService.this));
        nativeHelper.sendRequest(ppi.getType(), ppi.marshall());
	}
	
	public void increaseLoginResNot200Times() {
		mLoginResNot200Times++;
	}
	
	public int getLoginResNot200Times() {
		return mLoginResNot200Times;
	}
	
	public void resetLoginResNot200Times() {
		mLoginResNot200Times = 0;
	}
	
	/**
	 * Parses the major version: "5.1.1" gives 5, while null or a non-numeric first part such as
	 * "L" gives -1.
	 */
	private int getSysVer(String sysVer) {
		int v = -1;
		
		try {
			if ( null != sysVer ) {
				String[] vers = sysVer.split("\\.");
				if ( vers != null && vers != null && vers.length > 0 ) {
					v = Integer.parseInt(vers[0]);
				}
			}
		} catch ( Exception e ) {
		
		}
		
		return v;
	}
	
	@SuppressWarnings("deprecation")
	private long getAvailableInternalStorageSize() {
		// Free internal storage in bytes, equal to available blocks times block size; -1 if the
		// read fails.
		long availableInternalStorageSize = -1;
		
		try {
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			availableInternalStorageSize = availableBlocks * blockSize;
		} catch ( Exception e ) {
			PushLog.inst().log("PushService.getAvailableInternalStorageSize error: " + StringUtil.exception2String(e));
		}
		
		return availableInternalStorageSize;
	}
	
	/**
	 * Available RAM in bytes from ActivityManager; -1 if the read fails.
	 */
	private long getAvailMemory() {
		long avaliMem = -1;
		
		try {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();      
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
			activityManager.getMemoryInfo(mi);  
			avaliMem = mi.availMem;			
		} catch ( Exception e ) {
			PushLog.inst().log("PushService.getAvailMemory error: " + StringUtil.exception2String(e));
		}
		
		return avaliMem;
	}
	
	/**
	 * The watcher is skipped for one manufacturer, for a major version above 5 ("6.0" skips, "5.1"
	 * does not), or below 50 MiB free memory or 100 MiB free storage. A failed read gives -1,
	 * which counts as too little.
	 */
	private boolean shouldStartJNIWatcher() {
		boolean ret = true;
		
		if ( Build.MANUFACTURER != null && Build.MANUFACTURER.equals("Xiaomi") ) { // MIUI
			ret = false;
		} else if ( getSysVer(Build.VERSION.RELEASE) > 5 ) { // > 5.0.x
			ret = false;
		} else if ( getAvailMemory() < 50 * 1024 * 1024 || getAvailableInternalStorageSize() < 100 * 1024 * 1024 ) { 
			ret = false;
		}
		
		return ret;
	}
	
	private YYPushMsgBroadcastReceiver mLocalPushReceiver = new YYPushMsgBroadcastReceiver() {
		
		@Override
		public void onTokenReceived(String type, byte[] token, boolean error, Context context) {
			
			// Ignores tokens for the built-in type and null tokens.
			if( type == null || type.equals("yypush") || token == null )
			{
				PushLog.inst().log("PushService mLocalPushReceiver.onTokenReceived receive not third token");					
			}
			else
			{
				// Without a current third-party token the service is not using that channel, so it
				// tells its own package to unregister from the vendor. Otherwise the new token
				// replaces the old one and is saved.
				if (mThirdPartyPushToken == null) {
					PushLog.inst().log("PushService mLocalPushReceiver.onTokenReceived don't use third party push");
					
					Intent intentSend = new Intent(CommonHelper.getMsgFromSvcReceiverAction());
		    		intentSend.putExtra("UnregThirdPartyPush", type);
		    		intentSend.setPackage(getPackageName());
		    		sendBroadcast(intentSend);
					
				} else {
					PushLog.inst().log("PushService mLocalPushReceiver.onTokenReceived third token=" + (token == null ? "null" : new String(token)));
					
					if ( null != token ) {
						mThirdPartyPushToken = token;
						mDbHelper.addOrUpdateStrKey2StrVal("DBKeyThirdPartyPushToken", new String(token));
					}
				}
			}
		}
		
		@Override
		public void onPushMessageReceived(long msgID, byte[] msgBody, Context context) {
			
			if( !CommonHelper.getPushType().equals("yypush") )
			{
			}			
		}
	};
    
    /**
     * Created and registered in onCreate only after the restart-loop check passes; onDestroy
     * unregisters it.
     */
    private PushServiceBroadcastReceiver mSvcBroadcastReceiver;
}
