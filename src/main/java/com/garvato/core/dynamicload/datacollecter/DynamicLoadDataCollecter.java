/*
 * Lazily created singleton that downloads a fixed list of .so files, in two batches of three, into
 * <filesDir>/dynamicload/sotest/download as a data-collection exercise. On first use it picks, at
 * random, between downloading in this process (MainProcessDataCollecter) and downloading through
 * the background download service (BackGroundDataCollecter). It stores that pick in
 * DynamicLoadPref. The constructor hands the download path and the CollcterSwitcher flag to
 * SoDynamicLoader and routes its stats to DynamicLoadStatsHelper. testDownload is the entry point.
 * On its first run it clears old prefs and files, then submits. submitTasks then sends at most one
 * batch per call, gated by the flag, the directory, the network and a 30-minute interval.
 */
package com.garvato.core.dynamicload.datacollecter;

import android.content.Context;
import android.os.SystemClock;

import com.yy.mobile.backgroundprocess.Util.ThreadManager;
import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.DownloadStatsHelper;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.DownloadRequestManager;
import com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper.DownloadServiceWrapper;
import com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper.ITaskProgressListener;
import com.yy.mobile.backgroundprocess.services.downloadcenter.wrapper.ITaskStateChangeListener;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.sodynamicload.IStatsSubmiter;
import com.yy.mobile.sodynamicload.SoDynamicLoader;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.dynamicload.datacollecter.sharedpref.DynamicLoadPref;
import com.garvato.core.dynamicload.datacollecter.statistics.DynamicLoadStatsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 动态库下载数据采集 <br/>
 */
public class DynamicLoadDataCollecter {

    /**
     * Written into every submitted task as "mrtimes".
     */
    public static final int DEFAULT_MAX_RETRY_TIMES = 5;

    private static final String TAG = "DataCollecter";

    /**
     * Values stored under the "collecttype" pref key to choose the download backend.
     */
    private static final int COLLECT_TYPE_MAIN_PROCESS = 1;
    private static final int COLLECT_TYPE_BG_PROCESS = 2;

    /**
     * Stays null until initProcessDataCollecter runs; submitTasks and submitDownloadTask
     * dereference it without a check.
     */
    private IProcessDataCollecter mProcessDataCollecter;

    private CollcterSwitcher mSwither;

    /**
     * volatile so the double-checked locking in instance() publishes a fully built object.
     */
    private static volatile DynamicLoadDataCollecter sInstance;

    /**
     * elapsedRealtime of the last batch submission, with 0 meaning never; elapsedRealtime is
     * monotonic, so wall-clock changes don't affect the 30-minute wait.
     */
    private long mTestsoLastDownloadTime = 0;

    /**
     * Cached result of getGuid; it is never refetched once set.
     */
    private String mGuid = null;

    /**
     * Cached result of getSoDynamicLoadPath.
     */
    private String mDynamicLoadPath = null;

    /**
     * Non-null while a clear-old-files job is pending; the completion runnable in testDownload
     * resets it.
     */
    private Runnable mClearOldFilesRunnable = null;

    private DynamicLoadDataCollecter() {
        mSwither = new CollcterSwitcher();
        // The path is null if the app context isn't available yet, and the flag is the switch's
        // default (true) until a config event arrives.
        SoDynamicLoader.setData(getSoDynamicLoadDownloadPath(), mSwither.isSwitchOn());
        SoDynamicLoader.setStatsSubmiter(new IStatsSubmiter() {
            @Override
            public void addStats(String eventId, Map<String, String> kv) {
                DynamicLoadStatsHelper.addStats(eventId, kv);
            }
        });
    }

    /**
     * Reads the stored backend choice, and if it is missing or not 1 or 2, picks one from the last
     * decimal digit of the current time. For example, millis ending in 3 gives 3 < 5, so
     * background; ending in 7 gives main process. This is roughly an even split. The pick is saved
     * so later calls and launches reuse it.
     */
    private void initProcessDataCollecter() {
        if (mProcessDataCollecter == null) {
            int dataCollectProcessIndex = DynamicLoadPref.instance().getInt("collecttype", -1);
            if (dataCollectProcessIndex == -1 || (dataCollectProcessIndex != COLLECT_TYPE_BG_PROCESS && dataCollectProcessIndex != COLLECT_TYPE_MAIN_PROCESS)) {
                if (System.currentTimeMillis() % 10 < 5)
                    dataCollectProcessIndex = COLLECT_TYPE_BG_PROCESS;
                else
                    dataCollectProcessIndex = COLLECT_TYPE_MAIN_PROCESS;
                DynamicLoadPref.instance().putInt("collecttype", dataCollectProcessIndex);
            }
            if (dataCollectProcessIndex == COLLECT_TYPE_BG_PROCESS)
                mProcessDataCollecter = new BackGroundDataCollecter();
            else if (dataCollectProcessIndex == COLLECT_TYPE_MAIN_PROCESS)
                mProcessDataCollecter = new MainProcessDataCollecter();
        }
    }

    /**
     * Called by CollcterSwitcher after every config update to re-push the flag and path to the
     * loader.
     */
    public void onSwitchChanged() {
        SoDynamicLoader.setData(getSoDynamicLoadDownloadPath(), mSwither.isSwitchOn());
    }

    private Context getContext() {
        return BasicConfig.getInstance().getAppContext();
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists.
     */
    public static DynamicLoadDataCollecter instance() {
        if (sInstance == null)
            synchronized (DynamicLoadDataCollecter.class) {
                if (sInstance == null)
                    sInstance = new DynamicLoadDataCollecter();
            }
        return sInstance;
    }

    /**
     * Returns null when there is no app context, and does not cache in that case, so a later call
     * can still succeed. Otherwise it builds and caches <filesDir>/dynamicload/sotest.
     */
    private String getSoDynamicLoadPath() {
        if (getContext() == null)
            return null;
        if (!StringUtils.isEmpty(mDynamicLoadPath))
            return mDynamicLoadPath;
        File dynamicLoadPath = new File(getContext().getFilesDir(), DynamicLoadConstDef.DYNAMICLOAD_DIR_NAME);
        File dynamicLoadSoPath = new File(dynamicLoadPath, DynamicLoadConstDef.TEST_SO_DYNAMICLOAD_DIR_NAME);
        mDynamicLoadPath = dynamicLoadSoPath.getPath();
        return mDynamicLoadPath;
    }

    /**
     * Appends "download" to the base path, giving <filesDir>/dynamicload/sotest/download, or null
     * when the base is unavailable.
     */
    private String getSoDynamicLoadDownloadPath() {
        String soDynamicLoadPath = getSoDynamicLoadPath();
        if (StringUtils.isEmpty(soDynamicLoadPath))
            return null;
        File soDynamicLoadDownloadPath = new File(soDynamicLoadPath, DynamicLoadConstDef.TEST_SO_DYNAMICLOAD_DOWNLOAD_DIR_NAME);
        return soDynamicLoadDownloadPath.getPath();
    }

    /**
     * The result is decided by re-checking the directory after mkdirs, not by mkdirs' return
     * value. mkdirs returns false if the directory already existed by then, and the recheck still
     * returns true. A regular file at the path makes it return false.
     */
    private boolean ensureDownloadPath(String downloadDirPath) {
        if (StringUtils.isEmpty(downloadDirPath))
            return false;
        File downloadDir = new File(downloadDirPath);
        if (!downloadDir.exists() || !downloadDir.isDirectory()) {
            boolean mkdirOk = downloadDir.mkdirs();
            if (!mkdirOk)
                MLog.error(this, "ensureDownloadPath error:" + downloadDirPath);
            if (!downloadDir.exists() || !downloadDir.isDirectory()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Precondition: mProcessDataCollecter has been created; testDownload calls
     * initProcessDataCollecter before reaching here.
     */
    private void submitTasks() {
        if (mSwither == null || !mSwither.isSwitchOn()) {
            return;
        }
        // 下载路径申请失败,无法工作!
        if (!ensureDownloadPath(getSoDynamicLoadDownloadPath()))
            return;
        if (!NetworkUtils.isNetworkAvailable(getContext()))
            return;
        // 一定时间后才发起一次
        if (mTestsoLastDownloadTime <= 0 || SystemClock.elapsedRealtime() - mTestsoLastDownloadTime >= 30 * 60 * 1000) {
            mTestsoLastDownloadTime = SystemClock.elapsedRealtime();
            mProcessDataCollecter.submitTask();
        }
    }

    /**
     * Initializes the backend first, so deleting works even if testDownload was never called.
     */
    private void deleteDownloadTask(final String url, final String fileName) {
        initProcessDataCollecter();
        mProcessDataCollecter.deleteDownloadTask(url, fileName);
    }

    /**
     * Removes the tasks and files for the same six url/name pairs that the two submit batches use.
     */
    public void deleteAllTasks() {
        deleteDownloadTask("http://files-a.example/appsetting", "appsetting.so");
        deleteDownloadTask("http://files-a.example/libmediatrans", "libmediatrans.so");
        deleteDownloadTask("http://files-a.example/libt9search", "libt9search.so");
        deleteDownloadTask("http://files-a.example/libstackblur", "libstackblur.so");
        deleteDownloadTask("http://files-a.example/libyypushsvc", "libyypushsvc.so");
        deleteDownloadTask("http://files-a.example/libimSDK", "libimSDK.so");
    }

    public void testDownload() {
        initProcessDataCollecter();
        // The "clearoldfiles2" flag is set only after the one-time clear and the first submitTasks
        // have run.
        boolean hasClearDynamicLoadOldFiles = DynamicLoadPref.instance().getBoolean(
                "clearoldfiles2", false);
        if (hasClearDynamicLoadOldFiles) {
            submitTasks();
        } else {
            // If a clear job is still pending, it is removed before being posted again, so
            // repeated calls don't queue it twice.
            if (mClearOldFilesRunnable != null) {
                ThreadManager.removeRunnable(mClearOldFilesRunnable);
            } else {
                mClearOldFilesRunnable = new Runnable() {
                    public void run() {
                        // Wipes all DynamicLoadPref values, including per-file and per-batch
                        // markers, and deletes the whole sotest directory tree.
                        DynamicLoadPref.instance().clear();
                        FileUtil.removeDir(getSoDynamicLoadPath());
                    }
                };
            }
            // The second runnable submits tasks, records that the clear was done so later calls go
            // straight to submitTasks, and drops the pending-job field.
            ThreadManager.post(0, null, mClearOldFilesRunnable, new Runnable() {
                public void run() {
                    submitTasks();
                    DynamicLoadPref.instance().putBoolean("clearoldfiles2", true);
                    mClearOldFilesRunnable = null;
                }
            }, true);
        }
    }

    /**
     * Removes a previous copy before a new download; the result of delete is ignored.
     */
    private void deleteOldFile(String dir, String fileName) {
        File oldfile = new File(dir, fileName);
        if (oldfile.exists()) {
            oldfile.delete();
        }
    }

    /**
     * A null guid from the factory is cached as "", so the factory is asked only once per
     * instance.
     */
    private String getGuid() {
        if (mGuid == null) {
            String guid = GuidFactory.getInstance().getGuid();
            if (guid == null)
                guid = "";
            mGuid = guid;
        }
        return mGuid;
    }

    /**
     * Requires mProcessDataCollecter to be set.
     */
    private void submitDownloadTask(String url, String fileName) {
        mProcessDataCollecter.submitDownloadTask(url, fileName);
    }

    private void submitFirstBatchTasks() {
        submitDownloadTask("http://files-a.example/appsetting", "appsetting.so");
        submitDownloadTask("http://files-a.example/libmediatrans", "libmediatrans.so");
        submitDownloadTask("http://files-a.example/libt9search", "libt9search.so");
    }

    private void submitSecondBatchTasks() {
        submitDownloadTask("http://files-a.example/libstackblur", "libstackblur.so");
        submitDownloadTask("http://files-a.example/libyypushsvc", "libyypushsvc.so");
        submitDownloadTask("http://files-a.example/libimSDK", "libimSDK.so");
    }

    /**
     * Downloads with a DownloadRequestManager in this process; its listener records state, sizes
     * and retry counts in each task and reports stats. Batch progress is held in memory, so each
     * new instance starts again from the first batch. A per-file pref set on error or success
     * keeps a file from being submitted again.
     */
    private class MainProcessDataCollecter implements IProcessDataCollecter {
        private DownloadRequestManager mRequestManager;

        private static final String TAG = "MainProcessDataCollecter";

        /**
         * In-memory batch markers; they are not persisted, unlike the per-file prefs.
         */
        private boolean mHasSubmitFirstPatch = false;
        private boolean mHasSubmitSecondPatch = false;

        private MainProcessDataCollecter() {
            initRequestManager();
        }

        private void initRequestManager() {
            // Every callback ignores a null task; for a non-null task it writes 3 to "state" on
            // start, 4 on error and 5 on success.
            DownloadRequestManager.IDownloadListener requestManagerCallBack = new DownloadRequestManager.IDownloadListener() {

                @Override
                public void onStarted(DownloadTask task) {
                    if (task != null) {
                        task.putInt("state", 3);
                        MLog.debug(TAG, "task fileName:" + task.getString("filename") + "onStarted!");
                    }
                }

                @Override
                public void onProgress(DownloadTask task, ProgressInfo progressInfo) {
                    if (task != null) {
                        long totalSize = progressInfo.getTotal();
                        long curSize = progressInfo.getProgress();
                        // onRetry reads "size" back to reset progress when the size info changes.
                        task.putLong("size", totalSize);
                        task.putLong("cursize", curSize);
                        MLog.debug(TAG, "task fileName:" + task.getString("filename") + " size:" + totalSize
                                + "cursize:" + curSize);
                    }
                }

                @Override
                public void onPaused(DownloadTask task) {

                }

                // Reports error stats, deletes any partial file and marks the file name in prefs,
                // so submitDownloadTask will not submit this file again.
                @Override
                public void onError(DownloadTask task, Exception error) {
                    if (task != null) {
                        task.putInt("state", 4);
                        DownloadStatsHelper.addDownloadErrorStats(BasicConfig.getInstance().getAppContext(), task,
                                CoreManager.getAuthCore().getUserId(), "1");
                        addRequestNumStats(task);
                        deleteFile(task.getString("path"), task.getString("filename"));
                        MLog.error(TAG,
                                "task fileName:" + task.getString("filename") + "task error:" + error.toString());
                        boolean hasSubmitedTask = DynamicLoadPref.instance().getBoolean(
                                task.getString("filename"), false);
                        if (!hasSubmitedTask)
                            DynamicLoadPref.instance().putBoolean(task.getString("filename"), true);
                    }
                }

                @Override
                public void onSuccess(DownloadTask task) {
                    if (task != null) {
                        task.putInt("state", 5);
                        DownloadStatsHelper.addDownloadSuccessStats(BasicConfig.getInstance().getAppContext(), task,
                                CoreManager.getAuthCore().getUserId(), "1");
                        addRequestNumStats(task);
                        // The file is deleted right after a successful download; only the stats
                        // and the per-file pref remain.
                        deleteFile(task.getString("path"), task.getString("filename"));
                        MLog.info(TAG, "task fileName:" + task.getString("filename") + "success!");
                        boolean hasSubmitedTask = DynamicLoadPref.instance().getBoolean(
                                task.getString("filename"), false);
                        if (!hasSubmitedTask)
                            DynamicLoadPref.instance().putBoolean(task.getString("filename"), true);
                    }
                }

                @Override
                public void onRetry(DownloadTask task, boolean sizeInfoChanged) {
                    if (task != null) {
                        int curRetryTimes = task.getInt("crtimes", 0);
                        if (!isLastNetError(task))
                            task.putInt("crtimes", curRetryTimes + 1);
                        if (sizeInfoChanged) {
                            onProgress(task, new ProgressInfo(0, task.getLong("size")));
                        }
                        if (curRetryTimes == 1) {
                            addRequestNumStats(task);
                        }
                        MLog.debug(TAG, "task fileName:" + task.getString("filename") + "onretry curRetryTimes:"
                                + curRetryTimes + "1");
                    }
                }

            };
            mRequestManager = new DownloadRequestManager(requestManagerCallBack);
        }

        /**
         * Uses a process-local "statrequest" flag so that each task records the request stat only
         * once. For example, a retry with crtimes 1 records it, and a later onSuccess or onError
         * sees the flag and skips it.
         */
        private void addRequestNumStats(DownloadTask task) {
            if (task == null)
                return;
            Object statRequestTag = task.getProcessLocalInfo().get("statrequest");
            boolean hasStatusRequest = false;
            if (statRequestTag instanceof Boolean)
                hasStatusRequest = (Boolean) statRequestTag;
            if (!hasStatusRequest) {
                DownloadStatsHelper.addSendDownloadRequestStats(task.getString("filename"), CoreManager
                        .getAuthCore().getUserId(), "1");
                task.getProcessLocalInfo().put("statrequest", true);
            }
        }

        /**
         * Returns true only when the last map in the process-local "errorinfo" list has "netc" set
         * to something other than "1". A missing list, an empty list, a non-list value or a
         * missing key all give false.
         */
        private boolean isLastNetError(DownloadTask task) {
            boolean lastNetError = false;
            ArrayList<HashMap<String, String>> errorInfoList = null;
            Object tempErrorInfoObject = task.getProcessLocalInfo().get("errorinfo");
            if (tempErrorInfoObject instanceof ArrayList<?>)
                errorInfoList = (ArrayList<HashMap<String, String>>) tempErrorInfoObject;
            if (errorInfoList != null && errorInfoList.size() >= 1) {
                HashMap<String, String> lastErrorInfo = errorInfoList.get(errorInfoList.size() - 1);
                if (lastErrorInfo != null) {
                    if (lastErrorInfo.containsKey("netc")) {
                        lastNetError = !StringUtils.equal("1", lastErrorInfo.get("netc"));
                    }
                }
            }
            return lastNetError;
        }

        /**
         * Returns false for an empty path or name, or when delete fails. It returns true when no
         * such file exists, because there is nothing to remove.
         */
        public boolean deleteFile(String path, String fileName) {
            if (StringUtils.isEmpty(path) || StringUtils.isEmpty(fileName)) {
                return false;
            }
            boolean deleteResult = false;
            File fileLocalDir = new File(path);
            File localFilePath = new File(fileLocalDir, fileName);
            if (localFilePath.exists() && localFilePath.isFile()) {
                deleteResult = localFilePath.delete();
            } else {
                deleteResult = true;
            }
            return deleteResult;
        }

        /**
         * Each call sends at most one batch: the first call sends the first batch, the second call
         * the second batch, and later calls do nothing.
         */
        @Override
        public void submitTask() {
            if (!mHasSubmitFirstPatch) {
                mHasSubmitFirstPatch = true;
                submitFirstBatchTasks();
            } else if (!mHasSubmitSecondPatch) {
                mHasSubmitSecondPatch = true;
                submitSecondBatchTasks();
            }
        }

        @Override
        public void deleteDownloadTask(String url, String fileName) {
            // Builds a task like submitDownloadTask does, but reads mGuid directly, using "" if
            // getGuid has not run yet.
            String fileDir = getSoDynamicLoadDownloadPath();
            String guid = mGuid;
            if (guid == null)
                guid = "";
            DownloadTask task = DownloadTask.newDownloadTask(url + "?guid=" + guid, fileDir, fileName,
                    2, 2);
            deleteFile(task.getString("path"), task.getString("filename"));
            mRequestManager.deleteTask(task);
        }

        @Override
        public void submitDownloadTask(String url, String fileName) {
            // The per-file pref is true once this file's download has ended in error or success.
            boolean hasSubmitedTask = DynamicLoadPref.instance().getBoolean(fileName, false);
            if (!hasSubmitedTask) {
                String fileDir = getSoDynamicLoadDownloadPath();
                deleteOldFile(fileDir, fileName);
                DownloadTask task = DownloadTask.newDownloadTask(url + "?guid=" + getGuid(), fileDir, fileName,
                        2, 2);
                task.putInt("tgabove", 1);
                task.putInt("unzip", 1);
                task.putInt("ctrans", 1);
                // The retry cap is taken from the outer class constant.
                task.putInt("mrtimes", DynamicLoadDataCollecter.DEFAULT_MAX_RETRY_TIMES);
                task.putLong("ctime", System.currentTimeMillis());
                mRequestManager.submitTask(task);
            }
        }

    }

    /**
     * Hands tasks to the background download service through DownloadServiceWrapper; its listener
     * callbacks only log. Batch progress is kept in the "firstbatchtasks" and "secondbatchtasks"
     * prefs, so across launches each batch is submitted once. Unlike the main-process variant,
     * there is no per-file check.
     */
    private class BackGroundDataCollecter implements IProcessDataCollecter,
            ITaskStateChangeListener, ITaskProgressListener {

        /**
         * The outer class's DEFAULT_MAX_RETRY_TIMES, not this one, is put on submitted tasks.
         */
        public static final int DEFAULT_MAX_RETRY_TIMES = 5;

        private static final String TAG = "BackGroundDataCollecter";

        /**
         * Ensures listeners are registered and parameters sent only once per instance.
         */
        private boolean mHasRegistered = false;

        private ParameterTrasmiter mParamsTrasmiter;

        private BackGroundDataCollecter() {
            // Constructing the transmitter registers it for login events and captures the current
            // user id.
            mParamsTrasmiter = new ParameterTrasmiter();
        }

        @Override
        public void deleteDownloadTask(String url, String fileName) {
            String fileDir = getSoDynamicLoadDownloadPath();
            DownloadTask deleteTask = DownloadTask.newDownloadTask(url + "?guid=" + getGuid(), fileDir, fileName,
                    2, 2);
            DownloadServiceWrapper.instance().deleteTask(deleteTask, true);
        }

        /**
         * Registers this object for state and progress callbacks and sends the user id and
         * environment flag before the first batch is created.
         */
        private void registerBgService() {
            if (!mHasRegistered) {
                mHasRegistered = true;
                DownloadServiceWrapper.instance().registerTaskStateChangeListener(this);
                DownloadServiceWrapper.instance().registerTaskProgressListener(this);
                mParamsTrasmiter.transmitDataToBgProcess();
            }
        }

        @Override
        public void submitTask() {
            // The batch pref is set right after the batch is handed to the service, not when its
            // downloads finish.
            boolean hasSubmitedFirstPatch = DynamicLoadPref.instance().getBoolean(
                    "firstbatchtasks", false);
            if (!hasSubmitedFirstPatch) {
                registerBgService();
                submitFirstBatchTasks();
                DynamicLoadPref.instance().putBoolean("firstbatchtasks", true);
            } else {
                boolean hasSubmitedSecodPatch = DynamicLoadPref.instance().getBoolean(
                        "secondbatchtasks", false);
                if (!hasSubmitedSecodPatch) {
                    registerBgService();
                    submitSecondBatchTasks();
                    DynamicLoadPref.instance().putBoolean("secondbatchtasks", true);
                }
            }
        }

        @Override
        public void submitDownloadTask(String url, String fileName) {
            // Any previous file is deleted before the task is created, with no check of earlier
            // results.
            String fileDir = getSoDynamicLoadDownloadPath();
            deleteOldFile(fileDir, fileName);
            DownloadTask task = DownloadTask.newDownloadTask(url + "?guid=" + getGuid(), fileDir, fileName,
                    2, 2);
            task.putInt("tgabove", 1);
            task.putInt("unzip", 1);
            task.putInt("ctrans", 1);
            task.putInt("mrtimes", DynamicLoadDataCollecter.DEFAULT_MAX_RETRY_TIMES);
            task.putLong("ctime", System.currentTimeMillis());
            DownloadServiceWrapper.instance().createTask(task);
        }

        @Override
        public void onTaskStateChanged(int oldState, DownloadTask task, Object exObj) {
            // Only logs; a "state" of 5 is logged as finished.
            if (task.getInt("state") == 5) {
                MLog.debug(TAG, "finished, oldState:" + oldState + " task:" + task.toString());
            } else {
                MLog.debug(TAG, " oldState:" + oldState + " task:" + task.toString());
            }
        }

        @Override
        public void onCreateTaskResult(int resultType, DownloadTask task, Object exObj) {
            MLog.debug(TAG, " resultType:" + resultType + " task:" + task.toString());
        }

        @Override
        public void onTaskProcessUpdated(int percent, DownloadTask task) {
            MLog.debug(TAG, " percent:" + percent + " task:" + task.toString());
        }
    }
}
