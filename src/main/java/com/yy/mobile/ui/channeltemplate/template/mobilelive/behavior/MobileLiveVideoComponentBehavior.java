/*
 * Video component contract through which other components drive the live camera and encoder. They
 * attach an encoder listener, set the orientation, filters, dynamic texture and suggested bitrate,
 * report Lianmai start and stop, switch or release the camera, and read camera state. The
 * interface is only a set of independent setters, queries and notifications, and it imposes no
 * call order.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior;

import com.yy.mobile.hardwareencoder.core.EncoderListener;
import com.yy.mobile.hardwareencoder.gpuimage.FilterType;
import com.yy.mobile.hardwareencoder.inteligence.dynamictexture.IDynamicTexture;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponentBehavior;

import java.util.Map;

/**
 * 视频指令输出器。
 */
public interface MobileLiveVideoComponentBehavior extends IComponentBehavior {

    /**
     * 设置编码连接器
     */
    public void setEncoderListener(EncoderListener listener);

    /**
     * 设置摄像头是否显示成竖屏
     */
    public void setCameraDisplayPortrait(boolean isPortrait);

    /**
     * 设置动态表情的纹理
     */
    public void setDynamicTexture(IDynamicTexture texture);

    /**
     * 设置滤镜的参数
     */
    public void setFilterParams(Map<String, String> params);

    /**
     * 设置要使用的滤镜类型
     */
    public void setFilterType(FilterType type, int index);

    /**
     * 在网络环境不稳定的情况，推荐的码率
     */
    public void setNetworkSuggestBitrate(int bitrate);

    /**
     * 提示网络环境不好，质量下降
     */
    public void showQualityBadNotify(String tip);

    /**
     * 开始连麦
     */
    public void onLianmaiStart();

    /**
     * 结束连麦
     */
    public void onLianmaiStop();

    /**
     * 是否开启滤镜
     */
    public void onBeautySwitch(boolean on);

    /**
     * 释放软编摄像头，取消录制视频或停止服务时执行此操作
     */
    public void releaseSoftEncodeCamera();

    public boolean ismIsLandScapeMobileLive();

    /**
     * When toFront is true the front camera is selected, and when it is false the other camera is
     * selected.
     */
    public void switchCamera(boolean toFront);

    public boolean getCameraAuth();

    public void initNorMalModel();
}
