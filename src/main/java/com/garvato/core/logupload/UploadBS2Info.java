/*
 * Serializable record of one BS2 upload: target bucket, file and upload id, progress, the host and
 * address resolved for each request step, and the size and timing figures sent to statistics.
 * LogUploadRequest fills it from an UploadRequestInfo and updates it after packing. SmartDNSTask
 * writes the per-step host and address fields in place on the same instance. Equality and hash use
 * only the start, end and current time strings.
 */
package com.garvato.core.logupload;

import java.io.Serializable;

/**
 *
 * <p> 上传到BS2对象实体类 </>
 * 保存上传文件相关信息
 **/
public class UploadBS2Info implements Serializable {

    public String contentType  ;
    public String token ;
    public String bucketname;
    public String zone;
    public String host;
    public String filename;
    public String uploadid;
    public long chunk;
    public String url;
    /**
     * 标记是否为意见反馈使用
     */
    public boolean isFeedBack = false;
    public String feedbackMsg;
    public String appId;
    public String uploadFilePath;
    /**
     * These default to "" so that equals and hashCode work on instances made by the no-argument or
     * state constructors.
     */
    public String uploadStartTime = "";
    public String uploadEndTime = "";
    /**
     * LogUploadRequest sets this to -6 when packing times out.
     */
    public int uploadState;
    //保存当前上传进度的 分块位置
    public String uploadProgroess;

    public long uploadedSize;
    /**
     * Size in bytes. After packing it is the pack file's length, and feedback uploads of 10485760
     * bytes or more report status -15.
     */
    public long uploadSumSize = 0;
    public String uploadSessionid;
    /**
     * 表头回调上报字段  开始
     */
    public String getStateHost;
    /**
     * Written by SmartDNSTask for the file-state step; it holds the host name when no address was
     * chosen.
     */
    public String getStateIp;
    public String getUploadidHost;
    public String getUploadidIp;
    public String uploadChunkHost;
    /**
     * May hold the zone instead of an IP when zone is non-blank.
     */
    public String uploadChunkIp;

    public long uploadCost = 0;
    public long uploadTimes = 0;
    /**
     * Milliseconds from the start of log collection to the pack result or the timeout.
     */
    public long compressTime = 0;
    public String uploadCurrentTime  = "";

    public UploadBS2Info(String uploadStartTime, String uploadEndTime) {
        this.uploadStartTime = uploadStartTime;
        this.uploadEndTime = uploadEndTime;
    }

    public UploadBS2Info() {
    }

    public UploadBS2Info(int state) {
        this.uploadState = state;
    }

    @Override
    public String toString() {
        return "UploadBS2Info{" +
                "contentType='" + contentType + '\'' +
                ", token='" + token + '\'' +
                ", bucketname='" + bucketname + '\'' +
                ", zone='" + zone + '\'' +
                ", host='" + host + '\'' +
                ", filename='" + filename + '\'' +
                ", uploadid='" + uploadid + '\'' +
                ", chunk=" + chunk +
                ", url='" + url + '\'' +
                ", isFeedBack=" + isFeedBack +
                ", feedbackMsg='" + feedbackMsg + '\'' +
                ", appId='" + appId + '\'' +
                ", uploadFilePath='" + uploadFilePath + '\'' +
                ", uploadStartTime='" + uploadStartTime + '\'' +
                ", uploadEndTime='" + uploadEndTime + '\'' +
                ", uploadState=" + uploadState +
                ", uploadProgroess='" + uploadProgroess + '\'' +
                ", uploadedSize=" + uploadedSize +
                ", uploadSumSize=" + uploadSumSize +
                ", uploadSessionid='" + uploadSessionid + '\'' +
                ", getStateHost='" + getStateHost + '\'' +
                ", getStateIp='" + getStateIp + '\'' +
                ", getUploadidHost='" + getUploadidHost + '\'' +
                ", getUploadidIp='" + getUploadidIp + '\'' +
                ", uploadChunkHost='" + uploadChunkHost + '\'' +
                ", uploadChunkIp='" + uploadChunkIp + '\'' +
                ", uploadCost=" + uploadCost +
                ", uploadTimes=" + uploadTimes +
                ", compressTime=" + compressTime +
                ", uploadCurrentTime='" + uploadCurrentTime + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UploadBS2Info that = (UploadBS2Info) o;

        if (!uploadStartTime.equals(that.uploadStartTime)) return false;
        if (!uploadEndTime.equals(that.uploadEndTime)) return false;
        return uploadCurrentTime.equals(that.uploadCurrentTime);
    }

    @Override
    public int hashCode() {
        int result = uploadStartTime.hashCode();
        result = 31 * result + uploadEndTime.hashCode();
        result = 31 * result + uploadCurrentTime.hashCode();
        return result;
    }
}
