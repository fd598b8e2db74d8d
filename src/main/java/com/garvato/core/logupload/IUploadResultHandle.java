package com.garvato.core.logupload;

/**
 * <p>
 * 单次上传结果处理接口
 * </p>
 */
public interface IUploadResultHandle {
    /**
     * 处理上传结果
     */
    void handleUploadResult(UploadResponseResult uploadResponseResult);

    /**
     * 上传失败处理方式
     */
    void errorHandleStrategy(int httpRspCode, int errorCode, String errorDesc,
                             boolean isLocal, String logFileInfo, Runnable uploadRunable);
}
