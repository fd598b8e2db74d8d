package com.garvato.core.media;

import com.duowan.mobile.mediaproxy.VideoPreview;
import com.garvato.core.ICoreClient;

/**
 * 视频流操作回调
 */
public interface ILiveClient extends ICoreClient {

    /**
     * 视频窗口创建
     * @param videoPreview
     */
    public void onPreviewCreated(VideoPreview videoPreview);

    /**
     * 视频预览启动失败
     */
    public void onPreviewStartFailed();

    /**
     * 视频预览停止
     */
    public void onPreviewStopped();

    /**
     * 视频预览启动成功
     */
    public void onPreviewStartSuccess();

    /**
     * 视频录制连接视频服务器
     */
    public void onVideoLinkConnection();

    /**
     * 视频录制与视频服务器连接成功
     */
    public void onVideoLinkConnected();

    /**
     * 视频录制与视频服务器断开连接
     */
    public void onVideoLinkDisConnected();

    /**
     * 切换摄像头回调
     * @param isFrontCamera
     */
    public void onSwitchCamera(boolean isFrontCamera);

    /**
     *  停止停播回调
     */
    public void onVideoRecordStopped();

    /**
     * 开始直播回调（摄像头打开状态）
     */
    public void onVideoRecordStarted();

    /**
     *  摄像头打开失败时回调
     */
    public void onOpenCameraFailed();

    /**
     * 视频推流状态
     * @param status
     */
    public void onVideoPublishStatus(int status);

}
