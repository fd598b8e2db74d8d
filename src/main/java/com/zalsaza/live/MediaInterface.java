/*
 * Java side of a native media engine: it loads the native libraries, holds the engine handle
 * returned by InitMediaLibrary, and gives the engine access to services that need an Android
 * Context. A single, lazily created instance holds that Context, a TaskQueue and one
 * ChannelSession. initialize must run before getChannelSession and the network helpers, since all
 * of them read mContext. uninitialize tears down the native side and clears this state, so
 * initialize can run again. The private log, queue and network helpers forward to YCLog, TaskQueue
 * and the platform network services.
 */
package com.zalsaza.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;

import com.zalsaza.live.utils.Hw264Config;
import com.zalsaza.live.utils.NetworkUtils;
import com.zalsaza.live.utils.TaskQueue;
import com.zalsaza.live.utils.YCLog;
import com.zalsaza.live.video.glutils.tools.GLVersionUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class MediaInterface {

    static {
        // Both libraries load when the class is first used, before any native method below can be
        // called; a missing library makes class initialization fail.
        System.loadLibrary("mediacodec");
        System.loadLibrary("ZalsaZaLive");
    }

    /**
     * Numeric log levels that logText accepts, from 0 (most verbose) to 5 (most severe).
     */
    static final int kLogTrace = 0;
    static final int kLogDebug = 1;
    static final int kLogInfo = 2;
    static final int kLogWarning = 3;
    static final int kLogError = 4;
    static final int kLogAssert = 5;
    static final String TAG = "ZalsaZaLive";
    //long类型的接口对象指针
    private long mMediaInterfaceCtx = 0;
    //动态库的路径
    private String mMedialibraryPath = null;
    //context
    private Context mContext = null;

    /**
     * Created once by getChannelSession and dropped by uninitialize.
     */
    private ChannelSession mChannelSession = null;
    private TaskQueue mTaskQueue = null;

    private static MediaInterface sInterfaceInstance = null;

    private MediaInterface() {}

    /**
     * Creates the single instance on the first call; later calls return the same object, as
     * nothing here resets sInterfaceInstance.
     */
    public static MediaInterface getInstance()
    {
        if (sInterfaceInstance == null)
        {
            sInterfaceInstance = new MediaInterface();
        }

        return sInterfaceInstance;
    }

    public static int getSdkVersion()
    {
        return GetSdkVersion();
    }

    /**
     * The first call builds the session with the caller's handler and starts loading the hardware
     * H.264 configuration from mContext; later calls return that session and ignore the handler.
     * Called before initialize, it passes a null context to GLVersionUtils and Hw264Config.
     */
    public ChannelSession getChannelSession(Handler callerThreadHandler)
    {
        if (mChannelSession == null)
        {
            mChannelSession = new ChannelSession(callerThreadHandler);
            GLVersionUtils.holdGLVersion(mContext);
            Hw264Config.HoldChannelSession(mChannelSession);
            Hw264Config hc = new Hw264Config();
            hc.AsyncLoad(mContext);
        }

        return mChannelSession;
    }

    /**
     * 初始化上下文环境
     */
    @SuppressLint("UseSparseArrays")
    public boolean initialize(Context context, byte[] path)
    {
        // A second initialize keeps the existing context, queue and native handle and returns
        // true, whatever the first call returned.
        if (mContext != null)
        {	
            YCLog.info(this, "mediainterface init mContext no null");
        }
        else
        {
            mContext = context;

            // Audio device objects are handed to native code before the library itself is
            // initialized.
            NativeSetAndroidAudioDeviceObjects(mContext);
            //初始化任务队列
            YCLog.debug(this, "InitTaskQueue");
            mTaskQueue = new TaskQueue();
            mTaskQueue.startQueue();

            //初始化native层库文件
            String libraryPath = GetLibraryPath();
            if (libraryPath == null)
                YCLog.info(this, "Library path is null");
            else
                YCLog.info(this, "Library path: %s", libraryPath);

            // The native result lands in mMediaInterfaceCtx, and only a positive handle counts as
            // success.
            tryInitMediaLibrary(Build.VERSION.SDK_INT, libraryPath, path);
            if (mMediaInterfaceCtx <= 0)
                YCLog.error(this, "Init media library failed.");

            return mMediaInterfaceCtx > 0;
        }

        return true;
    }

    /**
     * Native teardown runs first, then the Java state is cleared so a later initialize starts
     * over. Any nonzero native result makes this return false, but only a negative one is logged.
     */
    public boolean uninitialize()
    {
        // 反初始化资源
        int ret = DeinitMediaLibrary();
        NativeSetAndroidAudioDeviceObjects(null);

        if (ret < 0)
            YCLog.error(this, "Deinit media library failed.");

        mMediaInterfaceCtx = 0;
        mContext = null;
        mChannelSession = null;
        if (mTaskQueue != null) {
            mTaskQueue.release();
            mTaskQueue = null;
        }

        return ret == 0;
    }

    /**
     * 检测动态库是否加载
     */
    public static boolean isLibraryLoaded()
    {
        // Treats any nonzero handle as loaded, whereas initialize needs a positive one to report
        // success.
        return sInterfaceInstance != null && sInterfaceInstance.mMediaInterfaceCtx != 0;
    }

    /**
     * The library directory is passed as bytes in the platform default charset, or as null when no
     * directory was found. An exception thrown by the native call leaves the handle at 0.
     */
    public void tryInitMediaLibrary(int platformVersion, String libpath, byte[] path) {
        try {
            if (libpath == null)
                mMediaInterfaceCtx = InitMediaLibrary(platformVersion, null, path);
            else
                mMediaInterfaceCtx = InitMediaLibrary(platformVersion, libpath.getBytes(),path);
        }
        catch (Exception e) {
            mMediaInterfaceCtx = 0;
            YCLog.error(this, "InitMediaLibrary failed!");
        }
    }

    public void handleAppForegroundEvent()
    {
        HandleAppBecomeForeground();
    }

    public void handleAppBackgroundEvent()
    {
        HandleAppGotoBackground();
    }
    /**
     * 获取到动态库路径
     */
    private String GetLibraryPath()
    {
        YCLog.debug(this, "PLATFORM_VERSION = %d", Build.VERSION.SDK_INT);

        String libDir = null;

        // native lib dir first, then the global lib dir
        libDir = getNativeLibDir();

        // Prefers the app's nativeLibraryDir and falls back to a lib folder next to the files
        // directory; a candidate counts only if it exists on disk. A non-null result ends with a
        // separator, so /x/lib becomes /x/lib/ and native code can append file names to it.
        if (isValidLibDir(libDir)) {
        }
        else {
            libDir = getGlobalLibDir();
            if (isValidLibDir(libDir)) {
            }
            else {
                libDir = null;
                YCLog.error(this, "Failed to find lib dir.");
            }
        }

        if (libDir != null && !libDir.endsWith(File.separator)) {
            libDir += File.separator;
        }

        return libDir;
    }

    private String getNativeLibDir() {
        String libDir = null;

        try
        {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // The field is read by reflection; any failure is logged and yields null, which makes
            // GetLibraryPath try the fallback.
            Field f = ApplicationInfo.class.getField("nativeLibraryDir");
            libDir = (String) f.get(pInfo.applicationInfo);
        }
        catch (Exception ex)
        {
            YCLog.error(this, "Cant get field for native lib dir", ex);
        }

        return libDir;
    }

    private boolean isValidLibDir(String dirPath)
    {
        if (dirPath == null)
        {
            return false;
        }

        File f = new File(dirPath);
        return f.exists();
    }

    private String getGlobalLibDir()
    {
        String libDir = null;

        if (mContext != null)
        {
            File dirFile = mContext.getFilesDir();
            if (dirFile == null)
            {
                YCLog.error(this, "in getGlobalLibDir dir for context is null");
            }
            else
            {
                try {
                    // The fallback is the lib directory beside files, under the same parent
                    // directory.
                    File libFile = new File(dirFile.getParent(), "lib");
                    libDir = libFile.getAbsolutePath();
                }
                catch (Exception ex)
                {
                    YCLog.error(this, "Failed to new File in getGlobalLibDir.");
                }                
            }
        }

        return libDir;
    }

    private void logText(int level, int moduleId, String txt)
    {
        // Error and Assert both go to the error log; levels outside 0 to 5 are dropped without a
        // message.
        switch (level)
        {
            case kLogError:
            case kLogAssert:
                YCLog.error(TAG, "[module:%d] E: %s", moduleId, txt);
                break;
            case kLogWarning:
                YCLog.warn(TAG, "[module:%d] W: %s", moduleId, txt);
                break;
            case kLogInfo:
                YCLog.info(TAG, "[module:%d] I: %s", moduleId, txt);
                break;
            case kLogDebug:
                YCLog.debug(TAG, "[module:%d] D: %s", moduleId, txt);
                break;
            case kLogTrace:
                YCLog.verbose(TAG, "[module:%d] V: %s", moduleId, txt);
                break;
            default:
                break;
        }
    }

    // -----------------------------------task queue-----------------------------------//
    private void putToQueue(long id, int tk, int immediate, int when, int pri)
    {
        // Before initialize or after uninitialize the queue is null, so the call is only logged
        // and otherwise ignored; the two helpers below behave the same way.
        if (mTaskQueue != null) {
            // Forwards pri ahead of when, the reverse of this method's own parameter order.
            mTaskQueue.putToQueue(id, tk, immediate, pri, when);
        } else {
            YCLog.info(this, "[failed] failed to call MediaInterface.putToQueue");
        }
    }

    private void putToExecutor(long id, int tk, int immediate, int pri) {
        if (mTaskQueue != null) {
            mTaskQueue.putToExecutor(id, tk, immediate, pri);
        } else {
            YCLog.info(this, "[failed] failed to call MediaInterface.putToExecutor");
        }
    }

    private void cancelTask(long id)
    {
        if (mTaskQueue != null) {
            mTaskQueue.cancelTask(id);
        } else {
            YCLog.info(this, "[failed] failed to call MediaInterface.cancelTask");
        }
    }

    // -----------------------------------utility-----------------------------------//
    private int getNetworkType()
    {
        return NetworkUtils.getMyNetworkType(mContext);
    }

    private int packAddress(byte[] fourIpk) {
        int ip = 0;
        for (int i = 0; i < 4; ++i) {
            ip = ip << 8 | fourIpk[i] & 0xFF;
        }
        return ip;
    }

    /**
     * Returns the Wi-Fi address only when the active network is Wi-Fi and networkType is 1. On
     * mobile it returns -1 at once. Otherwise it scans interfaces for the first non-loopback
     * IPv4 address.
     */
    public synchronized int getLocalAddress(int networkType) {
        // -1 is returned when nothing positive is found, on a mobile network, or on any exception.
        int ipAddress = -1;
        try {
            ConnectivityManager myManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentNetwork = myManager.getActiveNetworkInfo();

            if (currentNetwork != null) {
                if (currentNetwork.getType() == ConnectivityManager.TYPE_WIFI && networkType == 1) {
                    WifiManager myWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
                    ipAddress = myWifiInfo.getIpAddress();
                } else if (currentNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                	YCLog.error(this, "Not Support yet");
                	return ipAddress;
                } 
            }
            
            // The interface scan runs when Wi-Fi gave no positive value, when no network is active
            // or when another non-mobile type is active.
            if (ipAddress <= 0) 
            {
				Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces();
				while (en.hasMoreElements()) {
					NetworkInterface intf = en.nextElement();
					Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
					while (enumIpAddr.hasMoreElements()) 
					{
						InetAddress inetAddress = enumIpAddr.nextElement();
						// Takes the first non-loopback IPv4 address of each interface and ends the
						// inner loop there.
						if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
							ipAddress = packAddress(inetAddress.getAddress());
							break;
						}
					}
					// Only a positive packed value ends the scan, so a negative value lets a later
					// interface replace it.
					if (ipAddress > 0)
					{
						break;
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ipAddress;
	}

    public synchronized int getSignalLevel(int networkType) {
        try {
            ConnectivityManager myManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo currentNetwork = myManager.getActiveNetworkInfo();

            // A signal level needs both an active Wi-Fi network and networkType 1; every other
            // case returns -1.
            if (currentNetwork != null && currentNetwork.getType() == ConnectivityManager.TYPE_WIFI && networkType == 1) {
                WifiManager myWifiManager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();

                // calculateSignalLevel with 5 levels maps RSSI into 0 to 4, so a valid level never
                // equals -1.
                int level = WifiManager.calculateSignalLevel(myWifiInfo.getRssi(), 5);
                YCLog.debug(this, "getSignalLevel %d", level);
                return level;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the native engine handle; libpath is null when no library directory was found.
     */
    private native long InitMediaLibrary(int platform, byte[] libpath, byte[] path);
    private native int DeinitMediaLibrary();
    private native int HandleAppBecomeForeground();
    private native int HandleAppGotoBackground();
    private native boolean NativeSetAndroidAudioDeviceObjects(Context context);
	/**
	 * Static, so getSdkVersion works without an instance; the static block still loads the
	 * libraries first.
	 */
	private static native int GetSdkVersion();
}
