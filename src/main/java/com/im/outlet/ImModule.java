/*
 * Keeps the IM module's static state: the login flag, the log path and a guard that lets init run
 * once. init starts the protocol manager and stores the app identity. It then attaches the one
 * shared handler manager to login, channel and report, sends a system-info request and registers a
 * connectivity receiver. While logged in, the receiver turns network changes into a status code
 * for ImLogin.networkStatusChange: 0 for Wi-Fi, 1 for mobile, 2 for anything else. addHandler and
 * removeHandler edit that same handler manager.
 */
package com.im.outlet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.duowan.mobile.utils.IMLog;
import com.duowan.mobile.utils.IMLogToES;
import com.im.base.IMLogHelper;
import com.im.outlet.login.ImLogin;
import com.im.protocol.login.ImLoginRequest;
import com.yy.mobile.YYHandler;
import com.bratevik.base.LorlaTorService;

import java.io.File;

/**
 * @class ImModule
 * Entry point of the IM module: initializes the protocol manager, sends the system info
 * and watches network changes.
 */
public class ImModule {
    private static final String TAG = "ImModule";
    public static final String ImModuleTag = "ImModule";
    public static final String TestLogTag = "ImModuleTestLog";
    public static final int mMaxNumPerPacket = 100;

    /**
     * Set only as the last step of init, so an init that throws partway can be called again.
     */
    private static boolean mInit = false;
    private static boolean mRequestAndEventLogFlag = false;
    private static String mLogFilePath;
    private static boolean mLogin = false;
    /**
     * Compared with the active network type in the receiver; when they match, no status is sent.
     */
    private static int mLastNetworkStatus = -100;

    public static void setLogin() {
        IMLog.info(ImModuleTag, "setLogin");
        mLogin = true;
    }

    public static void setLogout() {
        IMLog.info(ImModuleTag, "setLogout");
        mLogin = false;
    }
    
    public static boolean getLogin() {
        return mLogin;
    }
    
    public static void setLogFilePath(String filePath) {
        mLogFilePath = filePath;
        // The path is stored even when IMLogToES reports failure; res is only logged.
        boolean res = IMLogToES.setLogPath(filePath);
        IMLogHelper.info("log path=%s, res=%b",filePath, res );
    }
    
    public static String getLogFilePath() {
        return mLogFilePath;
    }

    private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity broadcasts are ignored unless setLogin was called after the last
            // setLogout.
            if (!mLogin) {
                return;
            }
            
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Paths that do not return early fall through to status 2. These are: no manager, no
            // active network, a state other than CONNECTED, or a connected type other than Wi-Fi
            // or mobile.
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.getState() != null) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        IMLog.info(ImModuleTag, "Network type is %d", networkInfo.getType());

                        if (mLastNetworkStatus == networkInfo.getType()) {
                            IMLog.info(ImModuleTag, "Network type not changed", mLastNetworkStatus);
                            return;
                        }

                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            IMLog.info(ImModuleTag, "Network is TYPE_WIFI");
                            ImLogin.networkStatusChange(0);
                            return;
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            IMLog.info(ImModuleTag, "Network is TYPE_MOBILE");
                            ImLogin.networkStatusChange(1);
                            return;
                        }
                    }
                }
            }
            // send NetworkStateChanged message
            ImLogin.networkStatusChange(2);
            IMLog.warn(ImModuleTag, "Network is invalidate");
        }
    };

    /**
     * Static synchronized, so concurrent callers wait. After one success, later calls return at
     * once and their arguments are ignored.
     */
    public static synchronized void init(Context context, byte[] appname, byte[] appversion, int VerInt, int clientType, String sdkVer) {
        if (mInit == true) {
            return;
        }
        IMLog.info(ImModuleTag, "ImModule.init enter");
        // Turns the request and event log flag on every time init runs.
        setRequestAndEventLogFlag();
        // start runs first, before the app name and version are stored and before getAppContext is
        // read below.
        IImProtoMgr.instance().start(context);
        IImProtoMgr.instance().setAppName(appname);
        IImProtoMgr.instance().setAppVer(appversion);
        IImProtoMgr.instance().setVerInt(VerInt);

        ImHandlerMgr handlerMgr = IImProtoMgr.instance().getImHandlerMgr();
        // Login, channel and report all watch the one manager that addHandler and removeHandler
        // change.
        IImProtoMgr.instance().getLogin().watch(handlerMgr);
        IImProtoMgr.instance().getChannel().watch(handlerMgr);
        IImProtoMgr.instance().getReport().watch(handlerMgr);

        // The network type comes from LorlaTorService; it is copied into mInitNetStatus further
        // down.
        ImLoginRequest.ImReqSetSystemInfo req = new ImLoginRequest.ImReqSetSystemInfo((byte) 0, LorlaTorService.getNetType(IImProtoMgr.instance().getAppContext()));

        // Sent as the four-character string "null", not a null reference.
        req.imei = "null";
        
        // Configuration.mcc and mnc are 0 when the platform has no value for them.
        req.mcc = IImProtoMgr.instance().getAppContext().getResources().getConfiguration().mcc;
        req.mnc = IImProtoMgr.instance().getAppContext().getResources().getConfiguration().mnc;
        req.appname = IImProtoMgr.instance().getAppName();
        req.appVer = IImProtoMgr.instance().getAppVer();
        req.mClientType = clientType;
        req.mInitNetStatus = req.mnetType; 
        req.mVerInt = VerInt;
        req.mSdkVerStr = sdkVer;
        String tmpStr = Build.MODEL;
        // When a Build field is null, the request keeps its default for that field.
        if (null != tmpStr) {
            req.mphoneModel = tmpStr;
        }
        tmpStr = Build.VERSION.RELEASE;
        if (null != tmpStr) {
            req.mSystemVer = tmpStr;
        }
        // With no path from setLogFilePath, the log path is the external storage root joined to
        // IMLogToES.getLogPath(). No separator is inserted between the two. The result is cached
        // in mLogFilePath. If either part is null, both the request field and the cache stay
        // unset.
        if (null == mLogFilePath) {
            File esdf = Environment.getExternalStorageDirectory();
            String name = esdf.getAbsolutePath();
            String logPath = IMLogToES.getLogPath();
            if (null != name && null != logPath) {
                name += logPath;
                mLogFilePath = name;
                req.mLogFilePath = name;
            }
        } else {
            req.mLogFilePath = mLogFilePath;
        }
        
        Log.i(ImModuleTag, "systemInit  DeviceId(IMEI)= " + req.imei + 
                " IMSI MCC (Mobile Country Code)= " + req.mcc +
                " IMSI MNC (Mobile Network Code)= " + req.mnc + 
                " phone model= " + req.mphoneModel + 
                " phone system ver=" + req.mSystemVer + 
                " sdk version=" + sdkVer
                );
        
        
        // The system-info request goes out before the network receiver is registered.
        IImProtoMgr.instance().getLogin().sendRequest(req);

        //注册网络变化广播监听
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the caller's context; mInit becomes true only after this succeeds.
        context.registerReceiver(mReceiver, mFilter);
        mInit = true;
    }

    public static void addHandler(YYHandler handler) {
        // handler must be non-null, because getClass() is called on it for the log.
        IMLog.info(ImModuleTag, "addHandler: %s", handler.getClass().getName());
        IImProtoMgr.instance().getImHandlerMgr().add(handler);
    }

    public static void removeHandler(YYHandler handler) {
        IMLog.info(ImModuleTag, "removeHandler: %s", handler.getClass().getName());
        IImProtoMgr.instance().getImHandlerMgr().remove(handler);
    }

    // 默认开启IM 协议的请求回包EVENT 统计
    public static void setRequestAndEventLogFlag(){
        // Only ever sets true; init calls it, so getRequestAndEventLogFlag reports true after any
        // init.
        mRequestAndEventLogFlag = true;
    }
    public static boolean getRequestAndEventLogFlag(){
        return mRequestAndEventLogFlag;
    }
}
