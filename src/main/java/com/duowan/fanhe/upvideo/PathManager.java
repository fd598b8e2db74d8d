/*
 * Builds the upload-video cache directory on external storage, creating it if absent, and returns
 * its path ending in a slash so callers can append a file name.
 */
package com.duowan.fanhe.upvideo;

import android.os.Environment;

import java.io.File;

public class PathManager{
	
	public static String getUpVideoRoot(){
		String outpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/lolBoxCache/upvideo/";
		File file = new File(outpath);
		if(!file.exists()){
			file.mkdirs();
		}
		return outpath;
	}
}
