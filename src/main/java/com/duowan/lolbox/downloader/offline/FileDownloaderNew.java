/*
 * Runs the batch download of one micro-video album and reports each URL's progress as album-level
 * status. The batch downloadFile maps every URL to a local .mp4 path and hands it, with a listener
 * pair, to the four-argument downloadFile, which queues a task on the single-threaded
 * FileLoadingEngineNew. The listeners share the fields downStatusMap, atomicInteger and mAlbumId.
 * They persist album status through MicroVideoDownHelper and post MicroVideoDownStatusEvent on
 * EventBus. setMvAlbumDownEntity must be called before the batch's last completion, and
 * releaseFileDownloader must be the final call, since it nulls the engine and the map.
 */
package com.duowan.lolbox.downloader.offline;

import android.os.Handler;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.downloader.FileDownloadTask;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.entity.serializable.BoxVideoAlbumListItemSeri;
import com.duowan.lolbox.event.MicroVideoDownStatusEvent;
import com.duowan.lolbox.microvideo.newui.BoxVideoAlbumHelper;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.calbero.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件下载入口
 * 下载结果通过listener在handler线程中回调。
 */
public class FileDownloaderNew {
    /**
     * Built with a pool size of 1, so only one file downloads at a time and the rest wait in the
     * engine's queue.
     */
    public FileLoadingEngineNew fileLoadingEngine;
    private Handler handler; //回调线程
    /**
     * Counts the batch URLs that have not yet reported completion or failure. It is reset to the
     * list size when a batch starts.
     */
    private AtomicInteger atomicInteger = new AtomicInteger();
    private List<String> mVideoAlbumUrls;
    /**
     * Holds the last known status of each URL in the current batch, keyed by URL. It is cleared at
     * the start of each batch and read by countDownNum.
     */
    private Map<String, EDownStatus> downStatusMap = new HashMap<String, EDownStatus>();
    public static final String FILE_LOADER_TAG = "FileDownloader";
    private Md5FileNameGenerator fileNameGenerator;
    // 完整的实体
    private MVAlbumDownEntity mvAlbumDownEntity;
    /**
     * Listeners read this field, not a copy, so starting a new batch changes the album id seen by
     * callbacks still arriving from an earlier batch.
     */
    private long mAlbumId;

    public MVAlbumDownEntity getMvAlbumDownEntity() {
        return mvAlbumDownEntity;
    }

    /**
     * The success branch of onLoadingComplete reads albumId, albumName, desc, albumUrl and
     * videoAlbumUrls from this entity, so it must be set before the batch finishes.
     */
    public void setMvAlbumDownEntity(MVAlbumDownEntity mvAlbumDownEntity) {
        this.mvAlbumDownEntity = mvAlbumDownEntity;
    }

    public FileDownloaderNew() {
        // All callbacks posted by this class and by the engine run on this application handler's
        // thread.
        handler = LolBoxApplication.getHandler();
        fileLoadingEngine = new FileLoadingEngineNew(handler, 1); //设置可以同时进行下载文件的线程池的线程数。
        fileNameGenerator = new Md5FileNameGenerator();
    }

    // 批量地址下载
    public void downloadFile(long albumId, List<String> videoAlbumUrls) {
        // The id and list are stored even when the list is null or empty. In that case nothing is
        // cleared, no task is queued and no event is posted.
        this.mAlbumId = albumId;
        this.mVideoAlbumUrls = videoAlbumUrls;
        if (mVideoAlbumUrls != null && mVideoAlbumUrls.size() > 0) {
            downStatusMap.clear();
            // The counter starts at the URL count. Every completion or failure callback lowers it
            // by one.
            atomicInteger.set(mVideoAlbumUrls.size());
            // loop download url
            for (int i = 0; i < mVideoAlbumUrls.size(); i++) {
                String url = mVideoAlbumUrls.get(i);
                // Each URL gets the same path on every call, so a file downloaded earlier is
                // picked up by the existence check in the four-argument overload.
                String localPath = getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo, url);
                FileDownloadingListener listener = new FileDownloadingListener() {
                    public void onLoadingStarted(String uri) {
                        log("Album task down start ,uri[" + uri + "]");
                        downStatusMap.put(uri, EDownStatus.Start);
                        // A Failed status already saved for the album is not overwritten by Start,
                        // so one failed URL keeps the whole album marked Failed while the other
                        // URLs start.
                        if (MicroVideoDownHelper.getInstance().getEDownStatus(mAlbumId) != EDownStatus.Failed) {
                            MicroVideoDownHelper.getInstance().saveEDownStatus(mAlbumId, EDownStatus.Start);
                        }
                        EventBus.getDefault().post(new MicroVideoDownStatusEvent(mAlbumId, uri, EDownStatus.Start));
                    }
                    ;

                    public void onLoadingProgressUpdate(String url, int currSize) {
                    }

                    ;

                    public void onLoadingFailed(String uri, String failReason) {
                        log("Album task down failed , failReason[" + failReason + "],uri[" + uri + "]");
                        downStatusMap.put(uri, EDownStatus.Failed);
                        atomicInteger.decrementAndGet();

                        MicroVideoDownHelper.getInstance().saveEDownStatus(mAlbumId, EDownStatus.Failed);
                        EventBus.getDefault().post(new MicroVideoDownStatusEvent(mAlbumId, uri, EDownStatus.Failed));
                    }

                    ;

                    public void onLoadingComplete(String uri, String localPath) {
                        downStatusMap.put(uri, EDownStatus.Finished);
                        EventBus.getDefault().post(new MicroVideoDownStatusEvent(mAlbumId, uri, EDownStatus.Finished));

                        // Example with 3 URLs that all complete: the counter goes 3, 2, 1, 0. Only
                        // the third completion runs the summary, with failNum 0 and successNum 3.
                        atomicInteger.decrementAndGet();
                        // The summary block is reached only from a completion callback, when the
                        // counter hits zero.
                        if (atomicInteger.intValue() == 0) {
                            log("All album task down finished");
                            int failNum = countDownNum(EDownStatus.Failed);
                            // Statuses are keyed by URL, so successNum counts distinct URLs. It
                            // can equal the list size only when every listed URL is distinct and
                            // finished.
                            int successNum = countDownNum(EDownStatus.Finished);
                            // 批量投递结束，设置key为图集批量下载完成状态
                            if (failNum > 0) {
                                log("All album task down failNum:" + failNum);
                            } else if (failNum == 0 && successNum == mVideoAlbumUrls.size()) {
                                log("All album task down successNum:" + successNum);
                                // The album is marked FinishedALL only when no URL failed and
                                // every URL finished. The album item is then added to the local
                                // album list.
                                MicroVideoDownHelper.getInstance().saveEDownStatus(mAlbumId, EDownStatus.FinishedALL);
                                BoxVideoAlbumListItemSeri boxVideoListItemSeri = new BoxVideoAlbumListItemSeri();
                                boxVideoListItemSeri.id = mvAlbumDownEntity.albumId;
                                boxVideoListItemSeri.name = mvAlbumDownEntity.albumName;
                                boxVideoListItemSeri.desc = mvAlbumDownEntity.desc;
                                boxVideoListItemSeri.url = mvAlbumDownEntity.albumUrl;
                                boxVideoListItemSeri.status = EDownStatus.FinishedALL;
                                boxVideoListItemSeri.srcs = mvAlbumDownEntity.videoAlbumUrls;
                                BoxVideoAlbumHelper.addBoxVideoListItemSeri(boxVideoListItemSeri);
                            }
                            // 传递通知事件
                            EventBus.getDefault().post(
                                    new MicroVideoDownStatusEvent(mAlbumId, EDownStatus.FinishedALL, successNum,
                                            failNum));
                        }
                    }
                    ;
                };
                IFileDownloadStateListener stateListener = new IFileDownloadStateListener() {

                    public void onLoadingStop(String uri, String failReason) {
                        log("Album task down stop , failReason[" + failReason + "],uri[" + uri + "]");
                        downStatusMap.put(uri, EDownStatus.Stop);
                        // Stop is saved for the whole album as well as for the URL.
                        MicroVideoDownHelper.getInstance().saveEDownStatus(mAlbumId, EDownStatus.Stop);
                        EventBus.getDefault().post(new MicroVideoDownStatusEvent(mAlbumId, uri, EDownStatus.Stop));
                    }

                    @Override
                    public void onLoadingPause(String uri, String failReason) {
                        log("Album task down pause, failReason[" + failReason + "],uri[" + uri + "]");
                        // Pause is only recorded in memory and posted. Unlike stop, it does not
                        // change the album's saved status.
                        downStatusMap.put(uri, EDownStatus.Pause);
                        EventBus.getDefault().post(new MicroVideoDownStatusEvent(mAlbumId, uri, EDownStatus.Pause));
                    }
                };
                // This uses the four-argument overload, so an already-downloaded file completes at
                // once without going through the engine.
                this.downloadFile(url, localPath, listener, stateListener);
            }
        }
    }

    // 可以下载任意的网络文件，需要指定具体的目录
    public void downloadFile(String url, String localPath, FileDownloadingListener listener) {
        // A null or blank URL or path skips the engine. The failure is posted to the handler, so
        // it arrives asynchronously even for bad input.
        if (url != null && localPath != null && url.trim().length() != 0 && localPath.trim().length() != 0) {
            FileDownloadTask downloadTask = new FileDownloadTask(fileLoadingEngine, handler, url, localPath, listener);
            downloadTask.setCallbackInUI(false);
            // Submission is asynchronous. The engine drops a duplicate URL and only swaps in the
            // new listener.
            fileLoadingEngine.submit(downloadTask);
        } else {
            if (listener != null) {
                log("参数为空!!");
                handler.post(new Runnable() {
                    public void run() {
                        listener.onLoadingFailed(url, "参数出错了");
                    }
                });
            }
        }
    }

    // 可以下载任意的网络文件，需要指定具体的目录
    public void downloadFile(String url, String localPath, FileDownloadingListener listener,
            IFileDownloadStateListener stateListener) {
        if (url != null && localPath != null && url.trim().length() != 0 && localPath.trim().length() != 0) {
            // 如果发现文件已经存在, 就直接返回了
            File file = new File(localPath);
            // An existing file is reported complete synchronously, on the caller's thread rather
            // than the handler's. Inside the batch loop, this can run the summary before later
            // URLs are even submitted.
            if (file != null && file.exists()) {
                listener.onLoadingComplete(url, localPath);
            } else {
                FileDownloadTask downloadTask = new FileDownloadTask(fileLoadingEngine, handler, url, localPath,
                        listener);
                // The state listener receives the stop and pause callbacks that
                // FileDownloadingListener does not have.
                downloadTask.setStateListener(stateListener);
                fileLoadingEngine.submit(downloadTask);
            }
        } else {
            if (listener != null) {
                log("参数为空!!");
                handler.post(new Runnable() {
                    public void run() {
                        listener.onLoadingFailed(url, "参数出错了");
                    }
                });
            }
        }
    }

    /**
     * 返回该文件地址，是否已经在下载中
     *
     * @param url
     * @return
     */
    public boolean isLoading(String url) {
        // A blank URL returns false without asking the engine. Otherwise the result is true for
        // any task the engine still tracks, whether it is queued or running.
        if (url != null && url.trim().length() > 0) {
            return fileLoadingEngine.isLoading(url);
        }
        return false;
    }

    /**
     * 获取下载进度
     *
     * @param url
     * @return
     */
    public int getCurrProg(String url) {
        // Returns -1 for a URL the engine does not track.
        return fileLoadingEngine.getCurrProg(url);
    }

    public static void log(Object msg) {
        DWLogPrint.debug(FILE_LOADER_TAG, msg);
    }

    public static void error(Object msg) {
        DWLogPrint.error(FILE_LOADER_TAG, msg);
    }

    /**
     * 把线上的地址转换成本地的地址。 目录/md5值.后缀
     *
     * @param url
     * @return
     */
    public String getLocalPath(VideoAudioUploader.EFileType type, String url) {
        // Example: for ETypeMicroVideo and a given URL, the result is <video album dir>/<MD5-based
        // name>.mp4. A null URL or a null directory returns null.
        String localPath = null;
        if (url != null) {
            long t = System.currentTimeMillis();
            //创建文件的本地路径
            String filename = fileNameGenerator.generate(url);
            File file = LolboxFileCacheUtil.getInstance().getCommonTempDataCache();
            String ext = null;
            // Audio goes to the temp audio cache with .aud, micro video goes to the video album
            // dir with .mp4, and other types keep the common temp data cache.
            if (type == VideoAudioUploader.EFileType.ETypeAudio) {
                file = LolboxFileCacheUtil.getInstance().getCommonTempAudioCache();
                ext = ".aud";
            } else if (type == VideoAudioUploader.EFileType.ETypeMicroVideo) {
                file = LolboxFileCacheUtil.getInstance().getVideoAlbumDir();
                ext = ".mp4";
            }
            if (file != null) {
                localPath = file.getAbsolutePath() + "/" + filename + ext;
            }
            // Logs how many milliseconds the path computation took.
            DWLogPrint.debug("getLocalPath: " + (System.currentTimeMillis() - t));
        }
        return localPath;
    }

    /**
     * 展示一下排队的任务。
     */
    public void queueTasks() {
        // Prints the running, total and waiting task counts to standard error.
        System.err.println("getCurrDownloadintTaskNum:" + fileLoadingEngine.getDownloadCurrTaskNum());
        System.err.println("getDownloadAllTaskNum:" + fileLoadingEngine.getDownloadAllTaskNum());
        System.err.println("getDownloadWaitTaskNum:" + fileLoadingEngine.getDownloadWaitTaskNum());
    }

    /**
     * 通知加载器，暂停下载线程。
     */
    public void pauseFileLoadingEngine() {
        fileLoadingEngine.pause();
    }

    /**
     * 通知加载器，恢复下载线程。
     */
    public void resumeFileLoadingEngine() {
        fileLoadingEngine.resume();
    }

    public void stopFileLoadingEngine() {
        fileLoadingEngine.stop();
    }

    public boolean isFileLoadingEngineLoading() {
        return fileLoadingEngine.isFileLoadingEngineLoading();
    }

    public boolean isStopFileLoadingEngine() {
        // True only after the engine's stop has run while it had work, since that is where the
        // engine sets Stop.
        if (fileLoadingEngine.getEDownStatus() == EDownStatus.Stop) {
            return true;
        }
        return false;
    }

    //释放文件下载器中属性所持有的对象
    public void releaseFileDownloader() {
        // After this call the map and engine fields are null. Any later download, status or count
        // call on this object would dereference them.
        downStatusMap.clear();
        fileLoadingEngine.releaseFileLoadingEngine();
        downStatusMap = null;
        fileLoadingEngine = null;
    }

    /**
     * 统计失败或者成功的任务数
     */
    public int countDownNum(EDownStatus downStatus) {
        int num = 0;
        // Only Failed and Finished are counted. Any other status returns 0, and so does a released
        // (null) map.
        if (downStatusMap != null && downStatus == EDownStatus.Failed) {
            Collection<EDownStatus> vDownStatus = downStatusMap.values();
            if (vDownStatus != null) {
                Iterator<EDownStatus> iterator = vDownStatus.iterator();
                while (iterator.hasNext()) {
                    EDownStatus eDownStatus = iterator.next();
                    if (eDownStatus == EDownStatus.Failed) {
                        num++;
                    }
                }
            }
        } else if (downStatusMap != null && downStatus == EDownStatus.Finished) {
            Collection<EDownStatus> vDownStatus = downStatusMap.values();
            if (vDownStatus != null) {
                Iterator<EDownStatus> iterator = vDownStatus.iterator();
                while (iterator.hasNext()) {
                    EDownStatus eDownStatus = iterator.next();
                    if (eDownStatus == EDownStatus.Finished) {
                        num++;
                    }
                }
            }
        }
        return num;
    }
}
