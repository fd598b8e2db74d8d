/*
 * Declares a mobile-live model lifecycle: start a live, ask whether live is allowed, and stop it
 * in one of two ways. stopMobileLiveAfterRequest takes only a reason and waits before leaving the
 * channel, while stopMobileLiveImmediate does not wait and also takes a JSON string. beforeFinish,
 * afterFinish and destory are separate hooks.
 */
package com.garvato.core.mobilelive;

public interface IMobileLiveModel {
    /**
     * 之前
     * */
    void beforeFinish();

    /**
     * 之后
     * */
    void afterFinish();


    /**
     * 销毁
     * */
    void destory();

    /**
     *
     * 开启直播功能,在此函数内部可以进行数据清理工作
     * */
    void startLive(long sid,long ssid);

    /**
     * 直播是否被允许
     * */
    boolean isLiveAllowed();

    /**
     *
     * 直播完成后停止直播，带延迟关闭，需要等待回调后/一定时间后再执行退出频道操作
     * */
    void stopMobileLiveAfterRequest(int reason);

    /**
     *
     * 直播完成后停止直播，不需要等待回调
     * */
    void stopMobileLiveImmediate(int reason,String jsonString);

}
