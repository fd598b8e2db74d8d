/*
 * Holds what a put or copy request reports: the configured directory string, the key and the File
 * actually written.
 */
package com.yy.mobile.file.data;

import java.io.File;

/**
 * 文件保存结果
 */
public class FilePutResult {
	/**
	 * The directory exactly as given in the config, not resolved against external storage, so it
	 * can differ from mSavedPath's parent.
	 */
	protected String mDataDir;
	protected String mDataKey;
	protected File mSavedPath;

	public String getDataDir() {
		return mDataDir;
	}

	public void setDataDir(String dataDir) {
		this.mDataDir = dataDir;
	}

	public String getDataKey() {
		return mDataKey;
	}

	public void setDataKey(String dataKey) {
		this.mDataKey = dataKey;
	}

	public File getSavedPath() {
		return mSavedPath;
	}

	public void setSavedPath(File savedPath) {
		this.mSavedPath = savedPath;
	}

	@Override
    public String toString() {
		return "FilePutResult{" + "mDataDir='" + mDataDir + '\'' + ", mDataKey='" + mDataKey + '\'' + ", mSavedPath="
				+ mSavedPath + '}';
	}
}
