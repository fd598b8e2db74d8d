/*
 * Builds a path under the external storage directory, checks that the file exists through
 * YYFileUtils, and reads the whole file as UTF-8 text. A missing file and any failure while
 * reading both yield an empty string, so callers never see an exception.
 */
package com.bratevik.misc;

import android.os.Environment;
import android.util.Log;

import com.duowan.mobile.utils.YYFileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

/**
 * Reads an optional text config from the external storage directory under /lorlator/config.txt.
 */
public class ConfigLoader {
	private static final String CONFIG_FILE_DIR = "/lorlator/";
	private static final String CONFIG_FILE_NAME = "config.txt";
	
    public static String readConfig() {
    	String ret = "";
    	String sdcard = Environment.getExternalStorageDirectory().getPath();
    	// CONFIG_FILE_DIR carries both slashes, so plain concatenation gives "<storage
    	// path>/lorlator/config.txt".
    	String confPath = sdcard + CONFIG_FILE_DIR + CONFIG_FILE_NAME;
    	if (isFileExist(confPath)) {
    		try {
				ret = readSDFile(confPath);
			} catch (Throwable e) {
				Log.e("LORLATOR", "loadConfig.readSDFile exception, " + e);
			}
    	} else {
    		Log.i("LORLATOR", "loadConfig.readSDFile file not exist");
    	}
        return ret; 
    }
    
    public static Boolean isFileExist(String fileName) {
    	return YYFileUtils.isFileExisted(fileName);
    }
    
    public static String readSDFile(String fileName) throws IOException { 
        File file = new File(fileName); 
        FileInputStream fis = new FileInputStream(file); 
        // The buffer is sized from available(), and a single read call fills it.
        int length = fis.available(); 
        byte[] buffer = new byte[length]; 
        fis.read(buffer); 
        String res = EncodingUtils.getString(buffer, "UTF-8"); 
        fis.close();    
        return res; 
    } 

}
