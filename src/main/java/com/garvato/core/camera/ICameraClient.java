package com.garvato.core.camera;

import com.garvato.core.ICoreClient;

import java.util.List;
import java.util.Map;

/**
 * 相机模块客户端
 * 
 */
public interface ICameraClient extends ICoreClient {

	/**
	 * Result of exporting a video with a filter applied.
	 */
	public void onExportFilterVideo(SDKEventResult result);

	/**
	 * 转码图片 为视频
	 * 
	 * @param result
	 */
	public void onConvertPicToVideo(SDKEventResult result);

	/**
	 * 转码音乐
	 * 
	 * @param result
	 */
	public void onTranscodeMusic(SDKEventResult result);

	/**
	 * 转码视频
	 * 
	 * @param result
	 */
	public void onTranscodeVideo(SDKEventResult result);

	/**
	 * 文本合法性返回
	 * 
	 * @param resultMap
	 * @param originMap
	 */
	public void onCheckTextLegality(Map<Integer, Boolean> resultMap, Map<Integer, String> originMap);

	/**
	 * 获取当前是否能拍视频
	 * 
	 * @param err
	 * @param uid
	 */
	public void onGetAnchorCanUseCamera(int err, String uid);

	/**
	 * 进度回调
	 * 
	 * @param videoId
	 * @param percent
	 * @param total
	 */
	public void onUpdateProgress(String videoId, long percent, long total);

	/**
	 * Progress for this videoId was cancelled.
	 */
	public void onCancalProgress(String videoId);

	/**
	 * 拍视频发主播贴
	 * 
	 * @param topSid
	 * @param subSid
	 * @param result
	 */
	public void onPostCameraVideoResult(long topSid, long subSid, boolean result);

	/**
	 * 本地视频信息列表查询返回结果
	 * 
	 * @param done
	 *            是否查询完
	 */
	public void onQueryLocalVideos(boolean done);

	/**
	 * 拼接视频回调
	 * 
	 * @param result
	 */
	public void onConcatVideo(SDKEventResult result);

	/**
	 * 单线程截屏,先扫描出原来的列表，然后对每个列表开始截屏 同时控制内存溢出
	 * 
	 * @param result
	 *            截屏结果
	 * @param time
	 *            截取的时间
	 * @param size
	 *            总大小
	 * @param outPath
	 *            需要存储的地方
	 */
	public void onCaputureMultiSnapshot(SDKEventResult result, long time, int size, String outPath);

	/**
	 * Asks listeners to refresh the hot topic data.
	 */
	public void updateHotTopic();

	/**
	 * 获取YCloud截屏生成视频,同时拷贝原始视频到某个地方 同时向服务器发送添加标签
	 * 
	 * @param info
	 */
	public void onCaptureSnapshotSuccess(VideoInfo info);
	
	/**
	 * 截屏出现了问题
	 * @param info
	 */
	public void onCaptureSnapshotUpdate(VideoInfo info);

	/**
	 * 老的截屏
	 * 
	 * @param info
	 * @param time
	 */
	void onVideoScreenShot(String info, String time);

	/**
	 * Asks listeners to dismiss any popup dialog they show.
	 */
	public void destoryPopupDialog();

	/**
	 * 是否开启插入拍摄视频前视频广告开关
	 */
	public void videoReleaseStatus(boolean status);

	/**
	 * 查看视频上传返回结果（新的上传）（已走提交完主播贴代码流程）
	 * 
	 * @param videoId
	 * @param tsekKey
	 * @param status
	 */
	public void onVideoStatusNotify(String videoId, long tsekKey, int status);
	
	/**
	 * Batch form of the video status notification.
	 */
	public void onVideoListStatusNotify(List<VideoInfo> list);
	
	/**
	 * 本地视频丢失
	 * 例如设置提示，本地视频丢失不存在，请重新录制上传
	 * @param videoId
	 * @param uid
	 */
	public void onLocalVideoFileMiss(String videoId, long uid);

	/**
	 * 待分类界面状态变化
	 */
	public void notifyUpdateView(String tag);

	/**
	 * 到主播贴页面
	 */
	public void onNotiyMoveToCare();

	/**
	 * Listener-side counterpart of the ICameraCore method with the same name.
	 */
	public void saveLocalVideoInfo();
	
	public void deleteVideoNotify();

	/**相机模块提示framemgr提示信息*/
	public void alertCameraUploadMsg(String msg);
	/**
	 * 移动直播页面显示遮盖弹框
	 */
	public void updateCardList();

	/**
	 * 请求ptiny返回
	 */
	public void onPTinyVideoDeleteReq(int error, long key);
	/**
	 * 请求ptiny失败或者成功返回
	 */
	public void showCameraUploadLogin(String title);
    /**相机模块上传图片成功*/
    public void uploadBannerImageSuccess();
}
