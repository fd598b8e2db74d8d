/*
 * Holds one plugin's configuration and launch state and takes it through preLaunch, launch,
 * postLaunch and activePlugin in that order. launch keeps the first launcher that resolves the
 * plugin, and activePlugin looks up the enum constant INSTANCE of the class named package plus
 * ".PluginEntryPoint", initializes it and marks the plugin enabled on success. Actions requested
 * before activation are queued by pushAction under a lock on the queue and replayed on the main
 * thread once activation succeeds.
 */
package com.yy.android.small.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.yy.android.small.Small;
import com.yy.android.small.launcher.PluginLauncher;
import com.yy.android.small.pluginbase.IPluginEntryPoint;
import com.yy.android.small.pluginbase.IPluginManager;
import com.yy.small.pluginmanager.logging.Logging;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Plugin {
    private static final String TAG = "Plugin";

    private static final String PLUGIN_CURRENT_VERSION = "small-plugin-version";

    /**
     * Moves from Unlaunch (preLaunch) to Launching (launch) to Launched (activePlugin); Launched
     * is set even when initialization fails, so isEnable must also be checked.
     */
    public static enum PluginStatus {
        PluginStatusUnlaunch,
        PluginStatusLaunching,
        PluginStatusLaunched,
    }

    private String mId;
    private int mLaunchMode;
    private String mAction;
    private String mVersion;
    private String mPackageName;
    private File mApkFile;
    private Handler mMainThreadHandler;

    private PluginLauncher mLauncher;
    private PluginParser mParser;

    private PluginStatus mLaunchStatus = PluginStatus.PluginStatusUnlaunch;

    private boolean mEnable;
    private List<PluginAction> mShouldExecActions = new ArrayList<>();

    public Plugin(String id, int mode, String action, String version, String packageName) {
        mId = id;
        mLaunchMode = mode;
        mAction = action;
        mVersion = version;
        mPackageName = packageName;
    }

    public void preLaunch() {
        mEnable = false;
        mLaunchStatus = PluginStatus.PluginStatusUnlaunch;
    }

    public void launch(List<PluginLauncher> launchers) {
        mLaunchStatus = PluginStatus.PluginStatusLaunching;
        // A launcher found earlier is kept, so relaunching skips resolution; when no launcher
        // accepts the plugin mLauncher stays null and the next launch tries again.
        if (mLauncher == null) {
            for (PluginLauncher launcher : launchers) {
                if (launcher.resolvePlugin(this)) {
                    mLauncher = launcher;
                    break;
                }
            }
        }
    }

    public void postLaunch() {
        // Releases the parser a launcher attached during preloadPlugin; clearing it makes a second
        // call do nothing.
        if (mParser != null) {
            mParser.close();
            mParser = null;
        }
    }


    public boolean matchLaunchMode(int mode) {
        return mLaunchMode == mode;
    }

    public boolean matchAction(String action) {
        // Substring match: an empty request matches only a plugin with no action, and e.g. mAction
        // "a.open,b.show" matches "b.show" but also "open".
        if (TextUtils.isEmpty(action)) {
            return TextUtils.isEmpty(mAction) ? true : false;
        }
        return TextUtils.isEmpty(mAction) ? false : mAction.contains(action);
    }

    public void activePlugin(IPluginManager pluginManager) {
        mLaunchStatus = PluginStatus.PluginStatusLaunched;

        String fullName = mPackageName + ".PluginEntryPoint";
        try {
            // The entry point must be an enum with a constant named INSTANCE; a missing class or
            // constant throws, leaving the plugin disabled with its queued actions kept.
            Class<Enum> clazz = (Class<Enum>) Class.forName(fullName);
            Enum enumValue = Enum.valueOf(clazz, "INSTANCE");
            if (enumValue instanceof IPluginEntryPoint) {
                IPluginEntryPoint entryPoint = (IPluginEntryPoint) enumValue;
                entryPoint.initialize(pluginManager);
            }
            // Enabled even when the constant does not implement IPluginEntryPoint and nothing was
            // initialized.
            mEnable = true;
        } catch (Throwable e) {
            mEnable = false;
            Log.w(TAG, "activePlugin initialize failed.", e);
            return;
        }

        // The queue is copied and cleared under the lock, so an action pushed concurrently is
        // either replayed now or left queued.
        List<PluginAction> actions = new ArrayList<>();
        synchronized (mShouldExecActions) {
            actions.addAll(mShouldExecActions);
            mShouldExecActions.clear();
        }
        for (final PluginAction action : actions) {
            // Each replay is posted to the main thread; the weakly held intent, activity or view
            // may be null by then.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    execPlugin(action.intent(), action.activity(), action.parentView());
                }
            });
        }
    }

    public void pushAction(Intent intent, Activity activity, ViewGroup parentView) {
        synchronized (mShouldExecActions) {
            // At most eleven actions are held: with ten queued one more is added, with eleven the
            // new action is dropped and only a warning is logged.
            if (mShouldExecActions.size() > 10) {
                Logging.warn(TAG, "pushAction action size > 10!!");
            } else {
                PluginAction action = new PluginAction(intent, activity, parentView);
                mShouldExecActions.add(action);
            }
        }
    }

    /**
     * Runs on the caller's thread and resolves the entry point the same way as activePlugin; any
     * failure is only logged.
     */
    public void execPlugin(Intent intent, Activity activity, ViewGroup parentView) {
        String fullName = mPackageName + ".PluginEntryPoint";
        try {
            Class<Enum> clazz = (Class<Enum>) Class.forName(fullName);
            Enum enumValue = Enum.valueOf(clazz, "INSTANCE");
            if (enumValue instanceof IPluginEntryPoint) {
                IPluginEntryPoint entryPoint = (IPluginEntryPoint) enumValue;
                entryPoint.mainEntry(intent, activity, parentView);
            }
        } catch (Throwable e) {
            Log.w(TAG, "activePlugin initialize not exist");
        }
    }

    public String id() {
        return mId;
    }

    public String version() {
        return mVersion;
    }

    public String packageName() {
        return mPackageName;
    }

    public PluginStatus launchStatus() {
        return mLaunchStatus;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public File apkFile() {
        return mApkFile;
    }

    public void setPluginDir(String pluginDir) {
        // E.g. pluginDir "/files/p", id "x", version "2" and package "a.b" give
        // "/files/p/x/2/liba_b.apk".
        String dirPath = pluginDir + File.separator + mId + File.separator + mVersion;
        mApkFile = new File(dirPath, getApkFileName());
    }

    public void setParser(PluginParser parser) {
        this.mParser = parser;
    }

    public PluginParser getParser() {
        return mParser;
    }

    public String getApkFileName() {
        // replaceAll takes a regex, so the dot is escaped to replace literal dots only.
        return "lib" + mPackageName.replaceAll("\\.", "_") + ".apk";
    }

    private void runOnUiThread(Runnable runnable) {
        if (mMainThreadHandler == null) {
            mMainThreadHandler = new Handler(Small.getContext().getMainLooper());
        }
        mMainThreadHandler.post(runnable);
    }

}
