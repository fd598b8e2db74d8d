package com.yy.mobile.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.yy.mobile.cache.CacheClient;
import com.yy.mobile.cache.StringDiskCache;

import java.io.File;

/**
 * Settings shared by the whole program: the application context, whether it is a debug build,
 * the phone's performance type, and the directories for logs, configuration and files. The
 * directories are relative to external storage when it is mounted, else to the app's files
 * directory.
 */
public class BasicConfig {

    private static final BasicConfig sInstance = new BasicConfig();

    /** 0 low end, 1 middle, 2 high end. */
    public int phoneType = 1;
    /** The phone type the phone started with; -1 when not known. */
    public int defaultPhoneType = -1;
    /** The channel the app was issued through. */
    public String lianyunType = "";

    private Context mContext;
    private Boolean mDebuggable;
    private String mLogDir;
    private String mConfigDir;
    private String mRootDir;
    private volatile boolean mExternalStorageAvailable;
    private BroadcastReceiver mExternalStorageReceiver;
    private CacheClient mPrivateCacheClient;

    public static BasicConfig getInstance() {
        return sInstance;
    }

    public Context getAppContext() {
        return mContext;
    }

    public void setAppContext(Context context) {
        mContext = context;
    }

    public boolean isDebuggable() {
        if (mDebuggable == null) {
            if (mContext == null) {
                return false;
            }
            mDebuggable = (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return mDebuggable;
    }

    public void setDebuggable(boolean debuggable) {
        mDebuggable = debuggable;
    }

    public void setLogDir(String dir) {
        mLogDir = dir;
    }

    public void setConfigDir(String dir) {
        mConfigDir = dir;
    }

    public void setRootDir(String dir) {
        mRootDir = dir;
    }

    public File getLogDir() {
        return dirOf(mLogDir);
    }

    public File getConfigDir() {
        return dirOf(mConfigDir);
    }

    public File getRootDir() {
        return dirOf(mRootDir);
    }

    private File dirOf(String relative) {
        if (relative == null || mContext == null) {
            return null;
        }
        File base = mExternalStorageAvailable ? Environment.getExternalStorageDirectory() : mContext.getFilesDir();
        File dir = new File(base, relative);
        if (!dir.exists() && !dir.mkdirs() && mExternalStorageAvailable) {
            dir = new File(mContext.getFilesDir(), relative);
            dir.mkdirs();
        }
        return dir;
    }

    /** Follows whether external storage is mounted, for the directories above. */
    public void startExternalState() {
        updateExternalStorageState();
        if (mContext == null || mExternalStorageReceiver != null) {
            return;
        }
        mExternalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateExternalStorageState();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addDataScheme("file");
        mContext.registerReceiver(mExternalStorageReceiver, filter);
    }

    public void stopWatchingExternalStorage() {
        if (mContext != null && mExternalStorageReceiver != null) {
            mContext.unregisterReceiver(mExternalStorageReceiver);
        }
        mExternalStorageReceiver = null;
    }

    public boolean isExternalStorageAvailable() {
        return mExternalStorageAvailable;
    }

    private void updateExternalStorageState() {
        mExternalStorageAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Opens the private cache of the user uid, used until removePrivateCacheClient. */
    public synchronized void registerPrivateCacheClient(long uid) {
        File root = mContext == null ? null : new File(mContext.getCacheDir(), "private" + File.separator + uid);
        if (root != null) {
            mPrivateCacheClient = new CacheClient(StringDiskCache.openCache(root, 1000));
        }
    }

    public synchronized void removePrivateCacheClient() {
        mPrivateCacheClient = null;
    }

    public synchronized CacheClient getPrivateCacheClient() {
        return mPrivateCacheClient;
    }
}
