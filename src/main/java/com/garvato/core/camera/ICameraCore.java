/*
 * Declares the camera core's operations. These cover a temporary VideoInfo store keyed by string,
 * maps of local videos and of edited works looked up by videoId, screenshot and multi-snapshot
 * capture with matching cancel calls, transcoding, music cutting, text legality checks, uploads,
 * video status requests and alert events. Most operations return void.
 * genearteScreenShotAndVideoInfo reports its outcome through OnGetMediaInfoListener.
 */
package com.garvato.core.camera;

import com.garvato.core.IBaseCore;
import com.garvato.core.alertmonitor.AlertEvent;
import com.garvato.core.ent.EntError;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 移动端相机模块
 * @className ICameraCore
 * 
 */
public interface ICameraCore extends IBaseCore {
	/** 更改相机状态*/
	public abstract void setCameraState(boolean isUsed); 
	/** 获取相机状态*/
	public abstract boolean getCameraState(); 
	/**
	 * 添加一个临时存储的VideoInfo
	 */
	abstract public void putTempVideoInfo(String key,VideoInfo localVideoInfo);
	
	/**
	 * 去除上次缓存下来的VideoInfo
	 * @param key
	 * @return
	 */
	abstract public VideoInfo getTempVideoInfo(String key);
	
	/**
	 * 清空上次收藏的视频信息
	 */
	abstract public void clearTempVideoInfo();
	
	/**
	 * 创建缩略图
	 * 
	 * @param videoPath
	 * @param frameTime
	 * @return
	 */
	abstract public String createVideoScreenShot(String videoPath, int frameTime);
	/** 创建视频截图sdk版*/
	public abstract String createVideoScreenShotSDK(String videoPath, int frameTime);
	
	/**
	 * Returns file details for path as an IMediaInfo, covering size, duration, bit rate, and video
	 * and audio stream properties.
	 */
	public abstract IMediaInfo getZalsaZaMediaInfo(String path);

	/**
	 * 保存视频本地信息
	 * @param info
	 */
	abstract public void saveLocalVideoInfo(VideoInfo info);

	/**
	 * 清除本地拍摄的视频集合
	 */
	abstract public void saveLocalVideoInfo();
	
	/**
	 * 获取所有本地视频的集合(缓存)
	 * @return
	 */
	abstract public Map<String, VideoInfo> getLocalVideoInfos(boolean lastData);
	/**
	 * Like the one-argument form. needZalsaZaTest selects an extra check on each entry.
	 */
	abstract public Map<String, VideoInfo> getLocalVideoInfos(boolean lastData,boolean needZalsaZaTest);
	
	/**
	 * 获取所有本地视频的集合, 按照时间排序,同时返回相片和视频分开的两个集合
	 * 
	 * @return
	 */
	abstract public Map<String, List<LocalMediaInfo>> queryLocalVideos(boolean isLastData);


	/**
	 * 通过VideoId获取本地的视频
	 * @param videoId
	 * @return
	 */
	abstract public VideoInfo getLocalVideoInfoByVideoId(String videoId);
	
	/**
	 * 刪除本地某个视频
	 * @param videoId
	 */
	abstract public boolean deleteLocalVideo(String videoId);
	
	/**
	 * 保存某个编辑好的作品
	 * @param shootWorkInfo
	 */
	abstract public void saveLocalVideoWork(VideoInfo shootWorkInfo);

	/**
	 * 清除本地作品集合
	 */
	abstract public void saveLocalVideoWorks();
	
	/**
	 * 获取所有本地作品的集合(缓存)
	 * @return
	 */
	abstract public Map<String, VideoInfo> getLocalVideoWorks();
	
	/**
	 * 通过VideoId获取本地的作品
	 * @param videoId
	 * @return
	 */
	abstract public VideoInfo getLocalVideoWorkByVideoId(String videoId);
	
	/**
	 * 刪除本地某个作品
	 * @param videoId
	 */
	abstract public boolean deleteLocalWork(String videoId);

	/**
	 * Records a timeout alert for an ent request, identified by uri and reqType, together with its
	 * EntError and a path.
	 */
	abstract public void addProtocolEntTimeoutAlertEvent(int uri, int reqType, EntError err, String path);

	/**
	 * Records an alert of the given AlertEvent error type for reqType and path.
	 */
	abstract public void addFuncAlertEvent(AlertEvent.AlertEventErrorType type, int reqType, String path);
	
	/**
	 * 必须放在队列里面做,否则全部在UI线程做会卡死
	 * @param origin
	 * @param size
	 */
	abstract public void captureMultiSnapshot(VideoInfo origin,int size);
	/**
	 * Overload that limits capture to the span from startSec to endSec, with the same size
	 * argument as the two-argument form.
	 */
	abstract public void captureMultiSnapshot(VideoInfo origin,int size,int startSec, int endSec);
	/**
	 * Takes the same origin VideoInfo that was passed to captureMultiSnapshot.
	 */
	abstract public void cancleMultiSnapshot(VideoInfo origin);
	/**
	 * Separate capture entry point, cancelled through cancelCaptureMultipleSnapshot rather than
	 * cancleMultiSnapshot.
	 */
	abstract public void captureMultipleSnapshot(VideoInfo origin,int size);
	/**
	 * Takes the same origin VideoInfo that was passed to captureMultipleSnapshot.
	 */
	abstract public void cancelCaptureMultipleSnapshot(VideoInfo origin);
	abstract public void requestAnchorCanUseCamera();

	abstract public void doPTinyVideoDeleteReq(long key);

	/** 请求转码*/
	abstract public void transcodeVideo(VideoInfo videoInfo, String destFilePath,
											   int aRate, int fRate, int startTimeSec, int endTimeSec, double bitrate, double crf);

	/**
	 * Returns nothing; success or failure arrives through onSuccess or onError of the listener
	 * that is passed in.
	 */
	abstract public void genearteScreenShotAndVideoInfo(VideoInfo videoInfo, int time,OnGetMediaInfoListener onGetMediaInfoListener);
	
	/**
	 * 请求审核文本内容是否合法
	 * @param reqMap
	 * 		key作为唯一索引被保存下来
	 */
	abstract public void reqCheckTextLegality(Map<Integer ,String > reqMap);
	
	/**
	 * 获取截屏output
	 */
	
	abstract public File getScreenDir();
	
	/**
	 * Snapshot capture for a VideoInfo built from images, taken over the span from startSec to
	 * endSec.
	 */
	abstract public void captureMultiSnapshotOfImageVideo(VideoInfo videoInfo,int size,int startSec,int endSec);


	/**
	 * Writes the part of inputFile that starts at startTime and lasts totalTime to outputFile.
	 */
	abstract public void cutMusicByTime(String inputFile, String outputFile, double startTime, double totalTime);

	/**
	 * Listener for genearteScreenShotAndVideoInfo, whose two callbacks carry no data.
	 */
	public interface  OnGetMediaInfoListener{
		public void onSuccess();
		public void onError();
	}

	/**
	 * 发送shootReq协议，去post主播贴
	 * @param cloudInfo   上传信息
	 * @return
	 */
	abstract public boolean commonUpload(DefaultUploadInfo cloudInfo);

	/**
	 * 上传视频 不能再子线程中进行调用
	 *
	 * @param info
	 * @return
	 */
	public abstract boolean uploadCameraVideo(VideoInfo info, CameraUploadShareListener listener);
	
	public abstract boolean isLoadingVideo();

	/** 添加banner到资源对象中*/
	void saveOfficialResource(OfficialResourceInfo info);
	
	/**
	 * Sends one request for every id in idList, all using the same status value.
	 */
	public abstract void requestCameraVideoStatus(List<String> idList,int status);
	
	void stopQueryTask();
	
	public abstract void setDefaultImage(int defaultImage);
	
	/**
	 * Callers receive the ordered result as the returned list.
	 */
	public abstract List<VideoInfo> sortLocalVideoInfos(List<VideoInfo> list);
	
}
