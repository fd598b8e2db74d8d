/*
 * Cuts a time window out of a timestamped log, zips the result and uploads it over HTTP, or zips
 * and uploads a whole log unfiltered. Callers set the source with setOriLog, the output with
 * setDstLog, the window with setLogBeginTime and setLogEndTime, and the archive location with
 * setDstZip; handleUploadLogDate can build both window bounds from one request string. The
 * inherited traversal hooks then run in order. The start hook opens a FileWriter on the output in
 * append mode, and onHandleLine copies each line whose leading timestamp lies in the window. The
 * finish hook closes the writer, compresses the output and uploads the archive.
 */
package com.yy.pushsvc;

import android.util.Log;

import com.melvirex.duowan.mobile.im.im.UploadImCommon;
import com.melvirex.duowan.mobile.im.utils.UploadMediaUtils;
import com.yy.base.DateInfo;
import com.yy.base.FileHelper;
import com.yy.base.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class UploadLog extends FileHelper {
    private static final String TAG = "UploadLog";
    
    public static ArrayList<String> mFileToRemove = new ArrayList<String>();
    
    private String mOriLogPath = null;
    private String mOriLogName = null;
    private File mOriLog = null; //原来的log文件
    
    private String mDstLogPath = null;
    private String mDstLogName = null;
    private File mDstLog = null;
    
    /**
     * Open only between a successful start hook and the finish hook; onHandleLine refuses to run
     * while it is null.
     */
    private FileWriter mFileWriter = null;
    
    private String mZipPath = null;
    private String mZipName = null;
    
    /**
     * Inclusive bounds of the copied window, compared against each line's timestamp through
     * DateInfo.compareTo; a line exactly equal to either bound is copied.
     */
    private DateInfo mBeginTime = null;
    private DateInfo mEndTime = null;
    private String[] mOriLogs = null; //原来所有的log文件;
    
    //param begin_date fmt: yyyy-mm-dd
    //param begin_time fmt: hh:mm:ss
    //param end_date
    //param end_time
    public static DateInfo[] handleUploadLogDate(String dates) {
        // Expects exactly five space-separated tokens, date time x date time, and ignores the
        // middle token; any other count, including one caused by doubled spaces, yields null. Each
        // element of the returned pair is itself null when its date lacks three '-' parts or its
        // time lacks three ':' parts, so callers must check both levels.
        DateInfo[] ret = new DateInfo[2];
        String[] tokens = dates.split(" ");
        if(tokens.length != 5) {
            ret = null;
            return ret;
        }
        
        ret[0] = timeStringToDateInfo(tokens[0], tokens[1]);
        ret[1] = timeStringToDateInfo(tokens[3], tokens[4]);
        
        return ret;
    }
    
    /**
     * Parses a yyyy-mm-dd date and an hh:mm:ss time into a DateInfo, passing each part through
     * Integer.valueOf, so '05' becomes 5. Parts past the third are ignored and fewer than three
     * give null. The parsed value is logged as Y-M-D-h-m-s.
     */
    private static DateInfo timeStringToDateInfo(String date, String time) {
        DateInfo d = new DateInfo();
        String[] dateTokens = date.split("-");
        if(dateTokens.length < 3) {
            d = null;
            return d;
        }
        
        d.mYear = Integer.valueOf(dateTokens[0]);
        d.mMonth = Integer.valueOf(dateTokens[1]);
        d.mDay = Integer.valueOf(dateTokens[2]);
        
        String[] timeTokens = time.split(":");
        if(timeTokens.length < 3) {
            d = null;
            return d;
        }
        
        d.mHour = Integer.valueOf(timeTokens[0]);
        d.mMinute = Integer.valueOf(timeTokens[1]);
        d.mSecond = Integer.valueOf(timeTokens[2]);
        String t = d.mYear + "-" + d.mMonth + "-" + d.mDay + "-"
                + d.mHour + "-" + d.mMinute + "-" + d.mSecond;
        Log.i("StateConnected", "time=" + t);
        return d;
    }
    
    /**
     * Builds an upload name by inserting _from_<begin>_to_<end> before the last dot, writing each
     * bound as year-month-day-hour-minute-second without zero padding. For example, push.log with
     * begin fields 1,2,3,4,5,6 and end fields 1,2,3,7,8,9 becomes
     * push_from_1-2-3-4-5-6_to_1-2-3-7-8-9.log. A name without a dot gets the suffix at its end,
     * and a.b.log keeps a.b as its base.
     */
    public static String uploadFileName(String oriFileName, DateInfo begin, DateInfo end) {
        String fileName;
        int last = oriFileName.lastIndexOf(".");
        if(last == -1) {
            fileName = oriFileName + "_from_" + begin.mYear + "-" + begin.mMonth + "-" + begin.mDay + "-" + begin.mHour + "-"
                    + begin.mMinute + "-" + begin.mSecond + "_to_" + end.mYear + "-" + end.mMonth + "-" + end.mDay + "-"
                    + end.mHour + "-" + end.mMinute + "-" + end.mSecond;
        } else {
            fileName = oriFileName.substring(0, last) + "_from_" + begin.mYear + "-" + begin.mMonth + "-" + begin.mDay + "-" + begin.mHour + "-"
                    + begin.mMinute + "-" + begin.mSecond + "_to_" + end.mYear + "-" + end.mMonth + "-" + end.mDay + "-"
                    + end.mHour + "-" + end.mMinute + "-" + end.mSecond + oriFileName.substring(last, oriFileName.length());
        }
        
        return fileName;
    }
    
    /**
     * Copies one line into the output when its timestamp falls inside the window. Lines without a
     * parseable leading date and time, and lines before the begin bound, are skipped with
     * CONTINUE. The first line after the end bound returns BREAK, which relies on the source being
     * written in ascending time order.
     */
    @Override
    public FileHelper.HandleAction onHandleLine(String line) {
        FileHelper.HandleAction ret = FileHelper.HandleAction.CONTINUE;
        
        // Returns RETURN rather than BREAK when setup is incomplete or the writer is already
        // closed, for instance when this runs after the finish hook.
        if(mDstLog == null || mOriLog == null || line == null ||  mFileWriter == null) {
            Log.e(TAG, "onHandleLine invalid");
            ret = FileHelper.HandleAction.RETURN;
            return ret;
        }
        
        DateInfo logTime = getTimeFromLine(line);
        if(logTime == null) {
            ret = FileHelper.HandleAction.CONTINUE;
            return ret; //skip this line
        }
        
        if(logTime.compareTo(mBeginTime) < 0 || logTime.compareTo(mEndTime) > 0) {
            if(logTime.compareTo(mEndTime) > 0) {
                ret = FileHelper.HandleAction.BREAK; //break_traverse
            } else {
                ret = FileHelper.HandleAction.CONTINUE;
            }
            return ret;
        }
        
        try {
            // Flushing after every line keeps what was already copied on disk even if a later
            // write fails; a write failure ends the copy with BREAK.
            mFileWriter.write(line + "\n");
            mFileWriter.flush();
        } catch (IOException e) {
            Log.e(TAG, "error while FileWriter.write");
            e.printStackTrace();
            ret = FileHelper.HandleAction.BREAK; //break_traverse
        }
        
        return ret;
    }
    
    /**
     * Zips the entire original log without time filtering and uploads the archive. Returns false
     * when no source was set or the archive is absent after compression, and true once
     * uploadByHttp has been called, without looking at what that call returns.
     */
    public boolean uploadLogDirectly() {
        boolean ret = false;
        if(mOriLogPath == null || mOriLogName == null) {
            return ret;
        }
        
        FileUtils.compression(mOriLogPath, mOriLogName, mZipPath, mZipName);
        
        // The archive's existence is the only check that compression succeeded.
        if(!FileUtils.isFileExist(mZipPath + File.separator + mZipName)) {
            Log.e(TAG, mZipPath + File.separator + mZipName + " not exist");
        } else {
            UploadMediaUtils.uploadByHttp(mZipPath + File.separator + mZipName, UploadImCommon.MediaType.SCREEN_SHOT, false);
            ret = true;
        }
        
        return ret;
    }
    
    /**
     * Records the source and hands it to the parent as the file to traverse. When the lookup fails
     * the parent's file is set to null, so an earlier source is not reused. Returns whether the
     * file was found.
     */
    public boolean setOriLog(String path, String name) {
        mOriLogPath = path;
        mOriLogName = name;
        mOriLog = FileUtils.getFile(path, name);
        if(mOriLog == null) {
            Log.e(TAG, "mOriLog getFile " + path + File.separator + name + " fali");
            super.setFile(null);
        } else {
            super.setFile(mOriLog);
        }
        return (mOriLog != null);
    }
    
    /**
     * Creates the output file through FileUtils.alwaysCreateFile; the result must be non-null for
     * both traversal hooks to go ahead.
     */
    public boolean setDstLog(String path, String name) {
        mDstLogPath = path;
        mDstLogName = name;
        mDstLog = FileUtils.alwaysCreateFile(path, name);
        if(mDstLog == null) {
            Log.e(TAG, "mDstLog alwaysCreateFile " + path + File.separator + name + " fali");
        }
        return (mDstLog != null);
    }
    
    public void setLogBeginTime(DateInfo time) {
        mBeginTime = time;
    }
    
    public void setLogEndTime(DateInfo time) {
        mEndTime = time;
    }
    
    /**
     * Must be set before either upload path, since both build the archive path from these two
     * strings.
     */
    public void setDstZip(String path, String name) {
        mZipPath = path;
        mZipName = name;
    }
    
    /**
     * Reads the timestamp from the first two space-separated tokens of a log line. For example,
     * "2-3-4 5:6:7 text" gives year 2, month 3, day 4, hour 5, minute 6 and second 7. Fewer than
     * two tokens, or too few '-' or ':' parts, yields null, so the line is skipped. It parses like
     * timeStringToDateInfo but does not log.
     */
    private DateInfo getTimeFromLine(String line) {
        //从line里得到时间信息
        String[] logTimeTokens = line.split(" ");
        
        if(logTimeTokens.length < 2) {
            return null;
        }
        
        String date = logTimeTokens[0];
        String time = logTimeTokens[1];
        
        DateInfo d = new DateInfo();
        
        String[] datePart = date.split("-");
        if(datePart.length < 3) {
            d = null;
            return d;
        }
        
        d.mYear = Integer.valueOf(datePart[0]);
        d.mMonth = Integer.valueOf(datePart[1]);
        d.mDay = Integer.valueOf(datePart[2]);
        
        String[] timePart = time.split(":");
        if(timePart.length < 3) {
            d = null;
            return d;
        }
        
        d.mHour = Integer.valueOf(timePart[0]);
        d.mMinute = Integer.valueOf(timePart[1]);
        d.mSecond = Integer.valueOf(timePart[2]);
        
        return d;
    }
    
    /**
     * Ends the traversal by closing and clearing the writer, so later onHandleLine calls return
     * RETURN. It then compresses the filtered output and uploads the archive, and compression is
     * still attempted when close fails.
     */
    @Override
    public void onTraverseFileByLineFinish() {
        Log.i(TAG, "UploadLogonTraverseFileByLineFinish");
        
        try {
            if(mFileWriter != null) {
                mFileWriter.close();
                mFileWriter = null;
            }
        } catch (IOException e) {
            Log.i(TAG, "UploadLogFileWriter.close error");
            e.printStackTrace();
        }
        
        FileUtils.compression(mDstLogPath, mDstLogName, mZipPath, mZipName);
        if(!FileUtils.isFileExist(mZipPath + File.separator + mZipName)) {
            Log.e(TAG, mZipPath + File.separator + mZipName + " not exist");
        } else {
            UploadMediaUtils.uploadByHttp(mZipPath + File.separator + mZipName, UploadImCommon.MediaType.SCREEN_SHOT, false);
        }
    }
    
    /**
     * Logs and returns null rather than any HandleAction value.
     */
    @Override
    public FileHelper.HandleAction onError() {
        Log.e(TAG, "onError!!!");
        return null;
    }

    /**
     * Opens the writer in append mode, so copied lines are added after whatever the output file
     * already holds. Returns NOTHING to go on, or RETURN when either file is unset or the writer
     * cannot be opened.
     */
    @Override
    public FileHelper.HandleAction OnTraverseFileByLineStart() {
        Log.i(TAG, "UploadLogOnTraverseFileByLineStart");
        
        FileHelper.HandleAction ret = FileHelper.HandleAction.NOTHING;
        if(mDstLog == null || mOriLog == null) {
            Log.e(TAG, "onHandleLine invalid");
            ret = FileHelper.HandleAction.RETURN;
            return ret;
        }
        
        try {
            mFileWriter = new FileWriter(mDstLog, true);
        } catch (IOException e) {
            Log.e(TAG, "UploadLog new FileWriter error");
            e.printStackTrace();
            ret = FileHelper.HandleAction.RETURN;
        }
        
        return ret;
    }
}
