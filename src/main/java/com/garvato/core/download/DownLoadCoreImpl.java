/*
 * Keeps a FIFO queue of file downloads and runs them one at a time. addFileToDownLoadList queues a
 * file, and starts the chain only when the queue was empty. Each completion or failure removes the
 * head and calls startDownLoadNextFile again. Progress, per-file notification info and a final
 * DownloadSuccess reach IDownLoadClient listeners through notifyClients. A successfully downloaded
 * file is offered to a viewer activity when it has a MIME type.
 */
package com.garvato.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.melvirex.duowan.mobile.utils.FP;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadCoreImpl extends AbstractBaseCore implements IDownLoadCore {

    static String DOWNLOAD_DIR = "download";

    /**
     * The head entry is the one currently downloading, and it stays in the list until its request
     * finishes.
     */
    protected List<DownLoadFileInfo> downLoadFileList;
    /**
     * Set once by setDownLoadDir and reused for every later file.
     */
    File downLoadDir;
    private Context mContext;

    public DownLoadCoreImpl() {
        mContext = BasicConfig.getInstance().getAppContext();
    }

    @Override
    public void addFileToDownLoadList(final DownLoadFileInfo downLoadFileInfo, int pos) {

        if (downLoadFileInfo == null) {
            MLog.info(this, "[download].[file info is null]");
            return;
        }

        if (FP.empty(downLoadFileInfo.downLoadUrl)) {
            MLog.info(this, "[download].[download url is null]");
            return;
        }

        // The list is created lazily on the first valid add.
        if (downLoadFileList == null) {
            downLoadFileList = new ArrayList<DownLoadFileInfo>();
        }

        // Only pos -1 queues the file; any other value adds nothing and leaves the queue as it is.
        if (pos == -1) {
            // contains relies on DownLoadFileInfo.equals, which compares url, fileName and
            // storageName.
            if (downLoadFileList.contains(downLoadFileInfo)) {
                Toast.makeText(mContext, "文件正在下载", Toast.LENGTH_SHORT).show();
                return;
            }else {
                downLoadFileList.add(downLoadFileInfo);
            }
        } else {
            return;
        }

        Toast.makeText(mContext, "成功加入下载队列", Toast.LENGTH_SHORT).show();

        // A size of 1 means the queue was empty before this add, so no download is running yet. A
        // larger size means the running chain will reach this entry later.
        if (downLoadFileList.size() == 1) {
            setDownLoadDir("garvato" + File.separator + DOWNLOAD_DIR);
            startDownLoadNextFile();
        }
    }

    public void startDownLoadNextFile() {

        // Reached once the last queued file has finished, so listeners get DownloadSuccess whether
        // or not each file succeeded.
        if (downLoadFileList == null || downLoadFileList.size() <= 0) {
            MLog.info(this, "[download].[file list is null]");
            notifyClients(IDownLoadClient.class, IDownLoadClient.METHOD_ON_DOWNLOAD_SUCCESS, DownLoadResult.DownloadSuccess);
            return;
        }

        final DownLoadFileInfo downLoadFileInfo = downLoadFileList.get(0);

        // An empty storageName falls back to the current millisecond time, for example
        // "1700000000000", as the file name.
        final File downLoadFile = new File(downLoadDir, FP.empty(downLoadFileInfo.storageName) ? String.valueOf(System.currentTimeMillis()) : downLoadFileInfo.storageName);

        if (downLoadFile == null) {
            return;
        }

        // Any earlier file with the same name is removed so the download starts from scratch.
        if (downLoadFile.exists()) {
            downLoadFile.delete();
        }
        MLog.info(this, "[DownLoad].[start download file].url=" + downLoadFileInfo.downLoadUrl);

        // The index passed is the number of files still waiting after this one. For example, with
        // 3 queued it is 2.
        notifyClients(IDownLoadClient.class, IDownLoadClient.METHOD_ON_SET_NOTIFICTION_INFORMATION, downLoadFileInfo, downLoadFileList.size() - 1);

        RequestManager.instance().submitDownloadRequest(
                downLoadFileInfo.downLoadUrl,
                downLoadFile.getAbsolutePath(),
                new ResponseListener<String>() {

                    @Override
                    public void onResponse(final String response) {
                        MLog.info(this, "[Download].[success].response = " + response);

                        // The head is removed before openFile, which starts the next download.
                        downLoadFileList.remove(0);

                        openFile(downLoadFile, downLoadFileInfo.fileType);
                    }
                },
                new ResponseErrorListener() {

                    @Override
                    public void onErrorResponse(final RequestError error) {
                        MLog.info(this, "[Download].error = " + (error == null ? "null" : error.getMessage()));
                        // A failed file is dropped and the queue moves on. No error result is
                        // sent.
                        downLoadFileList.remove(0);
                        startDownLoadNextFile();
                    }
                },
                new ProgressListener() {

                    @Override
                    public void onProgress(final ProgressInfo progressInfo) {
                        notifyClients(IDownLoadClient.class, IDownLoadClient.METHOD_ON_DOWNLOAD_PROGRESS, progressInfo.getProgress(), progressInfo.getTotal());
                    }
                }, false);
    }

    private void openFile(File downLoadFile, String fileType) {

        // The next download starts before the viewer is opened, so a failed open cannot stall the
        // queue.
        startDownLoadNextFile();

        // Without a MIME type the file is only saved and not opened.
        if (FP.empty(fileType)) {
            return;
        }
        try {
            MLog.info(this, "[DownLoad].[Open File].name=" + downLoadFile.getName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(downLoadFile), fileType);
            // NEW_TASK is needed because the start comes from the application context rather than
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (mContext != null) {
                mContext.startActivity(intent);
            }
        } catch (Throwable e) {
            MLog.error(this, "[DownLoad].[open fail].fileName=" + downLoadFile.getAbsolutePath());
        }
    }

    /**
     * Has effect only while downLoadDir is null. If DiskCache returns no directory, a path
     * relative to the process working directory is used. If the cache dir cannot be created, the
     * app files dir is used instead.
     */
    private void setDownLoadDir(final String fileDir) {
        try {
            if (downLoadDir == null) {
                downLoadDir = DiskCache.getCacheDir(mContext, fileDir);
                if (downLoadDir != null) {
                    if (!downLoadDir.exists()
                            && !downLoadDir.mkdirs()) {
                        MLog.error(this, "Can't create update dir " + downLoadDir);
                        downLoadDir = mContext.getFilesDir();
                    }
                } else {
                    downLoadDir = new File(fileDir);
                    downLoadDir.mkdirs();
                }
            }
        } catch (final Exception e) {
            MLog.info(this, "setDownLoadDir error = " + e.getMessage());
        }
    }
}
