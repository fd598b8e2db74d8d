/*
 * Process-wide logger that echoes each message to logcat and, once init succeeds, appends a
 * timestamped line to a log file on external storage. Several processes can write the same file,
 * but only the process whose pid matches the PushService process rotates it. Rotation happens
 * after MAX_LOG_COUNT lines, or at init when the file is over 1.5 MB, and moves the file to a
 * backup name. Other processes reopen their writer before each line so their writes land at the
 * file's current end. setupLogDir only affects init if it is called first, because init falls back
 * to a default directory when none is set.
 */
package com.yy.pushsvc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.yy.pushsvc.CommonHelper;
import com.yy.pushsvc.PushFileHelper;
import com.yy.pushsvc.PushInfoCollector;
import com.yy.pushsvc.PushService;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PushLog {
    
    //  singleton
    private static PushLog inst = new PushLog();
    
    public static PushLog inst() {
        return inst;
    }
    
    //  log settings
    private static int MAX_LOG_COUNT = 15000;
    
    //  log tracking
    private int mPid = -1;
    private int mTid = -1;
    private String mTag = "";
    private boolean mInit = false;
    
    //  log to file
    private String logDir = null;
    /**
     * Set only by a successful init. While it is false, log writes to logcat only and logToFile
     * does nothing.
     */
    private boolean bLog = false;
    private FileWriter writer = null;
    /**
     * Counts lines written since this process last rotated the file. It is compared with
     * MAX_LOG_COUNT only in the service process.
     */
    private int logCount = 0;
    /**
     * Limits the logcat error report in log to the first failed write, so a broken file does not
     * flood logcat.
     */
    private boolean mLogFailed = false;
    private boolean mLogCreated = false;
    private File mLogFile = null;
    /**
     * Decides which process owns rotation: only the PushService process renames and recreates the
     * file.
     */
    private boolean mIsPushServiceProcess = false;
    
    public boolean isLogCreated() {
        return mLogCreated;
    }
    
    private PushLog() {
        mPid = android.os.Process.myPid();
        mTid = android.os.Process.myTid();
    }
    
    /**
     * The message always goes to logcat first, and the file write follows only after init.
     * Synchronization keeps lines from threads of one process from interleaving and stops the
     * writer being swapped mid-write; nothing locks across processes.
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized void log(final String msg) {
        //  for debug use
        Log.i("PushLog", msg);
        
        //  normal log flow
        if (bLog) {
            try {
            	// Reopening in append mode before each line also picks up the new file after the
            	// service process has rotated it.
            	if(!mIsPushServiceProcess){
            		if(mLogFile != null){
	            		// sync file contents between PushService and other process
	            		writer.close(); // 关闭再打开，否则内容不同步，因为会缓存数据
	            		writer = new FileWriter(new File(logDir + File.separator + AppInfo.instance().getLogName()), true);
            		}
            	}
            	
                // Returns at once outside the service process. Inside it, the file is rotated
                // before this line is written if the count has reached the limit.
                checkLogCount(false);

                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                // The timestamp comes from the server-aligned clock, not the device clock. A line
                // reads as date and time with milliseconds, a space, the tag, [pid:tid], a space,
                // the message and a newline.
                String msgToLog = dateformat.format(new java.util.Date(PushTimeCalculator.getCurrentTimeMillis()))
                				  + " " + mTag + "[" + android.os.Process.myPid() + ":" + android.os.Process.myTid() + "] "
                				  + msg + "\n";
                
                writer.write(msgToLog);
                writer.flush();
                
                logCount++;

            } catch (Exception e) {
                if (!mLogFailed) {
                    mLogFailed = true;
                    if (e != null && e.getMessage() != null) {
                        Log.e("PushLog", "" + e.getMessage());
                    } else {
                        Log.e("PushLog", "PushLog.log error");
                    }
                }
            }
        }
    }
    
    /**
     * Behaves like log but does not echo the message to logcat. On failure it logs the error
     * message to logcat every time, on top of the one-time report.
     */
    @SuppressLint("SimpleDateFormat")
    public synchronized void logToFile(final String msg) {
        //  normal log flow
        if (bLog) {
            try {
            	if(!mIsPushServiceProcess){
            		if(mLogFile != null){
	            		// sync file contents between PushService and other process
	            		writer.close(); // 关闭再打开，否则内容不同步，因为会缓存数据
	            		writer = new FileWriter(new File(logDir + File.separator + AppInfo.instance().getLogName()), true);
            		}
            	}
            	
                checkLogCount(false);
                
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                String msgToLog = dateformat.format(new java.util.Date(PushTimeCalculator.getCurrentTimeMillis()))
                		          + " " + mTag + "[" + android.os.Process.myPid() + ":" + android.os.Process.myTid() + "] "
                				  + msg + "\n";
                
                writer.write(msgToLog);
                writer.flush();
                
                logCount++;

            } catch (Exception e) {
                if (!mLogFailed) {
                    mLogFailed = true;
                    if (e != null && e.getMessage() != null) {
                        Log.e("PushLog", "" + e.getMessage());
                    } else {
                        Log.e("PushLog", "PushLog.log error");
                    }
                }
                Log.e("PushLog", "" + e.getMessage());
            }
        }
    }
    
    public void setupLogDir(String dir) {
        logDir = dir;
    }
    
    public String getLogPath() {
        return logDir;
    }
    
    public void setTag(String tag) {
        if (tag != null) {
            mTag = "[" + tag + "]";
        }
    }
    
    /**
     * Returns at once once a file has been opened. If external storage is not mounted, nothing
     * changes and init can be called again. Any exception leaves bLog false, so logging stays
     * logcat-only, and is reported through PushInfoCollector.
     */
    public void init(Context ctx) {
        
        if(mLogCreated) {
            //  already created
            return;
        }
        
        // The service process is recognized by comparing this pid with the pid registered for
        // PushService.
        mIsPushServiceProcess = (android.os.Process.myPid() == AppPackageUtil.getServicePID(ctx, PushService.class.getName()));
        
        if (externalStorageExist()) {
            //  fall back to the default log dir
            if (StringUtil.isNullOrEmpty(logDir)) {
                logDir = PushFileHelper.instance().getPushLogDir();
            }
            
            try {
                String logFilePath = logDir + File.separator + "pushsvc_log.txt";
                File logFile = new File(logFilePath);
                File logFileDir = logFile.getParentFile();
                if (!logFileDir.exists()) {
                    logFileDir.mkdirs();
                }
                
                //  1.5M max for log file
                if (logFile.length() > 3 * 512 * 1024) {
                    checkLogCount(true);
                }

                logFile.createNewFile();
                
                Log.i("PushLog", "log to : " + logFile.getPath()+", in push svc="+mIsPushServiceProcess);
                writer = new FileWriter(logFile, true);
                // bLog is still false at this point, so this start line reaches logcat only, not
                // the file.
                log("---- log start " + mTag +" " + CommonHelper.getVersion() + " " + "----");
                
                // File logging switches on only once the file is confirmed to exist.
                if(logFile.exists()) {
                    mLogCreated = true;
                    bLog = true;
                    mLogFile = logFile;
                }
            }
            catch (Exception e) {
                Log.e("PushLog", " " + e.getMessage());
                PushInfoCollector.instance().fileErrorHappened();
            }
        }
    }
    
    private static boolean externalStorageExist()
    {
    	boolean isExternalStorageExist = false;
    	try{
    		isExternalStorageExist = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    	}catch(Exception e){
    		PushInfoCollector.instance().fileErrorHappened();
    	}
        return isExternalStorageExist;
    }
    
    /**
     * Deletes any old backup, renames the current file to the backup name, and opens a fresh file
     * without append. logCount is reset in finally, so after a failed rotation another
     * MAX_LOG_COUNT lines pass before the next attempt.
     */
    private void checkLogCount(boolean force) {
    	
    	//  only the push service process rotates the log file
    	if(!mIsPushServiceProcess){
    		return;
    	}
        
        if(logCount >= MAX_LOG_COUNT || force) {
            //  back file and log to new file
            try {
                writer.close();
                
                String logFilePath = logDir + File.separator + AppInfo.instance().getLogName();
                String bakFilePath = logDir + File.separator + AppInfo.instance().getLogNameBak();
                File logFile = new File(logFilePath);
                File bakFile = new File(bakFilePath);
                
                //  delete old file and create new log file
                if(bakFile.exists()) {
                    bakFile.delete();
                }
                
                logFile.renameTo(bakFile);
                logFile.createNewFile();
                mLogFile = logFile;
                
                writer = new FileWriter(logFile);
            }
            catch (Exception e) {
            	PushInfoCollector.instance().fileErrorHappened();
            } finally {
                logCount = 0;
            }
            
        }
    }
}
