/*
 * Process-wide singleton serving as the plugins' IPluginManager: a class-keyed service registry,
 * dispatch of intent actions to plugins, and plugin loading. loadPlugins creates a LoadThread and
 * a LoadHandler; the thread reads the plugin config on the first load, runs each plugin through
 * preLaunch, launcher resolution, postLaunch and activation, then reports completion either inline
 * (sync) or through the handler. Completion finally runs queued UI actions and the listener on the
 * main thread. mLoading, mThread, mHandler and mStatus are the shared state these steps set and
 * clear, and startAction works only once status reaches Finished.
 */
package com.yy.android.small.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.yy.android.small.Small;
import com.yy.android.small.launcher.PluginLauncher;
import com.yy.android.small.pluginbase.IPluginManager;
import com.yy.android.small.util.StatisticsUtils;
import com.yy.small.pluginmanager.PluginConfig;
import com.yy.small.pluginmanager.PluginInfo;
import com.yy.small.pluginmanager.PluginService;
import com.yy.small.pluginmanager.logging.Logging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum PluginManager implements IPluginManager {
    INSTANCE;

    /**
     * Unstart until the public loadPlugins sets Starting; Finished is set when the load thread
     * completes, and loads started from startAction do not change it.
     */
    public static enum SetUpStatus {
        SetUpStatusUnstart,
        SetUpStatusStarting,
        SetUpStatusFinished,
    }

    private static final String TAG = "PluginManager";

    private static final int LOADING_TIMEOUT_MINUTES = 5;

    private static final int MSG_COMPLETE = 1;

    /**
     * Keyed by the exact Class passed to register, so an object registered under an interface is
     * found only by querying that interface.
     */
    private final Map<Class, Object> mDependenciesMap = new HashMap<Class, Object>();

    private List<PluginLauncher> mPluginLaunchers = null;

    private String mPluginDir = "";

    private String mVersion = "1.0.0";

    private List<Plugin> mPluginList = new ArrayList<>();

    private SetUpStatus mStatus = SetUpStatus.SetUpStatusUnstart;

    private LoadThread mThread;
    private LoadHandler mHandler;
    private Handler mMainThreadHandler;
    /**
     * Set while a load is in progress so overlapping loadPlugins calls return early; the load
     * thread clears it before completion is reported.
     */
    private boolean mLoading;
    /**
     * Runnables collected by postUI while no handler with a listener exists; run and discarded by
     * onLoadComplete.
     */
    private static List<Runnable> mUIActions;

    // Ensures PluginService.setUp runs only once
    private static boolean sHasSetUp = false;

    // 依赖关系管理实现
    @Override
    public <T> T query(Class<T> clazz) {
        if (clazz == null) {
            throw new NullPointerException("clazz is null");
        }
        T ret;
        synchronized (mDependenciesMap) {
            Object obj = mDependenciesMap.get(clazz);
            // Returns null when nothing is registered for the class; the unchecked cast holds
            // because register checks the type.
            ret = obj != null  ? (T) obj : null;
        }
        return ret;
    }

    @Override
    public <T> void register(Class<T> clazz, T obj) {
        if (clazz == null) {
            throw new NullPointerException("clazz is null");
        }
        if (obj == null) {
            throw new NullPointerException("obj is null");
        }
        // Checked so the cast in query cannot fail; registering the same class again replaces the
        // earlier object.
        if (!clazz.isAssignableFrom(obj.getClass())) {
            throw new IllegalArgumentException(
                    String.format("obj (Type: %s) is not an instance of %s", obj.getClass(), clazz));
        }
        synchronized (mDependenciesMap) {
            mDependenciesMap.put(clazz, obj);
        }
    }

    @Override
    public <T> void unregister(Class<T> clazz) {
        if (clazz == null) {
            throw new NullPointerException("clazz is null");
        }
        synchronized (mDependenciesMap) {
            mDependenciesMap.remove(clazz);
        }
    }

    @Override
    public void startAction(Intent intent, Activity activity) {
        startAction(intent, activity, null);
    }


    @Override
    public void startAction(Intent intent, Activity activity, ViewGroup parentView) {
        // Before that, mPluginList may not yet hold the configured plugins.
        if (mStatus != SetUpStatus.SetUpStatusFinished) {
            Log.e(TAG, "startAction but setup not finished");
            return;
        }

        List<Plugin> unLoadList = new ArrayList<>();
        if (intent == null || intent.getAction() == null || intent.getAction().isEmpty()) {
            Log.e("Plugin", "startAction but action is null");
            return;
        }

        boolean res = false;
        // Each matching plugin is handled by its state: launched and enabled runs now, launched
        // but disabled is ignored, unlaunched queues the action and joins the load batch, and
        // launching is skipped.
        for (Plugin plugin : mPluginList) {
            if (plugin.matchAction(intent.getAction())) {
                if (plugin.launchStatus() == Plugin.PluginStatus.PluginStatusLaunched) {
                    if (plugin.isEnable()) {
                        res = true;
                        plugin.execPlugin(intent, activity, parentView);
                    }
                } else if (plugin.launchStatus() == Plugin.PluginStatus.PluginStatusUnlaunch) {
                    plugin.pushAction(intent, activity, parentView);
                    unLoadList.add(plugin);
                }
            }
        }

        // Queued plugins are loaded on a new thread with no listener and their actions replay from
        // a successful activePlugin; the failure report fires only when nothing ran and nothing
        // was queued.
        if (!unLoadList.isEmpty()) {
            loadPlugins(unLoadList, null, false);
        } else if (!res) {
            Logging.warn(TAG,"startAction [%s] bug no plugin match!!!", intent.getAction());
            StatisticsUtils.startActionFailure(intent.getAction(), mPluginList);
        }
    }

    public void postUI(Runnable action) {
        // Queued while no load handler exists, e.g. before any loadPlugins or after completion.
        if (mHandler == null || mHandler.mListener == null) {
            // Loads started by startAction have a null listener, so postUI queues here even while
            // they run; that load's onLoadComplete drains the queue.
            if (mUIActions == null) {
                mUIActions = new ArrayList<>();
            }
            mUIActions.add(action);
        } else {
            // The runnable becomes the message callback, so the handler's looper thread runs it
            // directly instead of passing it to handleMessage.
            Message msg = Message.obtain(mHandler, action);
            msg.sendToTarget();
        }
    }

    public void registerLauncher(PluginLauncher launcher) {
        if (mPluginLaunchers == null) {
            mPluginLaunchers = new ArrayList<>();
        }
        mPluginLaunchers.add(launcher);
    }

    public void setupLaunchers(Context context) {
        if (mPluginLaunchers != null) {
            for (PluginLauncher launcher : mPluginLaunchers) {
                launcher.setUp(context);
            }
        }
    }

    /**
     * A null plugin list makes the load thread read the config and load the boot plugins.
     */
    public void loadPlugins(final Small.OnCompleteListener listener, boolean syncLoad) {
        mStatus = SetUpStatus.SetUpStatusStarting;
        loadPlugins(null, listener, syncLoad);
    }

    public String pluginDir() {
        return mPluginDir;
    }

    public String pluginDir(Plugin plugin) {
        String pluginDir = mPluginDir + File.separator + plugin.id()+ File.separator + plugin.version();
        return pluginDir;
    }

    public String configVersion() {
        return mVersion;
    }

    public List<Plugin> pluginList() {
        return mPluginList;
    }

    public Plugin getPluginById(String pluginId) {
        return findById(pluginId);
    }

    public Plugin getPluginByName(String pluginName) {
        return findByName(pluginName);
    }

    // The returned plugins are the objects held by this manager and should not be modified.
    protected Plugin findById(String pid) {
        Plugin result = null;
        for (Plugin item : mPluginList) {
            if (item != null && item.id().equals(pid)) {
                result = item;
                break;
            }
        }
        return result;
    }

    protected Plugin findByName(String pid) {
        Plugin result = null;
        for (Plugin item : mPluginList) {
            if (item != null && item.packageName().equals(pid)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Launch mode 0 marks plugins loaded at startup; this is the batch loaded right after the
     * config is read.
     */
    protected List<Plugin> getBootLoadPluginList() {
        List<Plugin> bootLoadList = new ArrayList<>();
        for (Plugin plugin : mPluginList) {
            if (plugin.matchLaunchMode(0)) {
                bootLoadList.add(plugin);
            }
        }

        return bootLoadList;
    }

    protected void loadPlugins(final List<Plugin> plugins, final Small.OnCompleteListener listener, boolean syncLoad) {
        // Overlapping calls are dropped, and so are calls while a previous LoadThread is still
        // recorded; mLoading is reset in that case so later calls can try again.
        if (mLoading) {
            Logging.warn(TAG, "");
            return;
        }
        mLoading = true;

        Context context = Small.getContext();

        if (mThread != null) {
            Log.e("PluginConfig", "loadPlugins failed!!!");
            mLoading = false;
        } else if (mThread == null) {
            mThread = new LoadThread(context, plugins, syncLoad);
            // The handler is built on the calling thread's looper, so completion messages return
            // to that thread.
            mHandler = new LoadHandler(listener);
            mThread.doStart();
        }
    }

    private void runOnUiThread(Runnable runnable) {
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Small.getContext().getMainLooper());
        }
        mMainThreadHandler.post(runnable);
    }

    private class LoadThread extends Thread {
        Context mContext;
        List<Plugin> mShoudLoadPlugins;
        boolean mSyncLoad;

        public LoadThread(Context context, List<Plugin> plugins, boolean sync) {
            mContext = context;
            mShoudLoadPlugins= plugins;
            mSyncLoad = sync;

        }

        /**
         * Sync mode calls run() directly on the caller's thread, using the Thread object only as a
         * runnable; otherwise a new thread is started.
         */
        public void doStart() {
            Log.i(TAG, "do start sync = " + mSyncLoad);
            if (mSyncLoad) {
                run();
            } else {
                start();
            }
        }

        @Override
        public void run() {
            Log.i(TAG, "LoadThread run");
            // sHasSetUp is static, so this setup happens at most once per process, and only for a
            // new host app.
            if(Small.isNewHostApp()&&!sHasSetUp){
                sHasSetUp=true;
                PluginService.setUp("",Small.getContext(),Small.appId());
            }
            // A null list means the initial load: read the config, then load only its boot
            // plugins; if the config is missing, the existing list is used.
            if (mShoudLoadPlugins == null) {
                loadConfig();
                mShoudLoadPlugins = getBootLoadPluginList();
            }
            if (mShoudLoadPlugins != null && !mShoudLoadPlugins.isEmpty()) {
                loadPlugin(mShoudLoadPlugins);
            }
            // Cleared before completion is reported so a listener or UI action can start another
            // load.
            mLoading = false;
            if (mSyncLoad) {
                mThread = null;
                mStatus = SetUpStatus.SetUpStatusFinished;
                // Kept in a local because onLoadComplete may start a new load that installs its
                // own handler, which must not be cleared here.
                LoadHandler handler = mHandler;
                handler.onLoadComplete();
                if (mHandler == handler) {
                    mHandler = null;
                }
            } else {
                // Async completion is handed to the handler's thread, which resets the shared
                // state and then posts onLoadComplete to the main thread.
                mHandler.obtainMessage(MSG_COMPLETE).sendToTarget();
            }
            PluginService.start(Small.getContext(),Small.appId());
        }

        private void loadConfig() {
            PluginConfig config = PluginService.getPluginConfig();
            if(config==null){
                Log.e(TAG,"loadConfig failed");
                return;
            }
            // Replaces the directory, version and plugin list together; plugins built here get
            // their apk path from the new directory.
            INSTANCE.mPluginDir = mContext.getFilesDir() + File.separator + config.pluginDir();
            INSTANCE.mVersion = config.configVersion();

            List<Plugin> plugins = new ArrayList<Plugin>();
            Plugin plugin;
            for (PluginInfo info : config.pluginList()) {
                plugin = new Plugin(info.id, info.loadMode, info.launchMode, info.version, info.packageName);
                plugin.setPluginDir(PluginManager.INSTANCE.mPluginDir);
                plugins.add(plugin);
            }

            INSTANCE.mPluginList = plugins;
        }

        private void loadPlugin(List<Plugin> plugins) {
            // Phases run across the whole batch: every plugin is reset before any is launched,
            // launchers get postSetUp after all resolutions, and each parser is closed right
            // before that plugin's activation.
            for (Plugin plugin : plugins) {
                StatisticsUtils.loadPlugin(plugin);
                plugin.preLaunch();
            }
            for (Plugin plugin : plugins) {
                plugin.launch(INSTANCE.mPluginLaunchers);
            }
            for (PluginLauncher launcher : INSTANCE.mPluginLaunchers) {
                launcher.postSetUp();
            }

            for (Plugin plugin : plugins) {
                plugin.postLaunch();
                plugin.activePlugin(INSTANCE);
                if (plugin.isEnable()) {
                    StatisticsUtils.loadPluginSuccess(plugin);
                } else {
                    StatisticsUtils.loadPluginFailure(plugin);
                }
            }
        }
    }

    private class LoadHandler extends Handler {
        private Small.OnCompleteListener mListener;

        public LoadHandler(Small.OnCompleteListener listener) {
            mListener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
                case MSG_COMPLETE:
                    // Shared state is reset on the handler's thread before the callback is posted,
                    // so status is already Finished when the listener runs.
                    mThread = null;
                    mHandler = null;
                    mStatus = SetUpStatus.SetUpStatusFinished;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadHandler.this.onLoadComplete();
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        public void onLoadComplete() {
            // Queued UI actions run in order before the listener; both are dropped afterwards, so
            // a second call runs nothing.
            if (mUIActions != null) {
                for (Runnable action : mUIActions) {
                    action.run();
                }
                mUIActions = null;
            }
            if (mListener != null) {
                mListener.onComplete();
            }
            mListener = null;
        }
    }

}
