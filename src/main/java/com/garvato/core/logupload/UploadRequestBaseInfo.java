/*
 * Defaults shared by upload requests: log upload type, bucket "logupload", content type
 * "audio/mp3", persisted true, and empty strings for name, path, hash, id and host fields.
 */
package com.garvato.core.logupload;

public class UploadRequestBaseInfo implements IUploadInfo {
    /**
     * 上传日志
     */
    public UploadType mUploadType = UploadType.LOG;
    public boolean mIsPersisted = true;
    public String mUpload_BucketName = "logupload";
    public String mUpload_Name = "";
    public String mUpload_Path = "";
    public String mSha1 = "";
    public String mContentType = "audio/mp3";
    public String mUpload_Id = "";
    public String mUpload_ChunkIp = "";
    public String mUpload_Zone = "";
    public String mUpload_Host = "";
}
