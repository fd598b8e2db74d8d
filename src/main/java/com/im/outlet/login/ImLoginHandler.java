package com.im.outlet.login;

import android.os.Looper;

import com.yy.mobile.YYHandler;

/**
 * 登录业务层抽象回调 <br>
 * 
 */
public abstract class ImLoginHandler extends YYHandler {
    /**
     * Callbacks are delivered on the given looper's thread.
     */
    public ImLoginHandler(Looper looper) {
        super(looper);
    }
    
    /**
     * 状态更新通知<br>
     * 
     * @param IMStatusCode  状态码
     */
    @MessageHandler (message=30001)
    public abstract void onIMLoginStatusChanged(int IMStatusCode);
    
    /**
     * 在线状态更新 <br>
     * 
     * @param onlineStatus  在线状态
     */
    @MessageHandler (message=30002)
    public abstract void onIMOnlineStatusChanged(byte onlineStatus);
    
    /**
     * 服务器时间同步 <br>
     * 
     * @param serverTime  服务器时间
     */
    @MessageHandler (message=30003)
    public abstract void onSyncServerTime(long serverTime);
    
    /**
     * 登出通知<br>
     * 
     */
    @MessageHandler (message=30004)
    public abstract void onIMLogout();
    
    /**
     * 上传日志请求回调<br>
     * 
     * @param filePath  日志路径名
     * @param fileId  日志id
     */
    @MessageHandler (message=30005)
    public abstract void onUploadLogReq(String filePath, int fileId);
    
    /**
     * 上传日志请求回调-云端(添加上传失败重试信息)<br>
     * 
     * @param matchKey  文件唯一匹配key
     * @param jointId 上传联合Id(可选)
     * @param category 上传逻辑业务Id(可选)
     * @param filePath 待上传文件路径
     * @param fileId  待上传文件Id(可选)
     * @param host  文件服务器Host
     * @param token 令牌
     * @param retry 剩余重试次数
     */
    @MessageHandler (message=30007)
    public abstract void onUploadLogReq2(String matchKey, String jointId, String category, String filePath, int fileId, String host, String token, int retry);
}
