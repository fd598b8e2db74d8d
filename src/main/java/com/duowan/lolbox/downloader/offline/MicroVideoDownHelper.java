/*
 * Lazily created singleton that keeps each album's download status in DBCache under the key
 * "EDownStatus_" plus the album id. It also sends start, pause and stop requests to the album
 * download service. Each request is an Intent whose "method" extra names the action and whose
 * "downEntity" extra carries the album.
 */
package com.duowan.lolbox.downloader.offline;

import android.content.Context;
import android.content.Intent;

import com.duowan.lolbox.db.DBCache;

/**
 * 微视频辅助类
 *
 */
public class MicroVideoDownHelper {
    /**
     * The field is volatile so the double-checked locking in getInstance publishes a fully
     * constructed instance.
     */
    private volatile static MicroVideoDownHelper instance = null;

    private MicroVideoDownHelper() {
    }

    public static MicroVideoDownHelper getInstance() {
        if (instance == null) {
            synchronized (MicroVideoDownHelper.class) {
                if (instance == null) {
                    instance = new MicroVideoDownHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 根据图集id获取下载状态
     */
    public EDownStatus getEDownStatus(long albumId) {
        EDownStatus object = null;
        try {
            // Returns null when no status is stored, or when the read or cast throws.
            object = (EDownStatus) DBCache.getInstance().getObject("EDownStatus_" + albumId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 保存图集下载状态
     */
    public void saveEDownStatus(long albumId, EDownStatus downStatus) {
        // Each save overwrites the album's previous status under the same key.
        DBCache.getInstance().set("EDownStatus_" + albumId, downStatus);
    }
    
    /**
     * 图集开始下载
     */
    public void startDL(Context context, MVAlbumDownEntity mvAlbumDownEntity) {
        // Each call starts the service with an Intent, and the service reads the "method" extra to
        // tell start, pause and stop apart.
        Intent intent = new Intent(context, BoxMicroVideoAlbumDownService.class);
        intent.putExtra("method", "start");
        intent.putExtra("downEntity", mvAlbumDownEntity);
        context.startService(intent);
    }
    
    /**
     * 图集暂停下载
     */
    public void pauseDL(Context context, MVAlbumDownEntity mvAlbumDownEntity) {
        Intent intent = new Intent(context, BoxMicroVideoAlbumDownService.class);
        intent.putExtra("method", "pause");
        intent.putExtra("downEntity", mvAlbumDownEntity);
        context.startService(intent);
    }
    
    /**
     * 图集停止下载
     */
    public void stopDL(Context context, MVAlbumDownEntity mvAlbumDownEntity) {
        Intent intent = new Intent(context, BoxMicroVideoAlbumDownService.class);
        intent.putExtra("method", "stop");
        intent.putExtra("downEntity", mvAlbumDownEntity);
        context.startService(intent);
    }
}
