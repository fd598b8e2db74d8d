/*
 * Picks a cache file for a url from its file type. If that file exists, completion is reported at
 * once; otherwise the download goes to the FileDownloader singleton. The file name comes from the
 * url through fileNameGenerator, and the directory and extension come from the type.
 */
package com.duowan.lolbox.downloader;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.calbero.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;

/**
 * 动态专用的下载管理，按文件类型确定本地缓存路径后交给FileDownloader下载
 */
public class MomentFileDownloadManager {

	public static MomentFileDownloadManager instance; 
	private Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
	private MomentFileDownloadManager() {
		// DO NOTHING
	}

	
	public static MomentFileDownloadManager getInstance() {
		if (instance == null) {
			instance = new MomentFileDownloadManager();
		}
		return instance;
	}
	
	/**
	 * 下载统一处理入口
	 * @param downloadType
	 * @param url
	 * @param listener
	 */
	public void downloadFile(VideoAudioUploader.EFileType downloadType,final String url, final FileDownloadingListener listener) {
		long currTime = System.currentTimeMillis();
		
		final String localPath = getLocalPath(downloadType, url);
		// A null path, from a null url or a missing cache directory, ends the call with no
		// download and no callback.
		if (localPath != null) {
			File file = new File(localPath);
			// The callback is posted, so it arrives on the handler's thread after downloadFile has
			// returned.
			if (file.exists() && listener != null) {
				LolBoxApplication.getHandler().post(new Runnable() {
					
					@Override
					public void run() {
						//文件已经存在，不再进行网络下载，直接返回
						listener.onLoadingComplete(url, localPath);
					}
				});
				DWLogPrint.debug("downloadFile: " + (System.currentTimeMillis() - currTime));
				
			} else {
				FileDownloader.getInstance().downloadFile(url, localPath, listener);
				DWLogPrint.debug("downloadFile: " + (System.currentTimeMillis() - currTime));
			}
		}
		DWLogPrint.debug("downloadFile: " + (System.currentTimeMillis() - currTime));

	}
	
	
	/**
	 * 取消下载
	 * @param url
	 */
	public void cancelDownload(String url) {
		FileDownloader.getInstance().cancel(url);
	}
	
	
	public String getLocalPath(VideoAudioUploader.EFileType downloadType, String url) {
		String retV = null;
		if (url != null) {
			long currTime = System.currentTimeMillis();
			String fileName = fileNameGenerator.generate(url);
			File path = LolboxFileCacheUtil.getInstance().getCommonTempDataCache();//默认缓存地址
			String ext = null;
			// Audio uses the audio cache with .aud and micro video the video cache with .mp4; any
			// other type keeps the common temp data directory.
			if (downloadType == VideoAudioUploader.EFileType.ETypeAudio) {//语音
				 path = LolboxFileCacheUtil.getInstance().getCommonTempAudioCache();
				 ext = ".aud";
			} else if (downloadType == VideoAudioUploader.EFileType.ETypeMicroVideo) {//微视频
				path = LolboxFileCacheUtil.getInstance().getCommonTempVideoCache();
				ext = ".mp4";
			}
			
			if (path != null) {
				retV = path.getAbsolutePath() + "/" + fileName + ext;
			}

			DWLogPrint.debug("getLocalPath: " + (System.currentTimeMillis() - currTime));
		}
		
		return retV;
		
	
	}

}
