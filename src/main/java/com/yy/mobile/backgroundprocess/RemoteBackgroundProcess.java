/*
 * Android Service that runs the background process and hosts the download and push business
 * services. Messages arrive either inside a start intent or through the bound Messenger; both go
 * through dispatchMessage, which routes them by arg1 to a service ID, or handles base-info updates
 * itself. On the first start it creates the services, and on later broadcast-triggered starts it
 * forwards the intent to every service. The services share one CPU wake lock that is reference
 * counted and tied to foreground status. Static fields carry state across service instances in the
 * same process: a one-time environment setup flag and a delayed self-kill task that is posted on
 * destroy and cancelled on the next create.
 */
package com.yy.mobile.backgroundprocess;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.util.Log;

import com.privonix.smartdns.SmartDns;
import com.privonix.smartdns.SmartDnsImpl;
import com.yy.hiidostatis.api.OnStatisListener;
import com.yy.mobile.backgroundprocess.Util.ThreadManager;
import com.yy.mobile.backgroundprocess.Util.sharedpref.BackgroundProcessPref;
import com.yy.mobile.backgroundprocess.processprotecter.ForegroundAssistServiceBg;
import com.yy.mobile.backgroundprocess.processprotecter.ServiceForegroundHelper;
import com.yy.mobile.backgroundprocess.services.AbstractBackgroundService;
import com.yy.mobile.backgroundprocess.services.IBackgroundProcessListener;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.MessageDef;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.DownloadService;
import com.yy.mobile.backgroundprocess.services.pushcenter.service.PushService;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.statistic.hiido.HiidoStatisticHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

public class RemoteBackgroundProcess extends Service implements IBackgroundProcessListener {
    private static final String TAG = "bgprocess:RemoteBackgroundProcess";
    /**
     * Static, so it is reset only when the process restarts; a service recreated in the same
     * process skips the full environment setup.
     */
    private static boolean sIsProcessFirstCreate = true;//进程重启标记。
    private final ArrayList<AbstractBackgroundService> mBusinessServices = new ArrayList<AbstractBackgroundService>();
    /**
     * Static so that a new instance created in the same process can cancel the kill that the
     * previous instance posted.
     */
    private static Runnable mKillProcessRunnable;//程序由于各种原因要求释放的时候，延迟n秒后自杀。

    /**
     * Does a linear scan and returns the first service whose ID matches; if none matches it
     * returns null, and the caller then drops the message.
     */
    private AbstractBackgroundService getServiceById(int serviceId) {
        AbstractBackgroundService retService = null;
        for (AbstractBackgroundService s : mBusinessServices) {
            if (s != null && s.getServiceId() == serviceId) {
                retService = s;
                break;
            }
        }
        return retService;
    }

    //基础信息包，由主进程更新到后台进程中。
    private void updateBaseInfo(Bundle bundle) {
        if (bundle != null) {
            // Only one key is applied per bundle: when a Long "uid" is present, "devver" is not
            // read.
            if (bundle.containsKey("uid") && bundle.get("uid") instanceof Long) {
                setUid(bundle.getLong("uid"));
            } else if (bundle.containsKey("devver") && bundle.get("devver") instanceof Boolean) {
                setDevVerFlag(bundle.getBoolean("devver"));
            }
        }
    }

    private void dispatchMessage(Message msg) {
        if (msg != null) {
            // arg1 holds the target service ID; ID 0 (BG_PROCESS_SELF) with TRANSMIT_BASE_INFO is
            // handled here. For example, arg1 = 2 goes to PushService, and arg1 = 0 with any other
            // what finds no service and is dropped.
            if (msg.arg1 == 0 && msg.what == MessageDef.ClientSendMessage.TRANSMIT_BASE_INFO) {
                updateBaseInfo(msg.getData());
            } else {
                AbstractBackgroundService service = getServiceById(msg.arg1);
                if (service != null) service.handleMessage(msg);
            }
        }
    }

    private void dispatchBroadcastEvent(Intent intent) {
        for (AbstractBackgroundService s : mBusinessServices) {
            if (s != null) {
                s.handleBroadcastEvent(intent);
            }
        }
    }

    /**
     * Runs only on the first onStartCommand of an instance, so until then mCpuWakeLock is still
     * null.
     */
    private void initServices() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getCanonicalName());
        mBusinessServices.add(new DownloadService(BgProcessConstValueDef.DWONLOAD_SERVICE, this));
        mBusinessServices.add(new PushService(BgProcessConstValueDef.PUSH_SERVICE, this));
    }

    private boolean mNeedSetServiceForeground = true;
    private ServiceForegroundHelper mForegroundHelper = null;

    private void setServiceForeground(boolean isEnterForeground) {
        if (isEnterForeground) {
            if (mForegroundHelper == null) {
                mForegroundHelper = new ServiceForegroundHelper(this);
            }
            mForegroundHelper.startForeground(ForegroundAssistServiceBg.class);
        } else {
            if (mForegroundHelper != null) {
                mForegroundHelper.stopForeground();
            }
        }
    }

    /**
     * Creates the key once and persists it, so it stays the same across restarts; with the hyphens
     * removed, a UUID is 32 hex characters.
     */
    private String getUUID() {
        String randomKey = BackgroundProcessPref.instance().getString("uuid", null);;
        if(StringUtils.isEmpty(randomKey)){
            randomKey = UUID.randomUUID().toString().replace("-", "");
            if(!StringUtils.isEmpty(randomKey)){
                BackgroundProcessPref.instance().putString("uuid", randomKey);
            }
        }
        return randomKey;
    }

    //没有获得正式ID之前，UID默认是-1。
    @Override
    public long getUid() {
        return BackgroundProcessPref.instance().getLong("uid", -1);
    }

    private void setUid(long uid) {
        // Writes only when the value changes.
        if (getUid() != uid) {
            BackgroundProcessPref.instance().putLong("uid", uid);
        }
    }

    private boolean isDevVer() {
        return BasicConfig.getInstance().isDebuggable() || BackgroundProcessPref.instance().getBoolean("devVer", false);
    }

    private void setDevVerFlag(boolean isDevVer) {
        // Compares against isDevVer(), which also includes the debuggable flag. So on a debuggable
        // build setDevVerFlag(true) writes nothing, while setDevVerFlag(false) stores false.
        if (isDevVer() != isDevVer) {
            BackgroundProcessPref.instance().putBoolean("devVer", isDevVer);
        }
    }

    private void initSmartDns() {
        // Reads the application context from ContextManager, so initBaseEnv must fill it before
        // this call.
        SmartDnsImpl.Instance().setContext(ContextManager.getApplicationContext());

        SmartDns.setDefaultHttpDnsAddr(true);
        
        //设置httpdns的cache有效期36小时
        SmartDnsImpl.Instance().setDnsCacheExpireTimeMs(36 * 60 * 60 * 1000L);
        String uuid = getUUID();
        SmartDnsImpl.Instance().setUUid(StringUtils.isEmpty(uuid)?"":uuid);
    }

    private void initHiidoStatics() {//后台进程只搞账号的绑定，不去搞应用级别的认证，我们只希望后台进程上传日志时带上UID。后台进程跟着主进程走。
        OnStatisListener onStatisListener = new OnStatisListener() {
            @Override
            public long getCurrentUid() {
                // Read each time it is needed, so a uid that arrives later through
                // TRANSMIT_BASE_INFO shows up in later uploads.
                return getUid();
            }
        };
        // The channel gets a suffix so that statistics from this process can be told apart from
        // the main process.
        String channelId = AppMetaDataUtil.getChannelID(this) + "_bgprocess";
        // A dev build, debuggable or flagged by the main process, reports to the test server;
        // otherwise the default server is used.
        HiidoStatisticHelper.initHiidoSdk(this, onStatisListener, null, isDevVer() ? HiidoStatisticHelper.STATISTIC_HIIDO_TEST_SERVER : null, channelId, false);
    }

    /**
     * The directories are set in BasicConfig first and the log directory is read back from it. If
     * it is null or empty, logging falls back to the external storage root, and any failure is
     * logged instead of thrown.
     */
    public void initMLog(Context context) {
        String logFilePath = null;
        RequestManager.instance().init(context, "garvato" + File.separator + "http");

        BasicConfig.getInstance().startExternalState();
        String rootDir = "garvato" + File.separator + "logs";

        BasicConfig.getInstance().setLogDir(rootDir);
        BasicConfig.getInstance().setConfigDir("garvato" + File.separator + "config");
        BasicConfig.getInstance().setRootDir("garvato");
        File logDir = BasicConfig.getInstance().getLogDir();
        if (logDir != null) logFilePath = BasicConfig.getInstance().getLogDir().getAbsolutePath();
        try {
            if (logFilePath == null || logFilePath.length() <= 0) {
                logFilePath = Environment.getExternalStorageDirectory().getPath();
            }
            String logFile = "logs-bgprocess.txt";
            MLog.LogOptions logOptions = new MLog.LogOptions();
            logOptions.logLevel = Log.DEBUG;
            logOptions.honorVerbose = false;
            logOptions.logFileName = logFile;
            MLog.initialize(logFilePath, logOptions);
            MLog.debug("RemoteBgProcess", "init MLog, logFilePath = " + logFilePath + File.separator + logFile );
        } catch (Throwable ex) {
            MLog.error(this, "MLog.initialize", ex);
        }
    }

    private void initCrashSdk() {
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("remotebgprocess", "");
    }

    private void initBaseEnv() {
        // ContextManager is filled first because later steps, such as initSmartDns, read contexts
        // from it.
        ContextManager.initialize(this);
        ContextManager.setApplicationContext(getApplicationContext());
        BasicConfig.getInstance().setAppContext(getApplicationContext());
        initMLog(getApplicationContext());
        initCrashSdk();
        initSmartDns();
        initHiidoStatics();
    }

    @Override
    public void onCreate() {
        MLog.debug(TAG, "service onCreate.");
        // Full setup runs once per process. Later creates only refill ContextManager, which the
        // previous onDestroy cleared.
        if (sIsProcessFirstCreate) {
            initBaseEnv();
            sIsProcessFirstCreate = false;
        } else {
            ContextManager.initialize(this);
            ContextManager.setApplicationContext(getApplicationContext());
        }
        // A pending kill from an earlier onDestroy is cancelled so that the recreated service is
        // not killed 3 seconds later.
        if (mKillProcessRunnable != null) ThreadManager.removeRunnable(mKillProcessRunnable);
        ServiceForegroundHelper.clearForegroundStatus(this);//服务在运行周期内无数次被START，但是每一次START的时候都可能意味着进程意外被杀了，重启过，所以每次服务onCreate的时候，都要去修改前台服务等状态值。
    }

    @Override
    public void onDestroy() {
        MLog.debug(TAG, "service onDestroy.");
        // Resetting the flag lets the next start of a new instance enter the foreground again.
        mNeedSetServiceForeground = true;
        for (AbstractBackgroundService s : mBusinessServices) {
            if (s != null) s.onDestroy();
        }
        ContextManager.destroy();
        if (mKillProcessRunnable == null) {
            mKillProcessRunnable = new Runnable() {
                @Override
                public void run() {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            };
        } else {
            ThreadManager.removeRunnable(mKillProcessRunnable);
        }
        // Kills the process 3000 ms after destroy unless onCreate removes this runnable first.
        ThreadManager.postDelayed(2, mKillProcessRunnable, 3000);
    }

    /**
     * Per instance, so each new instance runs initServices again on its first start.
     */
    private int mStartType = BgProcessConstValueDef.START_TYPE_UN_REMARK;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent, which therefore counts as a self start with
        // broadcastType -1.
        int startType = BgProcessConstValueDef.START_TYPE_FROM_SELF;
        int broadcastType = -1;
        if (intent != null && intent.getExtras() != null) {
            startType = intent.getIntExtra(BgProcessConstValueDef.INTENT_KEY_START_TYPE, BgProcessConstValueDef.START_TYPE_FROM_SELF);
            if (startType == BgProcessConstValueDef.START_TYPE_FROM_BROADCAST_REVEIVER) {
                broadcastType =  intent.getIntExtra(BgProcessConstValueDef.INTENT_KEY_BROADCAST_TYPE, BgProcessConstValueDef.OTHER_BROADCAST);
            }
        }
        MLog.debug(TAG, "onStartCommand intentType:" + startType + " broadcastType:" + broadcastType + " mStartType =" + mStartType);
        // Only the first start creates the services. The intent that triggered that first start is
        // not sent through dispatchBroadcastEvent; only later broadcast starts are forwarded to
        // every service.
        if (mStartType == BgProcessConstValueDef.START_TYPE_UN_REMARK) {
            mStartType = startType;
            initServices();
        } else {
        	if(startType == BgProcessConstValueDef.START_TYPE_FROM_BROADCAST_REVEIVER) {
        		dispatchBroadcastEvent(intent);
        	}
        }
        // A start intent can carry a parcelled Message, which is routed exactly like one received
        // through the bound Messenger.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(BgProcessConstValueDef.INTENT_KEY_START_MESSEGE)) {
            Message msg = intent.getExtras().getParcelable(BgProcessConstValueDef.INTENT_KEY_START_MESSEGE);
            if (msg != null) {
                dispatchMessage(msg);
            }
        }
        // Enters the foreground once per instance and not on every start.
        if (mNeedSetServiceForeground) {
            setServiceForeground(true);
            mNeedSetServiceForeground = false;
        }
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after the process is killed.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MLog.debug(TAG, "service onUnBind:" + intent.toString());
        return super.onUnbind(intent);
    }

    /**
     * Built with the service, so the handler is tied to the looper of the thread that creates the
     * service.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    @Override
    public IBinder onBind(Intent intent) {
        MLog.debug(TAG, "service bind:" + intent.toString());
        return mMessenger.getBinder();
    }

    // 接收到主进程 传过来的
    private class IncomingHandler extends Handler {
        public IncomingHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                MLog.debug(TAG, "handleMessage:" + msg.toString());
                RemoteBackgroundProcess.this.dispatchMessage(msg);
            }
        }
    }

    private PowerManager.WakeLock mCpuWakeLock = null;
    /**
     * Reference count shared by all business services: only the change from 0 to 1 acquires the
     * lock and enters the foreground, and only the change back to 0 releases it.
     */
    private int mWakeLockCount = 0;

    @Override
    public void acquireCpuWakeLock() {
        mWakeLockCount++;
        try {
            // Exceptions are swallowed, but the count has already changed before the try.
            if (mWakeLockCount == 1) {
                mCpuWakeLock.acquire();
                setServiceForeground(true);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void releaseCpuWakeLock() {
        mWakeLockCount--;
        try {
            // For example, two acquires followed by one release leave the count at 1, so the lock
            // is still held; the second release brings it to 0 and releases it.
            if (mWakeLockCount == 0) {
                mCpuWakeLock.release();
                setServiceForeground(false);
            }
        } catch (Throwable e) {
        }
    }
}
