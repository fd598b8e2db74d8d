package com.garvato.core.logupload;

/**
 * <p>
 *     上传结果回调接口
 * </p>
 */
public interface IUploadResponseResult {
    /**
     * 解析上传结果
     */
    public void uploadResponseResult(UploadResponseResult result);
}
