/*
 * Keeps the download queue in memory and mirrors each change into a SQLite table through
 * DownloadTaskDataBaseHelper. The constructor opens the helper and fills the list from stored
 * rows, so tasks from earlier runs are queued again. Each mutator first checks that the task is in
 * the list and only then writes the matching columns, which keeps list and table in step. Lookups
 * scan only the in-memory list, by url or by directory plus file name. The database helper's
 * boolean results are not checked here, so a failed write still leaves the list changed.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.model;

import android.content.Context;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadTask;
import com.yy.mobile.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 下载模块数据结构层
 */
public class DownloadModel {

    private static final String DATA_BASE = "download_database.db";

    private static final int DATA_BASE_VERION = 1;

    /**
     * Created once in the constructor and used for every persistent write; this class never closes
     * it.
     */
    private DownloadTaskDataBaseHelper mSqlDataBaseHelper;

    /*
     * 下载队列
     */
    private final ArrayList<DownloadTask> mTasks = new ArrayList<DownloadTask>();

    public DownloadModel(Context context) {
        mSqlDataBaseHelper = new DownloadTaskDataBaseHelper(context, DATA_BASE, null, DATA_BASE_VERION);
        // Must run after the helper is created, since load reads through it.
        load();
    }

    private void load() {
        ArrayList<DownloadTask> list = mSqlDataBaseHelper.load();
        // The helper returns null for an empty table or on a read error, so both cases leave the
        // queue empty.
        if (list != null && list.size() > 0) {
            mTasks.addAll(list);
        }
    }

    public void addTask(DownloadTask task) {
        if (task != null) {
            // Duplicate adds are ignored, so a task already queued is never inserted into the
            // table twice.
            if (!mTasks.contains(task)) {
                mTasks.add(task);
                mSqlDataBaseHelper.addTask(task);
            }
        }
    }

    public void deleteTask(DownloadTask task) {
        if (mTasks.contains(task)) {
            mTasks.remove(task);
            mSqlDataBaseHelper.deleteTask(task);
        }
    }

    public void updateTaskState(DownloadTask task, int state) {
        // The state is written only when it differs from the stored value, so repeated calls with
        // the same state cost no database write.
        if (mTasks.contains(task) && task != null) {
            if (state != task.getInt("state")) {
                task.putInt("state", state);
                mSqlDataBaseHelper.updateState(task);
            }
        }
    }

    public void updateTaskRetryTime(DownloadTask task, int retryTime) {
        if (mTasks.contains(task) && task != null) {
            if (retryTime != task.getInt("crtimes")) {
                task.putInt("crtimes", retryTime);
                mSqlDataBaseHelper.updateRetryTimes(task);
            }
        }
    }

    public void updateTaskProgress(DownloadTask task, long totalSie, long curSize) {
        // Unlike state and retry count, progress is written on every call, even when the sizes are
        // unchanged.
        if (mTasks.contains(task) && task != null) {
            task.putLong("size", totalSie);
            task.putLong("cursize", curSize);
            mSqlDataBaseHelper.updateProgress(task);
        }
    }

    public boolean contain(DownloadTask task) {
        if (task == null) {
            return false;
        }
        return mTasks.contains(task);
    }

    /**
     * Returns the first task whose url matches, or null for an empty url or no match.
     */
    public DownloadTask findTask(String url) {
        if (!StringUtils.isEmpty(url)) {
            DownloadTask findTask = null;
            for (DownloadTask task : mTasks) {
                if (task != null) {
                    if (StringUtils.equal(url, task.getString("url"), true)) {
                        findTask = task;
                        break;
                    }
                }
            }
            return findTask;
        }

        return null;
    }

    public DownloadTask findTask(String path, String fileName) {
        if (!StringUtils.isEmpty(path) && !StringUtils.isEmpty(fileName)) {
            DownloadTask findTask = null;
            for (DownloadTask task : mTasks) {
                if (task != null) {
                    String tempfilename = task.getString("filename");
                    if (StringUtils.equal(fileName, tempfilename, true)) {
                        // filename == tempfilename
                        String dirPath = task.getString("path");
                        // make both paths end with a separator before comparing
                        if (!path.endsWith(File.separator)) {
                            if (dirPath.endsWith(File.separator)) {
                                path = path + File.separator;
                            }
                        } else {
                            if (!dirPath.endsWith(File.separator)) {
                                dirPath = dirPath + File.separator;
                            }
                        }
                        // path,is the some dir
                        if (StringUtils.equal(path, dirPath, true)) {
                            findTask = task;
                            break;
                        }
                    }
                }
            }
            return findTask;
        }
        return null;
    }

    public ArrayList<DownloadTask> getAllTasks() {
        // Returns the live list itself, so changes a caller makes to it bypass the database.
        return mTasks;
    }
}
