/*
 * Queues download tasks and runs them one at a time. submit and submitToFront run on
 * engineExecutor, where they deduplicate by URL, enqueue, and call updateDownloadTaskList to move
 * the queue head into loadingMap and onto taskExecutor. downloadTaskMap tracks every known task
 * until removeDownloadTask drops it, downloadTaskList holds the waiting ones, and loadingMap holds
 * the running ones. pause, resume and stop change mEDownStatus and a shared pause flag. stop also
 * shuts both executors down, after which nothing more is executed.
 */
package com.duowan.lolbox.downloader.offline;

import android.os.Handler;

import com.duowan.lolbox.downloader.FileDownloadTask;
import com.duowan.lolbox.downloader.FileLoadingEngine;
import com.duowan.lolbox.utils.DWLogPrint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 文件加载引擎，管理下载任务的排队与执行
 *
 */
public class FileLoadingEngineNew extends FileLoadingEngine {
    /**
     * Shared pause flag. resume clears it and notifies on this object's monitor.
     */
    private final AtomicBoolean pause = new AtomicBoolean(false);
    // 同时进行下载的最大任务数
    private final int MAX_LOADING_SIZE = 1;
    /**
     * Runs the FileDownloadTask runnables themselves.
     */
    private Executor taskExecutor;
    /**
     * Runs submit bookkeeping. With one thread, submissions are processed in the order they
     * arrive.
     */
    private Executor engineExecutor;
    /**
     * Every task the engine knows, keyed by URL. It is used for deduplication, progress and
     * isLoading until removeDownloadTask or stop clears it.
     */
    private HashMap<String, FileDownloadTask> downloadTaskMap = new HashMap<String, FileDownloadTask>();
    /**
     * Tasks waiting to run, in order. The head is taken first.
     */
    private ArrayList<FileDownloadTask> downloadTaskList = new ArrayList<FileDownloadTask>();
    /**
     * Tasks currently handed to taskExecutor, keyed by URL. Its size is capped by
     * MAX_LOADING_SIZE.
     */
    private HashMap<String, FileDownloadTask> loadingMap = new HashMap<String, FileDownloadTask>();
    private Handler handler;//回调使用
    private EDownStatus mEDownStatus = EDownStatus.None; // 任务状态

    /**
     * Both pools get SIZE threads. FileDownloaderNew passes 1.
     */
    public FileLoadingEngineNew(Handler h, int SIZE) {
        taskExecutor = Executors.newFixedThreadPool(SIZE);
        engineExecutor = Executors.newFixedThreadPool(SIZE);
        handler = h;
    }

    public EDownStatus getEDownStatus() {
        return mEDownStatus;
    }

    public void setEDownStatus(EDownStatus downStatus) {
        mEDownStatus = downStatus;
    }

    /**
     * 提交下载，这里要处理去重
     */
    public void submit(final FileDownloadTask downloadTask) {
        engineExecutor.execute(new Runnable() {

            public void run() {
                // Queue and map changes happen under the downloadTaskList lock, the same lock that
                // removeDownloadTask takes first.
                synchronized (downloadTaskList) {
                    FileDownloadTask task = downloadTaskMap.get(downloadTask.url);
                    FileDownloaderNew.log("传进来的task: " + downloadTask.localPath + "; url: " + downloadTask.url);
                    // 当前任务还不在下载管理器中，那么将它放在队列的后面，并且尝试下载队列
                    // 如果这个时候task不为空，说明当前任务已经在下载或者在排队队列中了
                    if (task == null) {
                        FileDownloaderNew.log("下载任务不存在，新建个任务！");
                        //新加到下载列表中，等待后面执行。
                        downloadTaskMap.put(downloadTask.url, downloadTask);
                        // New tasks go to the tail of the queue, and updateDownloadTaskList starts
                        // one only if no task is running.
                        downloadTaskList.add(downloadTask);
                        //尝试执行之。
                        updateDownloadTaskList();
                    } else {
                        //代表替换listener，但状态是要获取之前task的状态信息
                        FileDownloaderNew.log("下载任务已经存在，当前进度：" + task.currProg);
                        // A duplicate URL keeps the existing task and its progress. Only the
                        // listener is replaced, so the newer caller receives the callbacks.
                        task.listener = downloadTask.listener;
                        //在handler的线程回调
                        if (task.listener != null) {
                            // The new listener is sent a start and the current progress on the
                            // handler thread, so it catches up with a task that was already
                            // running.
                            handler.post(new Runnable() {
                                public void run() {
                                    task.listener.onLoadingStarted(task.url);
                                    task.listener.onLoadingProgressUpdate(task.url, task.currProg);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交下载，并且增加到增加到下载队列的头部
     */
    public void submitToFront(final FileDownloadTask downloadTask) {
        // Same deduplication as submit, but a new or still-waiting task is placed at the head of
        // the queue.
        engineExecutor.execute(new Runnable() {
            public void run() {
                synchronized (downloadTaskList) {
                    FileDownloadTask task = downloadTaskMap.get(downloadTask.url);
                    // 看下是否包含了这个任务，如果包含的话就提升到队列最前面
                    if (task == null) {
                        downloadTaskMap.put(downloadTask.url, downloadTask);
                        downloadTaskList.add(0, downloadTask);
                    } else {
                        // remove returns false when the task is already running, so a running task
                        // is not queued again; only its listener changes.
                        boolean waiting = downloadTaskList.remove(task);
                        task.listener = downloadTask.listener;
                        if (waiting) {
                            downloadTaskList.add(0, task);
                        }
                    }
                    // Unlike submit, this tries to start a task even when the URL was already
                    // known.
                    updateDownloadTaskList();
                }
            }
        });
    }

    /**
     * 尝试从等待队列中取出任务开始下载。
     */
    public void updateDownloadTaskList() {
        // Starts at most one task per call: the queue head runs only when fewer than
        // MAX_LOADING_SIZE (1) tasks are running.
        synchronized (loadingMap) {
            if (loadingMap.size() < MAX_LOADING_SIZE && downloadTaskList.size() > 0) {
                // The pool from Executors.newFixedThreadPool is a ThreadPoolExecutor. After stop's
                // shutdownNow, nothing is taken from the queue.
                if (!((ThreadPoolExecutor) taskExecutor).isShutdown()) {
                    FileDownloadTask task = downloadTaskList.remove(0);
                    loadingMap.put(task.url, task);
                    taskExecutor.execute(task);
                    DWLogPrint.debug("FileLoadingEngineNew.updateDownloadTaskList() ThreadName : "
                            + task.getThreadName());
                }
            }
        }
    }

    /**
     * 从下载管理器里移除一个下载任务。这里的downloadTaskMap里的任务一直存在直到被移除，而downloadTaskList是按照顺序
     * 从中取出来的，到已经开始下载时就移除了。
     *
     * @param task
     */
    public void removeDownloadTask(FileDownloadTask task) {
        // Takes both locks in the same order that submit then updateDownloadTaskList uses, so
        // removal cannot interleave with enqueue or start.
        synchronized (downloadTaskList) {
            synchronized (loadingMap) {
                loadingMap.remove(task.url); //正在下载的文件列表也减少一个
                downloadTaskMap.remove(task.url); //整个任务的列表也减少一个。
            }
        }
    }

    public AtomicBoolean getPause() {
        return pause;
    }

    /**
     * This only sets the flag. Whatever checks it decides when the download actually waits.
     */
    public void pause() {
        mEDownStatus = EDownStatus.Pause;
        pause.set(true);
    }

    public void resume() {
        // The flag is cleared inside the monitor, so notifyAll wakes any thread waiting on pause.
        synchronized (pause) {
            mEDownStatus = EDownStatus.Resume;
            pause.set(false);
            pause.notifyAll();
        }
    }

    /**
     * 根据地址返回下载进度,没有找到，就返回-1
     */
    public int getCurrProg(String url) {
        // Tasks stay in downloadTaskMap while queued or running, so waiting tasks also report
        // their stored progress.
        FileDownloadTask task = downloadTaskMap.get(url);
        if (task != null) {
            return task.currProg;
        }
        return -1;
    }

    public boolean isLoading(String url) {
        if (url != null && url.trim().length() > 0) {
            FileDownloadTask task = downloadTaskMap.get(url);
            if (task != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回当前正在下载任务的数量。
     */
    public int getDownloadCurrTaskNum() {
        return loadingMap.size();
    }

    /**
     * 返回当前总任务的数量。
     */
    public int getDownloadAllTaskNum() {
        return downloadTaskMap.size();
    }

    /**
     * 返回当前等待下载任务的数量。
     */
    public int getDownloadWaitTaskNum() {
        return downloadTaskList.size();
    }

    // 当前队列是否有下载
    public boolean isFileLoadingEngineLoading() {
        // True while any of the three collections still holds a task.
        return !(downloadTaskMap.isEmpty() && downloadTaskList.isEmpty() && loadingMap.isEmpty());
    }

    public boolean stop() {
        // The loadingMap lock keeps updateDownloadTaskList from starting a task while shutdown is
        // in progress.
        synchronized (loadingMap) {
            try {
                // An idle engine is left running and still returns true, so stop can be called
                // safely on it.
                if (isFileLoadingEngineLoading()) {
                    mEDownStatus = EDownStatus.Stop;
                    stopAllTask();
                    ((ThreadPoolExecutor) taskExecutor).shutdownNow();
                    ((ThreadPoolExecutor) engineExecutor).shutdownNow();
                    downloadTaskMap.clear();
                    downloadTaskList.clear();
                    loadingMap.clear();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 停止所有的任务
     */
    public void stopAllTask() {
        DWLogPrint.debug("FileLoadingEngineNew.stopAllTask()");
        Collection<FileDownloadTask> downTask = downloadTaskMap.values();
        for (FileDownloadTask task : downTask) {
            try {
                // Every tracked task, waiting or running, is marked paused and interrupted before
                // the pools are shut down.
                task.downTaskLock.isPause = true;
                task.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除不必要的引用
     */
    public void releaseFileLoadingEngine() {
        // After this call the collections and executors are null, so any other method call on the
        // engine would dereference null.
        mEDownStatus = null;
        taskExecutor = null;
        engineExecutor = null;
        downloadTaskMap = null;
        downloadTaskList = null;
        loadingMap = null;
    }
}
