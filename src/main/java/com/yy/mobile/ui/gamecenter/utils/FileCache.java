/*
 * Manages a cache directory chosen at construction, either under the app cache dir or under the
 * external storage root, and creates it if it is absent.
 */
package com.yy.mobile.ui.gamecenter.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class FileCache {
	public static final String IMAGE_PATH = "YYGameCenter/image";
	public static final String APK_PATH = "YYGameCenter/apk";
	private File mCacheDir;
	
	public FileCache(Context context, boolean internalMemory, String tempDir) {
		// Find the dir to save cached files
		if(internalMemory) {
			String cacheDir = context.getCacheDir().getPath();
			mCacheDir = new File(cacheDir, tempDir);
		}else{
			mCacheDir = new File(Environment.getExternalStorageDirectory(), tempDir);
		}
		if(!mCacheDir.exists()) {
			mCacheDir.mkdirs();
		}
	}
	
	/**
	 * Returns every regular file below the directory, at any depth, flattened into one array.
	 */
	public File[] listFiles(){
		ArrayList<File> listFiles = new ArrayList<File>();
		innerListFiles(mCacheDir, listFiles);
		return listFiles.toArray(new File[listFiles.size()]);
	}
	
	public void clear() {
		// Deletes only direct children; File.delete fails on a non-empty subdirectory, so such
		// folders stay.
		File[] files = mCacheDir.listFiles();
		if(files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
	
	private void innerListFiles(File dirFile, ArrayList<File> listFiles){
		// listFiles gives null for a non-directory or an I/O error, and that is treated as no
		// entries.
		File[] files = dirFile.listFiles();
		if(files != null){
			for(File f : files){
				if(f.isDirectory()){
					innerListFiles(f, listFiles);
				}else{
					listFiles.add(f);
				}
			}
		}
	}
}
