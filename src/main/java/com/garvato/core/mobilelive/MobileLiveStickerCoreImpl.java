/*
 * Serves the sticker list for video beautification in live streams. It loads entries from
 * STICKER_CONTENT_URL into mStickers and keeps each sticker package in a stickers folder under the
 * app root directory, named by its md5. Each package is checked against that md5 before use.
 * decompressStickerFile needs the filePath that downloadStickerFile or the background cache scan
 * sets; it unzips into stickers/temp, reads sticker.json and the thumb bitmaps into the
 * StickerInfo, and notifies clients. clearTempStickerFile empties that temp folder.
 * mCurrentSticker and the switch flag are plain state held for callers.
 */
package com.garvato.core.mobilelive;

import android.graphics.Bitmap;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageRequest;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.MD5Utils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.utils.CommonParamUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>主播视频美化贴纸请求数据CORE</p>
 **/

public class MobileLiveStickerCoreImpl extends AbstractBaseCore implements IMobileLiveStickerCore {

    /**
     * Filled by requestStickerContent and returned as is by getStickerData; its StickerInfo
     * objects are changed later by the background cache scan and by decompression.
     */
    private List<StickerInfo> mStickers = new ArrayList<>();
    private boolean isStickerSwitchOpen = false;
    /**
     * Folder under the root directory holding packages named by their md5, with extracted content
     * in its STICKER_TEMP subfolder.
     */
    private static final String STICKER_DIR = "stickers";
    public static final String STICKER_TEMP = "temp";
    /**
     * Name of the descriptor file read from the top of an extracted package.
     */
    public static final String STICKER_JSON = "sticker.json";
    private StickerInfo mCurrentSticker;

    @Override
    public void setMobileLiveSwithch(boolean swithch) {
        isStickerSwitchOpen = swithch;
    }

    @Override
    public List<StickerInfo> getStickerData() {
        return mStickers;
    }

    @Override
    public void setCurrentSticker(StickerInfo sticker) {
        mCurrentSticker = sticker;
    }

    @Override
    public StickerInfo getCurrentSticker() {
        return mCurrentSticker;
    }

    @Override
    public boolean isStickerSwitchOpen() {
        return isStickerSwitchOpen;
    }

    @Override
    public void requestStickerContent() {
        // The old list and selection are dropped before the request, so getStickerData returns an
        // empty list until a successful response is parsed; no client is notified on success or
        // error.
        mStickers.clear();
        mCurrentSticker = null;
        RequestParam requestParam = CommonParamUtil.fillCommonParam();
        RequestManager.instance().submitStringQueryRequest(UriProvider.STICKER_CONTENT_URL, requestParam, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.info(MobileLiveStickerCoreImpl.this, "requestStickerContent onResponse:" + response);
                if (response == null || response.length() == 0) {
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(response);
                    int code = jObject.getInt("code");
                    // Only code 0 is parsed. A missing field or wrong type in any item throws,
                    // which is caught below; the items added before it stay in the list, and the
                    // cache scan is skipped.
                    if (code == 0) {
                        JSONArray jDataArray = jObject.optJSONArray("data");
                        for (int i = 0; i < jDataArray.length(); i++) {
                            JSONObject jo = (JSONObject) jDataArray.get(i);
                            StickerInfo si = new StickerInfo();
                            si.id = jo.getInt("id");
                            si.name = jo.getString("name");
                            si.type = jo.getInt("type");
                            si.horizontalthumb = jo.getString("horizontalthumb");
                            si.verticalthumb = jo.getString("verticalthumb");
                            si.url = jo.getString("url");
                            si.md5 = jo.getString("md5");
                            mStickers.add(si);
                        }
                        // The same list object is passed, so the scan updates the entries that
                        // callers already hold.
                        checkStickerFileCache(mStickers);
                    }
                } catch (Throwable e) {
                    MLog.error(MobileLiveStickerCoreImpl.this, "requestStickerContent onResponse error! " + e);
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(this, "requestStickerContent onErrorResponse! " + error);
            }
        });
    }

    /**
     * 1、检查本地贴纸文件缓存
     * 如果目录存在，检查目录下的文件名称和MD5是否和当前的贴纸列表中的相同，如果相同则不下载，不同则删除当前文件
     * 根目录不存在，创建
     */
    private void checkStickerFileCache(final List<StickerInfo> stickers) {
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    File rootFile = BasicConfig.getInstance().getRootDir();
                    File stickerFils = new File(rootFile + File.separator + STICKER_DIR);
                    if (!stickerFils.exists()) {
                        stickerFils.mkdir();
                    }
                    // A plain file at the folder path is replaced by a directory.
                    if (!stickerFils.isDirectory()) {
                        stickerFils.delete();
                        stickerFils.mkdir();
                    }
                    Set<String> fileMd5Set = new HashSet<>();
                    for (StickerInfo stickerInfo : stickers) {
                        // The set collects the names to keep. A package is marked ready (filePath
                        // set, downloadState 3) only when its file's MD5 equals the listed md5; a
                        // mismatched file is deleted, so downloadStickerFile will request it
                        // again.
                        fileMd5Set.add(stickerInfo.md5);
                        File sf = new File(stickerFils.getAbsolutePath() + File.separator + stickerInfo.md5);
                        // Skips entries whose md5 would place the file outside the stickers
                        // folder, for example a value containing "../".
                        if (!isInsideDir(stickerFils, sf)) {
                            continue;
                        }
                        if (sf.exists()) {
                            String fileMd5 = MD5Utils.getFileMD5String(sf);
                            if (stickerInfo.md5.equals(fileMd5)) {
                                stickerInfo.filePath = sf.getAbsolutePath();
                                stickerInfo.downloadState = 3;
                            } else {
                                sf.delete();
                            }
                        }
                    }
                    // Any entry in the folder, file or directory, whose name is not a listed md5
                    // is deleted.
                    File[] stickerCaches = stickerFils.listFiles();
                    for (File sc : stickerCaches) {
                        if (!fileMd5Set.contains(sc.getName())) {
                            sc.delete();
                        }
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        }, 0);
    }

    /**
     * 文件下载到本地
     */
    @Override
    public void downloadStickerFile(final StickerInfo info, final ResponseListener responseListener, final
    ResponseErrorListener errorListener, final ProgressListener progressListener) {
        // Runs on the caller's thread and only builds the path and submits the request; the
        // transfer itself is handled by RequestManager.
        File rootFile = BasicConfig.getInstance().getRootDir();
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
        File stickerPath = new File(rootFile.getAbsolutePath() + File.separator + STICKER_DIR);
        if (!stickerPath.exists()) {
            stickerPath.mkdir();
        }
        String filePath = stickerPath.getAbsolutePath() + File.separator + info.md5;
        File file = new File(filePath);
        // An md5 that resolves outside the stickers folder is logged and dropped without calling
        // any listener.
        if (!isInsideDir(stickerPath, file)) {
            MLog.error(this, "downloadStickerFile invalid file name: " + info.md5);
            return;
        }
        // filePath is set before the download finishes; when the file already exists, no request
        // is made and none of the given listeners is called.
        info.filePath = filePath;
        if (!file.exists()) {
            RequestManager.instance().submitDownloadRequest(info.url, info.filePath,
                    responseListener, errorListener, progressListener, false);
        }

    }

    /**
     * Compares canonical paths, which resolve ".." and links. The trailing separator keeps a
     * sibling such as /root/stickers2/x from passing for /root/stickers. An IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void decompressStickerFile(final StickerInfo stickerInfo) {
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                BufferedReader bf = null;
                // Runs as a scheduled task. success stays false for a missing file, an MD5
                // mismatch (the file is also deleted) or any exception, and the client callback is
                // sent in every case.
                File file = new File(stickerInfo.filePath);
                try {
                    if (file.exists()) {
                        String fileMd5 = MD5Utils.getFileMD5String(file);
                        if (!stickerInfo.md5.equals(fileMd5)) {
                            file.delete();
                        } else {
                            String stickerCache = BasicConfig.getInstance().getRootDir() + File.separator
                                    + STICKER_DIR + File.separator + STICKER_TEMP;
                            // Extracts into the shared stickers/temp folder, from which
                            // sticker.json and the thumb images are then read by name.
                            FileUtil.unzip(file, stickerCache, "");
                            File jsonFile = new File(stickerCache + File.separator + STICKER_JSON);
                            bf = new BufferedReader(new FileReader(jsonFile));
                            // Lines are appended without their line breaks before the text is
                            // parsed as one JSON object.
                            StringBuffer jsonStr = new StringBuffer("");
                            String tempStr;
                            while ((tempStr = bf.readLine()) != null) {
                                jsonStr.append(tempStr);
                            }
                            bf.close();
                            MLog.info(this, STICKER_JSON + " = " + jsonStr.toString());
                            JSONObject stickerJson = new JSONObject(jsonStr.toString());

                            // Every key read here is required: getInt throws on a missing key, the
                            // sticker is reported as failed, and fields read before the failure
                            // stay set on stickerInfo.
                            stickerInfo.fortims = stickerJson.getInt("fortims");
                            stickerInfo.highHorizontal = stickerJson.getInt("highHorizontal");
                            stickerInfo.highVertical = stickerJson.getInt("highVertical");
                            stickerInfo.timeinterval = stickerJson.getInt("timeinterval");
                            stickerInfo.type = stickerJson.getInt("type");
                            stickerInfo.widthHorizontal = stickerJson.getInt("widthHorizontal");
                            stickerInfo.widthVertical = stickerJson.getInt("widthVertical");
                            JSONArray jthumbArray = stickerJson.getJSONArray("thumb");
                            // Each name in the thumb array is decoded from the temp folder into a
                            // bitmap, in array order, into a new list that replaces any earlier
                            // one.
                            stickerInfo.stickerBitmaps = new ArrayList<>();
                            for (int i = 0; i < jthumbArray.length(); i++) {
                                String thumbName = jthumbArray.getString(i);
                                Bitmap bitmap = ImageRequest.decodeSampledBitmapFile(stickerCache +
                                        File.separator + thumbName, ImageConfig.fullARGBImageConfig());
                                stickerInfo.stickerBitmaps.add(bitmap);
                            }
                            // Set only after all fields and all bitmaps have been read.
                            success = true;
                        }
                    }
                } catch (Exception e) {
                    MLog.error(this, e);
                } finally {
                    // bf is already closed on the normal path, and closing a BufferedReader again
                    // has no effect, so this close matters only when reading failed.
                    if (bf != null) {
                        try {
                            bf.close();
                        } catch (Exception e) {
                            MLog.error(this, e);
                        }
                    }
                }
                // Sent from the scheduled task with the success flag and the same StickerInfo,
                // whose fields are filled on success.
                CoreManager.notifyClients(IMobileLiveStickerClient.class, "decompressStickerFileSuccess", success, stickerInfo);
            }
        }, 0);
    }

    /**
     * 删除本地贴纸temp文件夹下的文件
     */
    @Override
    public void clearTempStickerFile() {
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the call; only the direct entries of stickers/temp are
                // deleted, and the folder itself stays.
                File cache = new File(BasicConfig.getInstance().getRootDir() + File.separator + STICKER_DIR +
                        File.separator + STICKER_TEMP);
                if (cache.exists()) {
                    if (cache.isDirectory()) {
                        File[] cacheFiles = cache.listFiles();
                        for (File f : cacheFiles) {
                            f.delete();
                        }
                    }
                }
            }
        }, 500);
    }

}
