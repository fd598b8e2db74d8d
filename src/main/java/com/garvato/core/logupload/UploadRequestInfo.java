/*
 * Carries the parameters of one log-file upload beyond its path: the session id, a start and end
 * time, an id, a feedback flag and message, an app id, and measurements such as upload cost,
 * upload count, compression time and file size. Each constructor fills a different subset. The two
 * constructors that take a path also derive a file name from it and, when that name is not blank,
 * copy it into the inherited mUpload_Name. Fields a constructor leaves alone keep their defaults,
 * and toString prints only part of the state.
 */
package com.garvato.core.logupload;

import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.valid.BlankUtil;

import java.io.Serializable;

/**
 * 上传 除了本身的path除外，有可能还需要使用多个参数来实现上传功能
 *
 */
public class UploadRequestInfo extends UploadRequestBaseInfo implements Serializable {
    /**
     * The string fields declared here start as empty strings, so a constructor that does not set
     * them leaves '' rather than null in toString.
     */
    public String mUpload_Id = "";
    public String mUpload_Type = "";
    public String mUpload_Sessionid = "";
    public String mUpload_StartTime = "";
    public String mUpload_EndTime = "";
    public String mUpload_FileName = "";

    //是否是反馈的日志上传
    public boolean mIsFeedBack = false;
    //反馈意见
    public String mFeedbackMsg = "";

    public String mAppId = "";

    /**
     * 上传所花时长
     */
    public long uploadCost;

    /**
     * 文件上传次数
     */
    public long uploadTimes;

    /**
     * 文件压缩时长
     */
    public long compressTime;

    /**
     * 文件大小
     */
    public long filesize;

    /**
     * Has no initializer, so it stays null unless the third or fourth constructor sets it.
     */
    public String uploadCurrentTime;

    /**
     * Sets only the time window and session id, so mUpload_FileName stays "" and the inherited
     * path and name are left as they are.
     */
    public UploadRequestInfo(String mUpload_StartTime, String mUpload_EndTime, String mUpload_Sessionid) {
        this.mUpload_StartTime = mUpload_StartTime;
        this.mUpload_EndTime = mUpload_EndTime;
        this.mUpload_Sessionid = mUpload_Sessionid;
    }

    public UploadRequestInfo(String mUpload_Path, String mUpload_Sessionid, String mUpload_StartTime, String mUpload_EndTime) {
        this.mUpload_Path = mUpload_Path;
        this.mUpload_Sessionid = mUpload_Sessionid;
        this.mUpload_StartTime = mUpload_StartTime;
        this.mUpload_EndTime = mUpload_EndTime;
        // The blank check keeps mUpload_Name unchanged when no usable file name can be taken from
        // the path.
        mUpload_FileName = BasicFileUtils.getFileName(mUpload_Path);
        if (!BlankUtil.isBlank(mUpload_FileName)) {
            this.mUpload_Name = mUpload_FileName;
        }
    }

    /**
     * The full form; mUpload_Type is not a parameter, so it remains "" here as in every
     * constructor.
     */
    public UploadRequestInfo(String mUpload_Path, String mUpload_Id, String mUpload_Host, String mUpload_Zone,
                             String mUpload_ChunkIp, String mUpload_Sessionid, String mUpload_StartTime, String mUpload_EndTime,
                             boolean mIsFeedBack, String mFeedbackMsg, String mAppId, long uploadCost, long uploadTimes,
                             long compressTime, long filesize, String uploadCurrentTime) {
        this.mUpload_Path = mUpload_Path;
        this.mUpload_Id = mUpload_Id;
        this.mUpload_Sessionid = mUpload_Sessionid;
        this.mUpload_StartTime = mUpload_StartTime;
        this.mUpload_EndTime = mUpload_EndTime;
        this.mUpload_Zone = mUpload_Zone;
        this.mUpload_Host = mUpload_Host;
        this.mUpload_ChunkIp = mUpload_ChunkIp;
        // Reads this.mUpload_Path, which was assigned just above, so it sees the same value as the
        // parameter.
        mUpload_FileName = BasicFileUtils.getFileName(this.mUpload_Path);
        if (!BlankUtil.isBlank(mUpload_FileName)) {
            this.mUpload_Name = mUpload_FileName;
        }
        this.mIsFeedBack = mIsFeedBack;
        this.mFeedbackMsg = mFeedbackMsg;
        this.mAppId = mAppId;
        this.uploadCost = uploadCost;
        this.uploadTimes = uploadTimes;
        this.compressTime = compressTime;
        this.filesize = filesize;
        this.uploadCurrentTime = uploadCurrentTime;
    }

    /**
     * Sets no path or session id, so the file-name fields keep their defaults.
     */
    public UploadRequestInfo(String mUpload_StartTime, String mUpload_EndTime,
            boolean mIsFeedBack, String mFeedbackMsg,
            String mAppId, String uploadCurrentTime) {
        this.mUpload_StartTime = mUpload_StartTime;
        this.mUpload_EndTime = mUpload_EndTime;
        this.mIsFeedBack = mIsFeedBack;
        this.mFeedbackMsg = mFeedbackMsg;
        this.mAppId = mAppId;
        this.uploadCurrentTime = uploadCurrentTime;
    }

    @Override
    public String toString() {
        // Prints only fields declared in this class, and only up to uploadTimes, so compressTime,
        // filesize, uploadCurrentTime and every inherited field are left out.
        return "UploadRequestInfo{" +
                "mUpload_Id='" + mUpload_Id + '\'' +
                ", mUpload_Type='" + mUpload_Type + '\'' +
                ", mUpload_Sessionid='" + mUpload_Sessionid + '\'' +
                ", mUpload_StartTime='" + mUpload_StartTime + '\'' +
                ", mUpload_EndTime='" + mUpload_EndTime + '\'' +
                ", mUpload_FileName='" + mUpload_FileName + '\'' +
                ", mIsFeedBack=" + mIsFeedBack +
                ", mFeedbackMsg='" + mFeedbackMsg + '\'' +
                ", mAppId='" + mAppId + '\'' +
                ", uploadCost=" + uploadCost +
                ", uploadTimes=" + uploadTimes +
                "} ";
    }
}
