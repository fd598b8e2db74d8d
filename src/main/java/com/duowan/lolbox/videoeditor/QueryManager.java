/*
 * Reads the device's shared media store into lists for the editor's pickers: images grouped by
 * folder, music tracks, and videos that pass length and extension checks. InitData fills the
 * instance fields folderItems and map, while the music and video queries are static and return a
 * new list on each call. For each video it keeps, queryLocalVideos calls getPicPath, which
 * extracts one frame and stores it in the app's temp image cache so later queries reuse the file.
 * Small static predicates hold the shared duration, extension and folder-filter rules.
 */
package com.duowan.lolbox.videoeditor;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.videoeditor.bean.FolderItem;
import com.duowan.lolbox.videoeditor.bean.LocalVideo;
import com.duowan.lolbox.videoeditor.bean.MusicItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryManager {
    
    /* 文件夹数据*/
    public ArrayList<FolderItem> folderItems = new ArrayList<FolderItem>();  
    /* 文件夹 ID 与下标*/
    public HashMap<String, Integer> map = new HashMap<String, Integer>();  
    
    /**
     * 加载图片文件夹
     */
    public void InitData(Context context) {  
        ContentResolver mContentResolver = context.getContentResolver();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] { MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        // Newest images come first, so each folder's paths and the combined list run from most to
        // least recently added.
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
        Cursor cursor = mContentResolver.query(mImageUri, projection, null, null, sortOrder);

        ArrayList<String> list = new ArrayList<String>();
        // With no cursor or no rows, both fields stay unchanged and no all-pictures entry is
        // added.
        if (cursor == null ||cursor.getCount() <= 0) {
            return;
        }

        while (cursor.moveToNext()) {  
            // 获取图片的路径  
            int columnIndex_BUCKET_ID = cursor  
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int columnIndex_DISPLAY_NAME = cursor  
                    .getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int columnIndex_DATA = cursor  
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            String bucketId = cursor.getString(columnIndex_BUCKET_ID);
            String dirName = cursor.getString(columnIndex_DISPLAY_NAME);
            String path = cursor.getString(columnIndex_DATA);
            
            // A row missing a bucket, folder name or file path is dropped from its folder and from
            // the combined list.
            if(TextUtils.isEmpty(bucketId) || TextUtils.isEmpty(dirName) || TextUtils.isEmpty(path)) {
                continue;
            }

            FolderItem folderItem;
            if(map.containsKey(bucketId)) {
                folderItem = folderItems.get(map.get(bucketId));
            } else {
                // A new bucket named quickcam is never put in map, so every later row from it
                // reaches this check again and is skipped; its images stay out of the combined
                // list too.
                if(dirName.equals("quickcam")) {
                    continue;
                }
                folderItem = new FolderItem();
                folderItem.dirName = dirName;
                folderItems.add(folderItem);
                // indexOf finds the item just appended, so the stored value is its position at the
                // end of the list.
                map.put(bucketId, folderItems.indexOf(folderItem));
            }
            folderItem.paths.add(path);
            // The combined list gathers every accepted path across all folders, in cursor order.
            list.add(path);
        }
        cursor.close();
        
        // Combined entry for all accepted images, placed ahead of the per-folder entries.
        FolderItem folderItem = new FolderItem();
        folderItem.dirName = "全部图片";
        folderItem.paths = list;
        if(!folderItems.contains(folderItem)) {
            folderItems.add(0, folderItem);
        }
    }
    
    /**
     * Returns each audio row that has a non-empty title, lasts at least 2 seconds and has a path
     * passing isMusicSupportFormat, in the media store's default order; a null cursor gives an
     * empty list.
     */
    public static List<MusicItem> queryLocalMusic(Context context) {
        List<MusicItem> result = new ArrayList<MusicItem>();
        ContentResolver mResolver = context.getContentResolver();
        Uri mURI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] keys = { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA };
        Cursor mCursor = mResolver.query(mURI, keys, null, null, null);
        if (null != mCursor) {
            while (mCursor.moveToNext()) {
                String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                long duration = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                if(!TextUtils.isEmpty(title) && !isLess2s(duration) && isMusicSupportFormat(path)) {
                    MusicItem musicItem = new MusicItem();
                    musicItem.title = title;
                    musicItem.duration = duration;
                    musicItem.path = path;
                    result.add(musicItem);
                }
            }
            mCursor.close();
        }
        return result;
    }
    
    /**
     * 加载视频文件
     * @param bucketDisplayName 为空时不按文件夹过滤
     */
    public static List<LocalVideo> queryLocalVideos(Context context, String bucketDisplayName) {
        // Rows are checked in this order: folder match, at least 2 seconds, supported extension,
        // file exists and is non-empty, then a thumbnail must be produced. A video that fails any
        // step is left out.
        List<LocalVideo> list = new ArrayList<LocalVideo>();
        ContentResolver mContentResolver = context.getContentResolver();
        Uri mImageUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = mContentResolver.query(mImageUri, projection, null, null, null);

        if (cursor == null ||cursor.getCount() <= 0) {
            return list;
        }

        while (cursor.moveToNext()) {  
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            
            System.out.println("bucketDisplayName = "+bucketName);
            
            if(needFilter(bucketDisplayName)) {
                // Folder names match without regard to case, e.g. Camera matches camera.
                if(!bucketDisplayName.equalsIgnoreCase(bucketName)) {
                    continue;
                }
            }
            
            if(isLess2s(duration)) {
                continue;
            }
            
            if(!isVideoSupportFormat(path)) {
                continue;
            }
            
            if(TextUtils.isEmpty(path)) {
                continue;
            }
            
            File file = new File(path);
            if(!file.exists() || file.length() == 0) {
                continue;
            }

            String picPath = getPicPath(id, mContentResolver, duration, path);
            if(!TextUtils.isEmpty(picPath)) {
                LocalVideo lv = new LocalVideo();
                lv.path = path;
                lv.duration = duration;
                // Size in whole kilobytes by integer division, e.g. 5,000,000 bytes gives 4882.
                lv.videoLength = new File(path).length() / 1024;
                lv.picPath = picPath;
                list.add(lv);
            }

        }
        cursor.close();
        
        return list;
    }
    
    @SuppressLint("NewApi") 
    public static String getPicPath(final long id, final ContentResolver resolver, long duration ,String path) {
        String filePath = "";
        File imageCacheDir = LolboxFileCacheUtil.getInstance().getCommonTempImageCache();
        // The cache key combines media ID and duration, so a row whose duration changes gets a new
        // thumbnail file. An existing file is returned as it is, without decoding.
        File file = new File(imageCacheDir,"id=" + id + "andduration=" + duration) ;
        if(!file.exists()){
            final Bitmap b ;
            try{
                if (Build.VERSION.SDK_INT >= 10) {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    try {
                        media.setDataSource(path);
                        // getFrameAtTime takes microseconds, so this asks for the frame nearest
                        // the very start of the clip.
                        b = media.getFrameAtTime( 1);
                    } finally {
                        media.release();
                    }
                } else {
                    b = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                }
            } catch(Exception e) {
                // Any failure while decoding returns the empty string, which makes
                // queryLocalVideos drop the video.
                e.printStackTrace();
                return filePath;
            }
            try {
                // The cache file is created before the bitmap is written into it.
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
                return filePath;
            }
            if (b != null) {
                boolean succefull = BitmapUtil.saveBitmap(b, file.getAbsolutePath(), 80);
                if (succefull) {
                    filePath = file.getAbsolutePath();
                } else {
                    // Removing the file after a failed save lets a later call retry the extraction
                    // instead of returning a cache hit with no image.
                    file.delete();
                }
                // The bitmap is released once written, since only the file path leaves this
                // method.
                b.recycle();
            }

        } else {
            filePath = file.getAbsolutePath();
        }
        return filePath;
    }
    
    public static boolean isLess2s(long duration) {
        // Integer division truncates, so 1999 ms gives 1 and counts as too short, while 2000 ms
        // gives 2 and passes. Zero and negative durations also count as short.
        if(duration / 1000 < 2) {
            return true;
        }
        return false;
    }

    public static boolean isMusicSupportFormat(String path) {
        // Matches when one of the extensions occurs anywhere in the path, not only at its end; a
        // null or empty path fails.
        if (!TextUtils.isEmpty(path) && (path.lastIndexOf(".mp3") != -1 || path.lastIndexOf(".mp4") != -1 || path.lastIndexOf(".ogg") != -1)) {
            return true;
        }
        return false;
    }
    
    public static boolean isVideoSupportFormat(String path) {
        // Uses the same containment rule as isMusicSupportFormat, accepting .mp4 and .3gp.
        if (!TextUtils.isEmpty(path) && (path.lastIndexOf(".mp4") != -1 || path.lastIndexOf(".3gp") != -1)) {
            return true;
        }
        return false;
    }

    public static boolean needFilter(String bucketDisplayName) {
        // Null or empty means no folder filter, so queryLocalVideos keeps videos from every
        // folder.
        if(!TextUtils.isEmpty(bucketDisplayName)) {
            return true;
        }
        return false;
    }
}
