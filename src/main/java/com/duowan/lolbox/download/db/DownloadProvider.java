/*
 * Keeps download bookkeeping for videos in two SQLite tables: download_entity, one row per video
 * matched by page_url or dl_id, and download_file, one row per segment file with its downloaded
 * size, total length and file name. Most methods get a read or write handle from
 * DownFileDBManager, run one query, update, insert or delete, and close the cursor and handle in a
 * finally block, so no cursor or handle is kept between calls. The list readers build DownEntity
 * objects from entity rows and then call getCurDLInfo for each one, which adds the unfinished
 * segment's size, length and 1-based position from the file table. Status writes go through
 * getDLVideoStatus and addDLVideo. The removal and cache-cleaning methods delete rows in both
 * tables and delete the segment files on disk, whose paths come from DownloadService.getFilePath.
 */
package com.duowan.lolbox.download.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.entity.DownFile;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.download.utils.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state; every method is static and any handle it opens is local to that call.
 */
@SuppressLint("NewApi")
public class DownloadProvider {

    private static final String TAG = DownloadProvider.class.getSimpleName();

    /**
     * @Description: 按下载状态查询视频
     * @return
     */
    public static List<DownEntity> getDlVideos(int status) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Stays empty and is returned as-is when no read handle is available or no row matches.
        List<DownEntity> result = new ArrayList<DownEntity>();
        try {
            db = DownFileDBManager.getReadDb();
            if (null != db) {
                // Selects every column of rows whose dl_status equals the argument, bound as text.
                // Since all rows share one status, the dl_status ordering has no effect and rows
                // come newest dl_time first.
                cursor = db
                        .query("download_entity",
                                null,
                                "dl_status=?",
                                new String[] {
                                    status + ""
                                },
                                null,
                                null,
                                "dl_status asc,dl_time desc");

                // The cursor starts before the first row, so each pass advances once and the loop
                // ends after reading the last row. The count check is required: an empty cursor
                // never reports isLast, and the loop would not end.
                if (cursor != null && cursor.getCount() > 0) {
                    while (!cursor.isLast()) {
                        cursor.moveToNext();
                        DownEntity entity = new DownEntity();
                        // Columns are looked up by name, so the mapping does not depend on column
                        // order in the table.
                        entity.downId = cursor.getString(cursor.getColumnIndex("dl_id"));
                        entity.downId2 = cursor.getString(cursor.getColumnIndex("dl_id2"));
                        entity.createTime = cursor.getString(cursor.getColumnIndex("dl_create_time"));
                        entity.downProvider = cursor.getString(cursor.getColumnIndex("dl_provider"));
                        entity.downTitle = cursor.getString(cursor.getColumnIndex("dl_title"));
                        entity.fileSize = cursor.getLong(cursor.getColumnIndex("dl_file_size"));
                        entity.downSize = cursor.getLong(cursor.getColumnIndex("dl_down_size"));
                        entity.pageUrl = cursor.getString(cursor.getColumnIndex("page_url"));
                        entity.downUrl = cursor.getString(cursor.getColumnIndex("dl_url"));
                        entity.downImgUrl = cursor.getString(cursor.getColumnIndex("dl_img_url"));
                        entity.downStorePath = cursor.getString(cursor.getColumnIndex("dl_storage_path"));
                        entity.dlStatus = cursor.getInt(cursor.getColumnIndex("dl_status"));
                        entity.downSegTotalNum = cursor.getInt(cursor.getColumnIndex("dl_segnum"));
                        entity.updateTime =
                                cursor.getString(cursor.getColumnIndex("dl_update_time"));
                        entity.down_ids =
                                cursor.getString(cursor.getColumnIndex("dl_ext_ids"));
                        result.add(entity);
                    }
                }
            }
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
        // Runs after this method's handle is closed, because each getCurDLInfo call opens and
        // closes its own. Passing false matches segment rows by their final file names.
        for (DownEntity v : result) {
            long[] curDl = getCurDLInfo(v, false);
            DebugLog.d(TAG, "v.dlSizeed|dlSize|dlOrder: " + curDl[0] + "|" + curDl[1] + "|" + curDl[2]);
            // dlSizeed receives the bytes downloaded so far of the earliest-updated unfinished
            // segment, and dlSize receives that segment's length.
            v.dlSizeed = curDl[0];
            v.dlSize = curDl[1];
            // A position of 0 means no unfinished segment matched, and dlOrder is then left
            // unchanged. Otherwise dlOrder is the 1-based segment number, for example 3 for the
            // third segment.
            if (curDl[2] > 0)
                v.dlOrder = new Long(curDl[2]).intValue();
        }
        return result;
    }

    /**
     * @Description 返回未完成下载的列表
     * @return
     */
    public static List<DownEntity> getNotFinishDlVideos() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<DownEntity> result = new ArrayList<DownEntity>();
        try {
            db = DownFileDBManager.getReadDb();
            if (null != db) {
                // Selects every video whose status is anything other than 4, the value
                // checkDlFilesDone treats as finished. Rows are ordered by status and then newest
                // dl_time first.
                cursor = db
                        .query("download_entity",
                                null,
                                "dl_status<>?",
                                new String[] {
                                    "4"
                                },
                                null,
                                null,
                                "dl_status asc,dl_time desc");

                if (cursor != null && cursor.getCount() > 0) {
                    while (!cursor.isLast()) {
                        cursor.moveToNext();
                        DownEntity entity = new DownEntity();
                        entity.downId = cursor.getString(cursor.getColumnIndex("dl_id"));
                        entity.downId2 = cursor.getString(cursor.getColumnIndex("dl_id2"));
                        entity.createTime = cursor.getString(cursor.getColumnIndex("dl_create_time"));
                        entity.downProvider = cursor.getString(cursor.getColumnIndex("dl_provider"));
                        entity.downTitle = cursor.getString(cursor.getColumnIndex("dl_title"));
                        entity.fileSize = cursor.getLong(cursor.getColumnIndex("dl_file_size"));
                        entity.downSize = cursor.getLong(cursor.getColumnIndex("dl_down_size"));
                        entity.pageUrl = cursor.getString(cursor.getColumnIndex("page_url"));
                        entity.downUrl = cursor.getString(cursor.getColumnIndex("dl_url"));
                        entity.downImgUrl = cursor.getString(cursor.getColumnIndex("dl_img_url"));
                        entity.downStorePath = cursor.getString(cursor.getColumnIndex("dl_storage_path"));
                        entity.dlStatus = cursor.getInt(cursor.getColumnIndex("dl_status"));
                        entity.downSegTotalNum = cursor.getInt(cursor.getColumnIndex("dl_segnum"));
                        entity.updateTime =
                                cursor.getString(cursor.getColumnIndex("dl_update_time"));
                        entity.down_ids =
                                cursor.getString(cursor.getColumnIndex("dl_ext_ids"));
                        result.add(entity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }

        try { //为后面下载标记序号
            for (DownEntity v : result) {
                // Passing true matches segment rows by temporary file names, which are the names
                // addVideoFile stores while a segment is not yet finished.
                long[] curDl = getCurDLInfo(v, true);
                v.dlSizeed = curDl[0];
                v.dlSize = curDl[1];
                if (curDl[2] > 0)
                    v.dlOrder = new Long(curDl[2]).intValue();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * @Description <b> default </b>
     * @return long[] 0: 已下载完成的分段大小  1: 已下载大小
     */
    public static long[] getDLsSize(DownEntity entity) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long[] ret = new long[2];
        // Returns {0, 0} without opening the database when there are no extension ids or the
        // segment count is zero.
        if (null == entity.down_ids || 0 == entity.downSegTotalNum) {
            return ret;
        }
        try {
            db = DownFileDBManager.getReadDb();
            List<String> fileMd5 = new ArrayList<String>();
            // Collects the expected final name of each segment, for indices 0 to downSegTotalNum
            // minus 1, to filter the rows below.
            for (int i = 0; i < entity.downSegTotalNum; i++) {
                fileMd5.add(DownloadService.getMd5FileName(entity, i));
            }
            // Reads every segment row stored under this video's page_url; the ordering does not
            // affect the sums.
            cursor = db
                    .query("download_file",
                            new String[] { "size",
                                          "length",
                                          "filename" },
                            "page_url=?",
                            new String[] { entity.pageUrl },
                            null,
                            null,
                            "dl_time desc");
            if (cursor != null && cursor.getCount() > 0) {
                while (!cursor.isLast()) {
                    cursor.moveToNext();
                    // Only counts rows whose filename column is one of the expected final names,
                    // so temporary-named rows under the same page are skipped.
                    if (fileMd5.contains(cursor.getString(2))) {
                        // Example: matched segments with size/length 100/100 and 40/80 give ret[1]
                        // = 140 and ret[0] = 100, since only the first is complete.
                        ret[1] += cursor.getLong(0);
                        if (cursor.getLong(0) == cursor.getLong(1)) {
                            ret[0] += cursor.getLong(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Sums gathered before the failure are still returned.
            Log.e(DownloadProvider.class.getName(), e.getMessage());
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
        return ret;
    }

    /**
     * @Description 根据已下载的大小重置视频文件大小
     * @param entity
     */
    public static void resetDLedVideoSize(DownEntity entity) {
        SQLiteDatabase db = null;
        try {
            // The sizes are computed first, with their own read handle, before the write handle is
            // opened.
            long[] sizes = getDLsSize(entity);
            String table = "download_entity";
            db = DownFileDBManager.getWriteDb();
            if (null != db) {
                ContentValues values = new ContentValues();
                // Stores the total downloaded bytes of final-named segments as the video's file
                // size, for example 140 in the example above; sizes[0] is not used.
                values.put("dl_file_size", sizes[1]);
                db.update(table, values, "page_url=?", new String[] { entity.pageUrl });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    /**
     * 0: 已下载大小;1: 总大小;2: 当前下载序号
     * @param entity
     * @param checkTmpFile
     * @return 0: 已下载大小;1: 总大小;2: 当前下载序号
     */
    public static long[] getCurDLInfo(DownEntity entity, boolean checkTmpFile) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String table = "download_file";
        long[] ret = new long[3];
        try {
            db = DownFileDBManager.getReadDb();
            // Returns {0, 0, 0} when there is no handle, no extension ids, or a segment count of
            // zero or less.
            if (null == db || null == entity.down_ids || entity.downSegTotalNum <= 0) {
                return ret;
            }
            String whereCaluse = "filename=?";
            // One bind argument per segment, where slot i holds segment i's name, so the slot that
            // matches later maps straight back to the segment number.
            String[] args = new String[entity.downSegTotalNum];
            if (checkTmpFile) {
                args[0] = DownloadService.getMd5TempFileName(entity, 0);
            } else {
                args[0] = DownloadService.getMd5FileName(entity, 0);
            }
            // Example: with 3 segments the clause becomes "filename=? or filename=? or filename=?"
            // with three names bound.
            if (entity.downSegTotalNum > 1) {
                for (int i = 1; i < entity.downSegTotalNum; i++) {
                    whereCaluse += " or filename=?";
                    if (checkTmpFile) {
                        args[i] = DownloadService.getMd5TempFileName(entity, i);
                    } else {
                        args[i] = DownloadService.getMd5FileName(entity, i);
                    }
                }
            }
            // The parentheses group the OR terms before "and size<length", so only unfinished
            // segments of this video match. Ascending dl_time puts the earliest-updated one first.
            cursor = db.query(table,
                                new String[] { "size",
                                              "length",
                                              "filename" },
                                "(" + whereCaluse + ") and size<length",
                                args,
                                null,
                                null,
                                "dl_time");
            if (cursor != null && cursor.getCount() > 0) {
                // Only the first row is read; any other unfinished segments are ignored.
                cursor.moveToNext();
                ret[0] = cursor.getLong(0);
                ret[1] = cursor.getLong(1);
                String tmpName = cursor.getString(2);
                // Example: if the row's name equals args[1], ret[2] becomes 2; a name that matches
                // no slot leaves it at 0.
                for (int i = 0; i < args.length; i++) { //标记序号
                    if (tmpName.equals(args[i])) {
                        ret[2] = i + 1;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
        return ret;
    }

    /**
     * Returns true when at least one download_entity row has the entity's page_url; a null cursor
     * counts as no rows. Query failures reach the caller.
     */
    public static boolean checkDlVideo(DownEntity entity) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        int code = 0;
        String table = "download_entity";
        try {
            db = DownFileDBManager.getReadDb();
            if (null != db) {
                cursor =
                        db.query(table, new String[] { "dl_id" },
                                "page_url=?", new String[] { entity.pageUrl }, null,
                                null, null);
                if (cursor == null) {
                    code = 0;
                } else
                    code = cursor.getCount();
            }
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
        return code > 0;
    }

    /**
     * Takes page URL strings. For each one it deletes the entity row, reads the segment file
     * names, deletes those files from disk, and then deletes the segment rows. The names must be
     * read before the segment rows are deleted. A null list does nothing, and the first exception
     * skips the rest of the list.
     */
    public static void removeDlVideoByPageUrl(List<String> entity) {
        SQLiteDatabase db = null;
        SQLiteDatabase db2 = null;
        Cursor cursor = null;
        try {
            db = DownFileDBManager.getReadDb();
            db2 = DownFileDBManager.getWriteDb();
            if (null != db && null != db2 && null != entity) {

                for (String e : entity) {
                    DebugLog.e(TAG, "removeDlVideoByPageUrl : " + e);
                    String table = "download_entity";
                    db2.delete(table, "page_url=?", new String[] { e });

                    String table2 = "download_file";
                    cursor =
                            db.query(table2, new String[] { "filename" },
                                    "page_url=?", new String[] { e }, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (!cursor.isLast()) {
                            cursor.moveToNext();
                            // Each stored name is turned into a path by
                            // DownloadService.getFilePath; names whose file is already gone are
                            // passed over.
                            File lfile = new File(DownloadService.getFilePath(cursor.getString(0)));
                            if (lfile.exists()) {
                                lfile.delete();
                            }
                        }
                    }

                    String table3 = "download_file";
                    db2.delete(table3, "page_url=?", new String[] { e });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
                closeDB(db2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same steps as removeDlVideoByPageUrl, but each string is matched against the dl_id column in
     * both tables.
     */
    public static void removeDlVideoByDownIds(List<String> entity) {
        SQLiteDatabase db = null;
        SQLiteDatabase db2 = null;
        Cursor cursor = null;
        try {
            db = DownFileDBManager.getReadDb();
            db2 = DownFileDBManager.getWriteDb();
            if (null != db && null != db2 && null != entity) {

                for (String e : entity) {
                    DebugLog.e(TAG, "removeDlVideoByPageUrl : " + e);
                    String table = "download_entity";
                    db2.delete(table, "dl_id=?", new String[] { e });

                    String table2 = "download_file";
                    cursor =
                            db.query(table2, new String[] { "filename" },
                                    "dl_id=?", new String[] { e }, null, null, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        while (!cursor.isLast()) {
                            cursor.moveToNext();
                            File lfile = new File(DownloadService.getFilePath(cursor.getString(0)));
                            if (lfile.exists()) {
                                lfile.delete();
                            }
                        }
                    }

                    String table3 = "download_file";
                    db2.delete(table3, "dl_id=?", new String[] { e });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
                closeDB(db2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * @Description: check whether this video has finished downloading
     * @param entity
     * @return
     */
    public static boolean checkDlFilesDone(DownEntity entity) {
        // A video with no row reports -1 and therefore never counts as finished.
        return getDLVideoStatus(entity) == 4;
    }

    /**
     * 检查文件是否下载完成
     * @param fileName
     * @return
     */
    public static boolean checkDlFileDone(String fileName) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String table = "download_file";
        try {
            db = DownFileDBManager.getReadDb();
            if (null != db) {
                // A segment counts as done only when its row has size equal to length and its file
                // also exists on disk; a complete row whose file is missing gives false.
                cursor =
                        db.query(table, new String[] { "filename" },
                                "filename=? and size=length",
                                new String[] { fileName }, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    File lfile = new File(DownloadService.getFilePath(fileName));
                    // Returning inside the try still runs the finally block, so the cursor and
                    // handle are closed.
                    return lfile.exists();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
        return false;
    }

    /**
     * Checks only the disk, not the database; returns the existing File, or null when it is absent
     * or the check throws.
     */
    public static File checkDlFileDoneButNoDatabaseInfo(String fileMd5Name) {
        try {
            File localFile = new File(DownloadService.getFilePath(fileMd5Name));
            if (localFile.exists()) {
                DebugLog.d(TAG, "local file exists： " + localFile.getAbsolutePath());
                return localFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @Description 添加一条下载记录
     * @param entity
     */
    public static void addDLVideo(DownEntity entity, int status) {
        // Inserts a full row when no entity row has this page_url. Otherwise only dl_time and
        // dl_status are updated, and the other stored columns keep their earlier values. A null
        // cursor writes nothing.
        SQLiteDatabase db = null;
        SQLiteDatabase db2 = null;
        Cursor cursor = null;
        String table = "download_entity";
        try {
            db = DownFileDBManager.getReadDb();
            db2 = DownFileDBManager.getWriteDb();
            if (null != db && null != db2) {
                cursor =
                        db.query(table, new String[] { "dl_id" },
                                "page_url=?", new String[] { entity.pageUrl }, null,
                                null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        ContentValues values = new ContentValues();
                        // Milliseconds since the epoch; the list readers order by this column.
                        values.put("dl_time", System.currentTimeMillis());
                        values.put("dl_status", status);
                        db2.update(table, values, "page_url=?",
                                new String[] { entity.pageUrl });
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("dl_id", entity.downId);
                        values.put("dl_id2", entity.downId2);
                        values.put("dl_create_time", entity.createTime);
                        values.put("dl_update_time", entity.updateTime);
                        values.put("dl_file_size", entity.fileSize);
                        values.put("page_url", entity.pageUrl);
                        values.put("dl_url", entity.downUrl);
                        values.put("dl_time", System.currentTimeMillis());
                        values.put("dl_status", status);
                        values.put("dl_title", entity.downTitle);
                        values.put("dl_provider", entity.downProvider);
                        values.put("dl_storage_path", entity.downStorePath);
                        values.put("dl_segnum", entity.downSegTotalNum);
                        values.put("dl_img_url", entity.downImgUrl);
                        values.put("dl_ext_ids", entity.down_ids);
                        db2.insert(table, null, values);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
                closeDB(db2);
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    /**
     * @Description 将该视频所有分段的已下载大小重置为0
     * @param entity
     */
    public static void resetDLVideoSize(DownEntity entity) {
        // Zeroes size on every segment row of the page while keeping length, so afterwards
        // getCurDLInfo and checkDlFileDone see those segments as unfinished.
        DebugLog.d(TAG, "---resetDLVideoSize()--" + entity.pageUrl);
        String table = "download_file";
        SQLiteDatabase db = null;
        try {
            db = DownFileDBManager.getWriteDb();
            if (null != db) {
                ContentValues values = new ContentValues();

                values.put("size", 0);
                db.update(table, values, "page_url=?",
                        new String[] { entity.pageUrl });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    /**
     * @Description 设置视频下载状态，没有记录时新增一条
     * @param entity
     * @param status
     */
    public static void setDLVideoStatus(DownEntity entity, int status) {
        DebugLog.d(TAG, "---setDLVideoStatus()--" + status);
        String table = "download_entity";
        SQLiteDatabase db = null;
        try {
            // -1 means either no row exists or no read handle was available; both lead to
            // addDLVideo, which inserts with the given status.
            if (-1 == getDLVideoStatus(entity)) {
                DebugLog.e(TAG, "DownStatus.DOWN_TYPE.DL_DEFAULT: -1");
                addDLVideo(entity, status);
            } else {
                try {
                    db = DownFileDBManager.getWriteDb();
                    if (null != db) {
                        ContentValues values = new ContentValues();
                        values.put("dl_status", status);
                        // Refreshing dl_time also moves this video to the top of its status group
                        // in the list readers.
                        values.put("dl_time", System.currentTimeMillis());
                        db.update(table, values, "page_url=?",
                                new String[] { entity.pageUrl });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        closeDB(db);
                    } catch (Exception e) {e.printStackTrace();}
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 添加一个下载文件的记录
     * @param entity
     * @param file
     */
    public static void addVideoFile(DownEntity entity, DownFile file, boolean downFinish) {
        // Finds a segment row by the temporary file name and updates it, or inserts one if none
        // exists. When downFinish is true, the stored filename is the final name instead.
        SQLiteDatabase db = null;
        SQLiteDatabase db2 = null;
        Cursor cursor = null;
        String table = "download_file";
        try {
            db = DownFileDBManager.getReadDb();
            db2 = DownFileDBManager.getWriteDb();
            if (null != db && null != db2) {
                cursor = db.query(table,
                                    new String[] { "filename" },
                                    "filename=?",
                                    new String[] { file.tempFileName }, null, null, null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        ContentValues values = new ContentValues();
                        values.put("page_url", entity.pageUrl);
                        values.put("size", file.size);
                        values.put("length", file.length);
                        // After a row has been renamed to its final name, a later call with the
                        // same tempFileName finds no row and inserts a new one.
                        if (downFinish)
                            values.put("filename", file.fileName);
                        else
                            values.put("filename", file.tempFileName);
                        values.put("dl_time", System.currentTimeMillis());
                        db2.update(table, values, "filename=?",
                                new String[] { file.tempFileName });
                    } else {
                        ContentValues values = new ContentValues();
                        if (downFinish)
                            values.put("filename", file.fileName);
                        else
                            values.put("filename", file.tempFileName);
                        values.put("page_url", entity.pageUrl);
                        values.put("size", file.size);
                        values.put("length", file.length);
                        values.put("dl_time", System.currentTimeMillis());
                        values.put("dl_id", entity.downId);
                        values.put("dl_id2", entity.downId2);
                        values.put("dl_provider", entity.downProvider);
                        values.put("dl_segnum", entity.downSegTotalNum);
                        values.put("dl_ext_ids", entity.down_ids);
                        db2.insert(table, null, values);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
                closeDB(db2);
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    public static void resetDLVideoPauseStatus() {
        String table = "download_entity";
        SQLiteDatabase db = null;
        try {
            db = DownFileDBManager.getWriteDb();
            if (null != db) {
                ContentValues values = new ContentValues();
                // Every video whose status is not 4 is set to 2, whatever its current status;
                // there is no catch, so failures reach the caller.
                values.put("dl_status", 2);
                db.update(table, values, "dl_status<>?",
                        new String[] { "4" });
            }
        } finally {
            try {
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
    }

    /**
     * Returns the status of the first row with this page_url, or -1 when there is no read handle
     * or no row; query failures reach the caller.
     */
    public static int getDLVideoStatus(DownEntity entity) {
        SQLiteDatabase db = null;
        int code = -1;
        Cursor cursor = null;
        String sql = "select dl_status from download_entity where page_url=?";
        try {
            db = DownFileDBManager.getReadDb();
            if (null == db) {
                return code;
            }
            cursor = db.rawQuery(sql, new String[] { entity.pageUrl });
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                // Returning inside the try still closes the cursor and handle in the finally
                // block.
                return cursor.getInt(0);
            }
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
        return code;
    }

    public static void cleanOldDlCache() {
        String m = "-";
        // The pattern '%-%' matches names containing '-', so "not like" selects names without it,
        // which the comment below treats as old cache.
        String sql = "select filename, page_url from download_file where filename not like '%" + m + "%'";
        SQLiteDatabase db = null;
        SQLiteDatabase db2 = null;
        Cursor cursor = null;
        try {
            db = DownFileDBManager.getReadDb();
            db2 = DownFileDBManager.getWriteDb();
            if (null != db && null != db2) {
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (!cursor.isLast()) {
                        cursor.moveToNext();
                        String filename = cursor.getString(0);
                        String pageurl = cursor.getString(1);

                        // Deletes the whole video row for each matching segment; when several
                        // segments share a page, the repeated deletes simply affect zero rows.
                        db2.delete("download_entity", "page_url=?",
                                new String[] { pageurl });
                        db2.delete("download_file", "filename=?", new String[] { filename });
                        File lfile = new File(DownloadService.getFilePath(filename));
                        // The isFile check keeps this from deleting a directory that happens to
                        // share the name.
                        if (lfile.isFile() && lfile.exists()) {
                            lfile.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
                closeDB(db2);
            } catch (Exception e) {e.printStackTrace();}
        }
        // getFilePath("") is used as the download directory itself.
        File fileMkdir = new File(DownloadService.getFilePath(""));
        if (fileMkdir.exists() && fileMkdir.isDirectory()) {
            File[] listFiles = fileMkdir.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) { //文件名不含'-'的是旧缓存
                    if (file.isFile() && file.exists() && !file.getName().contains(m)) {
                        file.delete();
                    }
                }
            }
            // File.delete on a directory succeeds only when it is empty, so the directory stays if
            // any files containing '-' remain.
            fileMkdir.delete();
        }
    }

    public static boolean checkOldDlCache() {
        String m = "-";
        String sql = "select filename from download_file where filename not like '%" + m + "%'";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = DownFileDBManager.getReadDb();
            if (null != db) {
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.getCount() > 0) {
                    // Returns true as soon as the database has any such row, without scanning the
                    // disk.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
        try {
            File fileMkdir = new File(DownloadService.getFilePath(""));
            if (fileMkdir.exists() && fileMkdir.isDirectory()) {
                File[] listFiles = fileMkdir.listFiles();
                if (listFiles != null) {
                    for (File file : listFiles) { //文件名不含'-'的是旧缓存
                        if (file.isFile() && file.exists() && !file.getName().contains(m)) {
                            return true;
                        }
                    }
                }
                // Reached only when no old-style file was found; this check therefore also deletes
                // the download directory if it is empty.
                fileMkdir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
      * @Description: 清除数据库中所有的下载记录
      */
    public static void removeAllDownloadVideos() {
        SQLiteDatabase db = null;
        try {
            db = DownFileDBManager.getWriteDb();
            if (null != db) {
                String table = "download_entity";
                String table2 = "download_file";
                // A null where clause removes every row in both tables; the files on disk are not
                // touched.
                db.delete(table, null, null);
                db.delete(table2, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeDB(db);
            } catch (Exception ex) {ex.printStackTrace();}
        }
    }

    /**
     * Skips null handles, since callers pass handles that may never have been opened.
     */
    private static void closeDB(SQLiteDatabase db) {
        if (null != db) {
            db.close();
        }
    }

    private static void closeCursor(Cursor cursor) {
        if (null != cursor) {
            cursor.close();
        }
    }

    /**
     * @Description: get all dl ids
     * @return
     */
    public static List<String> getAllDlVideoIDs() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<String> result = new ArrayList<String>();
        try {
            db = DownFileDBManager.getReadDb();
            if (null != db) {
                // Reads only dl_id, in the same status and newest-first order as the list readers;
                // query failures reach the caller.
                cursor =
                        db.query("download_entity",
                                new String[] { "dl_id" },
                                null,
                                null,
                                null,
                                null,
                                "dl_status asc,dl_time desc");
                if (cursor != null && cursor.getCount() > 0) {
                    while (!cursor.isLast()) {
                        cursor.moveToNext();
                        String dl_id =
                                cursor.getString(cursor.getColumnIndex("dl_id"));
                        result.add(dl_id);
                    }
                }
            }
        } finally {
            try {
                closeCursor(cursor);
                closeDB(db);
            } catch (Exception e) {e.printStackTrace();}
        }
        return result;
    }

    /**
     * Removes only the entity row; the video's download_file rows and disk files remain. A null
     * handle throws inside the try, where it is printed.
     */
    public static void deleteDatabaseDlVideo(String downId) {
        SQLiteDatabase writeDb = null;
        try {
            String table = "download_entity";
            writeDb = DownFileDBManager.getWriteDb();
            writeDb.delete(table, "dl_id=?", new String[] { downId });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                closeDB(writeDb);
            } catch (Exception e) {e.printStackTrace();}
        }
    }
}
