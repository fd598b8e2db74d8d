/*
 * Holds process-wide SDK settings in one eagerly created instance: the Android context, the log
 * tag, the external log folder name, a debug flag, and a list of operator proxies with an on/off
 * switch. Each value sits in an atomic holder or a copy-on-write list, so threads can read and
 * replace values without extra locking. The log tag and the folder name both start as TAG until
 * they are set.
 */
package com.melvirex.duowan.mobile.framework;

import android.content.Context;

import com.melvirex.duowan.mobile.utils.FP;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class BasicConfig {

    public static final String TAG = "yyAppSDK";
    private static final BasicConfig sInstance = new BasicConfig();
    private final AtomicReference<Context> mContext = new AtomicReference<Context>();
    private final AtomicReference<String> mExtFolderName = new AtomicReference<String>(TAG); //日志保存文件夹名字
    private final AtomicReference<String> mLogTag = new AtomicReference<String>(TAG); //日志写到logcat时tag名称

    /**
     * Debug mode is on until setDebuggable(false) is called; proxy use below starts off.
     */
    private final AtomicBoolean mDebuggable = new AtomicBoolean(true); //测试调试标志
    private final AtomicBoolean mEnableProxy = new AtomicBoolean(); //联网模式：代理；直连
    private final CopyOnWriteArrayList<OperatorProxy> mOperatorProxy = new CopyOnWriteArrayList<OperatorProxy>();

    public static BasicConfig instance() {
        return sInstance;
    }

    public static String getLogTag() {
        return sInstance.mLogTag.get();
    }

    public static void setLogTag(String tag) {
        sInstance.mLogTag.set(tag);
    }

    public static String getExternalFolderName() {
        return sInstance.mExtFolderName.get();
    }

    public static void setExternalFolderName(String externalFolderName) {
        sInstance.mExtFolderName.set(externalFolderName);
    }

    public void setContext(Context context) {
        mContext.set(context);
    }

    public Context context() {
        return mContext.get();
    }

    public void setDebuggable(boolean debuggable) {
        mDebuggable.set(debuggable);
    }

    public boolean isDebuggable() {
        return mDebuggable.get();
    }

    public void addOperatorProxy(OperatorProxy proxy) {
        mOperatorProxy.add(proxy);
    }

    public void clearOperatorProxy() {
        mOperatorProxy.clear();
    }

    /**
     * Returns the previous setting, not the new one; for example, enabling a switch that was off
     * returns false.
     */
    public boolean enableOperatorProxy(boolean enable) {
        return mEnableProxy.getAndSet(enable);
    }

    public boolean isOperatorProxyEnabled() {
        return mEnableProxy.get();
    }

    /**
     * Gives callers an FP.toList view of the registered proxies in the order they were added.
     */
    public List<OperatorProxy> getOperatorProxy() {
        return FP.toList(mOperatorProxy);
    }
}
