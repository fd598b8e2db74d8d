/*
 * Builds the push service's directory tree on external storage and appends timestamped records to
 * a crash-info file. init derives every path from the external storage root, the push
 * identification and the package name. It then creates the directories and files in a fixed order,
 * and sets mInit only when every step succeeds. The three crash-info writers check mInit and do
 * nothing otherwise, so init must first run with a non-null Context. Each failed step is reported
 * through PushInfoCollector.fileErrorHappened.
 */
package com.yy.pushsvc;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class PushFileHelper {
    /**
     * Created on the first instance() call and held in this static field for the life of the
     * process.
     */
    private static PushFileHelper mInstance = null;
    
    private Context mContext = null;
    private String mPkgName = null;
    /**
     * Root of all other paths; it and every derived path stay null until init runs with a non-null
     * Context, so the getters below return null before that.
     */
    private String PUSH_DIR = null;
    private String PUSH_DIR_CRASH_INFO = null;
    private String PUSH_DIR_LOG = null;
    private String PUSH_FILE_CRASH_INFO = null;
    private String PUSH_DIR_CONFIG = null;
    private String PUSH_FILE_LOG_CONFIG_PATH = null;
    
    /**
     * Set only when every directory and file below the root exists after init.
     */
    private boolean mAllFilesAndDirsOkey = false;
    /**
     * Set only after a fully successful init; while it is false a later init call repeats the
     * whole sequence, and the crash-info writers skip their work.
     */
    private boolean mInit = false;
    
    private PushFileHelper()
    {
    }
    
    public void init(Context ctx)
    {
        // Calls after a successful init, and calls with a null Context, change nothing.
        if( (ctx != null) && mInit == false)
        {
            mContext = ctx;
            mPkgName = mContext.getPackageName();
            
            PUSH_DIR = Environment.getExternalStorageDirectory() + File.separator + CommonHelper.getPushIdentification() + File.separator + mPkgName;
            PUSH_DIR_CRASH_INFO = PUSH_DIR + "/data/RunningStatus";
            PUSH_DIR_LOG = PUSH_DIR + "/log";
            PUSH_DIR_CONFIG = PUSH_DIR + "/config";
            
            PUSH_FILE_CRASH_INFO = PUSH_DIR_CRASH_INFO + "/info.txt";
            PUSH_FILE_LOG_CONFIG_PATH = PUSH_DIR_CONFIG + "/LogPath.txt";
            
            // When storage is not mounted nothing is created, so mAllFilesAndDirsOkey stays false
            // and mInit ends false.
            if(externalStorageExist() == false)
                PushInfoCollector.instance().fileErrorHappened();
            else
            {
                // Each step runs only if the previous one succeeded, and the first failure stops
                // the chain; mkdir and createFile already report their own failures, so one
                // failure can reach fileErrorHappened twice.
                if(mkdir(PUSH_DIR))
                {
                    if(mkdir(PUSH_DIR_CRASH_INFO))
                    {
                        if(mkdir(PUSH_DIR_LOG))
                        {
                            if(mkdir(PUSH_DIR_CONFIG))
                            {
                                if(createFile(PUSH_FILE_CRASH_INFO))
                                {
                                    if(createFile(PUSH_FILE_LOG_CONFIG_PATH))
                                    {
                                        mAllFilesAndDirsOkey = true;
                                    }
                                    else 
                                        PushInfoCollector.instance().fileErrorHappened();
                                }
                                else 
                                    PushInfoCollector.instance().fileErrorHappened();
                            }
                            else 
                                PushInfoCollector.instance().fileErrorHappened();
                        }
                        else 
                            PushInfoCollector.instance().fileErrorHappened();
                    }
                    else 
                        PushInfoCollector.instance().fileErrorHappened();
                }
                else 
                    PushInfoCollector.instance().fileErrorHappened();
            }
               
            // Requires both a complete directory tree and a package name before the helper counts
            // as initialised.
            if(mAllFilesAndDirsOkey == true && mPkgName != null)
                mInit = true;
            else 
                mInit = false;
        }
    }
    
    public static PushFileHelper instance()
    {
        if(mInstance == null)
            mInstance = new PushFileHelper();
        
        return mInstance;
    }
    
    /**
     * True only when the storage state equals MEDIA_MOUNTED, ignoring case; any other state, such
     * as a read-only mount, or an exception while reading the state gives false.
     */
    private boolean externalStorageExist()
    {
        boolean result = false;
        
        try
        {
            result = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED);
        }
        catch(Exception e)
        {
            PushInfoCollector.instance().fileErrorHappened();
        }
        
        return result;
    }
    
    /**
     * mkdirs also creates missing parents; success is judged by whether the path exists
     * afterwards, not by mkdirs' return value, and a path that already exists is accepted as is.
     */
    private boolean mkdir(String strPath)
    {
        File pushLogDir = new File(strPath);
        if (!pushLogDir.exists()){
            pushLogDir.mkdirs();
            if (!pushLogDir.exists()){
                PushInfoCollector.instance().fileErrorHappened();
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * An existing file is left untouched, so earlier crash-info records survive later inits;
     * success is judged by whether the file exists after createNewFile.
     */
    private boolean createFile(String strFile)
    {
        boolean result = true;
        
        File logTmpFile = new File(strFile);
        if (!logTmpFile.exists()){
            try {
                logTmpFile.createNewFile();
                if (!logTmpFile.exists()){
                    PushInfoCollector.instance().fileErrorHappened();
                    result = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                PushInfoCollector.instance().fileErrorHappened();
                result = false;
            }
        }
        
        return result;
    }
    
    /**
     * Appends "start-" plus the current epoch time in whole seconds and a newline; for example,
     * 1700000000123 ms is written as "start-1700000000".
     */
    public void setPushStartTimeToCrashInfo()
    {
        if(mInit == true)
        {
            try{
                FileWriter fw = new FileWriter(PUSH_FILE_CRASH_INFO, true);
                String strTime = String.valueOf(System.currentTimeMillis() / 1000);
                String str = "start-" + strTime + "\n";
                fw.write(str);
                fw.flush();
                fw.close();
            }catch (IOException e) {
                e.printStackTrace();
                PushInfoCollector.instance().fileErrorHappened();
            }
        }
    }
    
    /**
     * Appends an "end-<seconds>" line, so the file holds start, end and err lines in the order
     * they were written.
     */
    public void setNormalExitTimeToCrashInfo()
    {
        if(mInit == true)
        {
            try{
                FileWriter fw = new FileWriter(PUSH_FILE_CRASH_INFO, true);
                String strTime = String.valueOf(System.currentTimeMillis() / 1000);
                String str = "end-" + strTime + "\n";
                fw.write(str);
                fw.flush();
                fw.close();
            }catch (IOException e) {
                e.printStackTrace();
                PushInfoCollector.instance().fileErrorHappened();
            }
        }
    }
    
    /**
     * info is appended verbatim after the time, as in "err-1700000000-<info>"; a null info is
     * written as "null" by string concatenation, and a newline inside info splits the record
     * across lines.
     */
    public void setCrashTimeToCrashInfo(String info)
    {
        if(mInit == true)
        {
            try{
                FileWriter fw = new FileWriter(PUSH_FILE_CRASH_INFO, true);
                String strTime = String.valueOf(System.currentTimeMillis() / 1000);
                String str = "err-" + strTime + "-" + info + "\n";
                fw.write(str);
                fw.flush();
                fw.close();
            }catch (IOException e) {
                e.printStackTrace();
                PushInfoCollector.instance().fileErrorHappened();
            }
        }
    }
    
    public String getPushLogDir()
    {
        return PUSH_DIR_LOG;
    }

    public String getCrashInfoFilePath()
    {
        return PUSH_FILE_CRASH_INFO;
    }
    
    public String getPushLogConfigFilePath()
    {
        return PUSH_FILE_LOG_CONFIG_PATH;
    }
}
