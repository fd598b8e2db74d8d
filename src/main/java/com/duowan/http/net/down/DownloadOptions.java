/*
 * Holds the settings and collaborators for one download: where it is stored and tracked, which
 * task it belongs to, and whom to notify and how often. Objects are made only through
 * Builder.build(), because the constructor is private. Once built, the outer setters can still
 * change most fields, so an options object is not fixed after construction.
 */
package com.duowan.http.net.down;

import com.duowan.http.manager.FileDownDBService;

import java.io.File;

public class DownloadOptions {

	/**
	 * The service used to read and write download records; it is null unless it was set on the
	 * builder or through the setter.
	 */
	private FileDownDBService fileDownDBService;
	/**
	 * Number of parallel download threads; no check is made, so zero or negative values pass
	 * through unchanged.
	 */
	private  int threadNum;
	private  File saveLocalCacheDir;
	
	/**
	 * The download task these options belong to.
	 */
	private IDownload mDownload;
	/**
	 * The URL and key have no builder setters, so after build they are null until the outer
	 * setters assign them.
	 */
	private String mDownloadUrl;
	private String mDownloadKey;
	
	/**
	 * Both timestamps are plain longs defaulting to 0; no conversion or validation is done here.
	 */
	private long notifyUIupdateTimeStamp;
	private long notifyDBupdateTimeStamp;
	
	private DownloadStatesListener mDownloadStatesListener;
	
	private DownloadProgressListener mDownloadProgressListener;
	/**
	 * Taken from the builder but with no getter or setter on this class, so it keeps its
	 * build-time value.
	 */
	private boolean cacheOnDisc;
	
	
	public int getThreadNum() {
		return threadNum;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}


	public File getSaveLocalCacheDir() {
		return saveLocalCacheDir;
	}

	
	public void setSaveLocalCacheDir(File saveLocalCacheDir) {
		this.saveLocalCacheDir = saveLocalCacheDir;
	}

	public FileDownDBService getFileDownDBService() {
		return fileDownDBService;
	}

	public void setFileDownDBService(FileDownDBService fileDownDBService) {
		this.fileDownDBService = fileDownDBService;
	}
	
	
	


	public String getmDownloadUrl() {
		return mDownloadUrl;
	}

	public void setmDownloadUrl(String mDownloadUrl) {
		this.mDownloadUrl = mDownloadUrl;
	}

	public String getmDownloadKey() {
		return mDownloadKey;
	}

	public void setmDownloadKey(String mDownloadKey) {
		this.mDownloadKey = mDownloadKey;
	}

	public IDownload getmDownload() {
		return mDownload;
	}

	public void setmDownload(IDownload mDownload) {
		this.mDownload = mDownload;
	}

	
	public long getNotifyUIupdateTimeStamp() {
		return notifyUIupdateTimeStamp;
	}

	public void setNotifyUIupdateTimeStamp(long notifyUIupdateTimeStamp) {
		this.notifyUIupdateTimeStamp = notifyUIupdateTimeStamp;
	}

	public long getNotifyDBupdateTimeStamp() {
		return notifyDBupdateTimeStamp;
	}

	public void setNotifyDBupdateTimeStamp(long notifyDBupdateTimeStamp) {
		this.notifyDBupdateTimeStamp = notifyDBupdateTimeStamp;
	}

	public DownloadStatesListener getmDownloadStatesListener() {
		return mDownloadStatesListener;
	}

	public void setmDownloadStatesListener(
			DownloadStatesListener mDownloadStatesListener) {
		this.mDownloadStatesListener = mDownloadStatesListener;
	}

	public DownloadProgressListener getmDownloadProgressListener() {
		return mDownloadProgressListener;
	}

	public void setmDownloadProgressListener(
			DownloadProgressListener mDownloadProgressListener) {
		this.mDownloadProgressListener = mDownloadProgressListener;
	}

	
	/**
	 * Copies the builder's field values at this moment, so later builder calls don't change this
	 * object. The listener and service objects themselves are shared by reference, not duplicated.
	 */
	private  DownloadOptions(Builder builder) {
		 this.fileDownDBService = builder.fileDownDBService;
		 this.mDownload = builder.mDownload;
		 this.cacheOnDisc = builder.cacheOnDisc;
		 this.notifyUIupdateTimeStamp = builder.notifyUIupdateTimeStamp;
		 this.notifyDBupdateTimeStamp = builder.notifyDBupdateTimeStamp;
		 this.mDownloadStatesListener = builder.mDownloadStatesListener;
		 this.mDownloadProgressListener = builder.mDownloadProgressListener;
	}



	/**
	 * Collects values before construction; each build() call makes a new DownloadOptions, so one
	 * builder can produce several.
	 */
	public static   class Builder {
		
		private FileDownDBService fileDownDBService;
		private  int threadNum;
		private  File saveLocalCacheDir;
		private IDownload mDownload;
		private long notifyUIupdateTimeStamp;
		private long notifyDBupdateTimeStamp;
		private DownloadStatesListener mDownloadStatesListener;
		private DownloadProgressListener mDownloadProgressListener;
		private boolean cacheOnDisc;
		
		public long getNotifyUIupdateTimeStamp() {
			return notifyUIupdateTimeStamp;
		}

		
		/**
		 * Returns the builder itself, so these setters can be chained before build().
		 */
		public Builder setNotifyUIupdateTimeStamp(long notifyUIupdateTimeStamp) {
			this.notifyUIupdateTimeStamp = notifyUIupdateTimeStamp;
			return this;
		}

		public long getNotifyDBupdateTimeStamp() {
			return notifyDBupdateTimeStamp;
		}

		public Builder setNotifyDBupdateTimeStamp(long notifyDBupdateTimeStamp) {
			this.notifyDBupdateTimeStamp = notifyDBupdateTimeStamp;
			return this;
		}

		public DownloadStatesListener getDownloadStatesListener() {
			return mDownloadStatesListener;
		}

		public Builder setDownloadStatesListener(
				DownloadStatesListener downloadStatesListener) {
			this.mDownloadStatesListener = downloadStatesListener;
			return this;
		}

		public DownloadProgressListener getDownloadProgressListener() {
			return mDownloadProgressListener;
		}

		public Builder setDownloadProgressListener(
				DownloadProgressListener downloadProgressListener) {
			this.mDownloadProgressListener = downloadProgressListener;
			return this;
		}


		public FileDownDBService getFileDownDBService() {
			return fileDownDBService;
		}

		/**
		 * Returns void, unlike the other builder setters, so it can't sit inside a chained call
		 * and must be its own statement.
		 */
		public void setFileDownDBService(FileDownDBService fileDownDBService) {
			this.fileDownDBService = fileDownDBService;
		}

		public int getThreadNum() {
			return threadNum;
		}

		/**
		 * Not validated here; whatever is stored is passed on unchanged.
		 */
		public Builder setThreadNum(int threadNum) {
			this.threadNum = threadNum;
			return this;
		}

		public File getSaveLocalCacheDir() {
			return saveLocalCacheDir;
		}

		
		public Builder setSaveLocalCacheDir(File saveLocalCacheDir) {
			this.saveLocalCacheDir = saveLocalCacheDir;
			return this;
		}
		

		public boolean isCacheOnDisc() {
			return cacheOnDisc;
		}

		/**
		 * Defaults to false when never called.
		 */
		public Builder setCacheOnDisc(boolean cacheOnDisc) {
			this.cacheOnDisc = cacheOnDisc;
			return this;
		}

		/**
		 * Builds from the builder's current state; any value that was never set stays at its
		 * default of null, 0 or false.
		 */
		public DownloadOptions build() {
			return new DownloadOptions(this);
		}

		
		
		
	}
	
	
 	
}
