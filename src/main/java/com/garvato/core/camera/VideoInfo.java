/*
 * Holds the metadata of one video to be published or shared, extending DefaultUploadInfo with
 * owner, title, resolution, snapshot, signature and topic fields. copy clones it field by field,
 * but the two snapshot lists and the upload JSON end up shared rather than duplicated. Resolution
 * strings of the form width*height are parsed by getAspectRatio and validated by checkDPI.
 * Snapshot files are named by index through getSnapshotDirName and removed by deleteVideoSnapshot
 * when snapshot times exist. Static helpers turn the integer state codes declared below into
 * display text and decide whether that text is shown.
 */
package com.garvato.core.camera;

import android.text.TextUtils;

import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.shenqu.IPlayVideoInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 影集发布或者分享的视频对象
 *
 */
public class VideoInfo extends DefaultUploadInfo implements IPlayVideoInfo, Serializable,
        Comparable<VideoInfo> {

    /**
     * Public key names for the filter-effect and whitening values; nothing in this class reads
     * them.
     */
    public static final String KEY_FILTER_EFFECT = "filterEffect";
    public static final String KEY_IS_WHITENING = "isWhitening";

    /**
     * 主题或者群
     */
    public enum VideoShareInfo {
        /**
         * mVideoShareType defaults to video; topic_group marks a share to a topic or group.
         */
        topic_group, video;
    }

    /**
     * 视频所属用户uid
     */
    public long ownerId;

    /**
     * 视频所属用户name
     */
    public String ownername = "";

    /**
     * 影集上的序号
     */
    public int shareIndex = -1;

    /**
     * 本地资源ID
     */
    public long resId;

    /**
     * 本地视频文件名，用于本地管理
     */
    public String name;

    /**
     * 视频标题
     */
    public String title;

    /**
     * 描述
     */
    public String describe;

    /**
     * 缩略图位置 0-1参数，上下左右很正常。左右居中应该是0.5,0.5
     */
    public String axis = "0.5,0.5";

    /**
     * 分辨率
     */
    public String dpi;

    /**
     * "1" - YY APP内使用 "2" - 使用其他方法录制的视频 "3" - 带有本地路径的视频 "4" - 转码产生出来的视频 "5" - 下载图片视频格式的资源
     */
    public String videoType = "1";

    /**
     * Values for the String field videoType, whose default "1" equals this constant, so checks
     * must compare strings by content.
     */
    public static final String VALUE_VIDEOTYPE_YY = "1";

    public static final String VALUE_VIDEOTYPE_LOCAL_MP4 = "2";

    public static final String VALUE_VIDEOTYPE_LOCAL = "3";

    public static final String VALUE_VIDEOTYPE_LOCAL_TRANSCODED = "4";

    /**
     * 下载图片
     */
    public static final String VALUE_VIDEOTYPE_LOCAL_PHOTO = "5";


    /**
     * 视频时长 单位：秒
     */
    public int duration;

    public int Bitrate;

    /**
     * 文件大小 单位：字节
     */
    public long size;

    /**
     * 拍摄位置
     */
    public String coords;


    /**
     * 截图地址
     */
    public String snapshotaddr;

    public String sha1;

    public String imageSha1;

    /**
     * 客户端生成的签名值 final sign
     */
    public String finalsign;

    /**
     * 服务器生成的签名值 orisign
     */
    public String orisign;

    /**
     * 视频有关的话题名称，用于发布不向个人空间发布的视频有关的话题名称
     */
    public String topicName;

    /**
     * 是否需要删除原文件，用于视频裁剪使用
     */
    public boolean shouldDelete = false;

    /**
     * 截图预览
     */
    public String screenShot;

    public String yyVersion = "";

    /**
     * Snapshot paths; copy hands this same list object to the clone.
     */
    public List<String> snapshots = new ArrayList<String>();

    /**
     * 需要截图的时间列表, 单位：毫秒
     */
    public List<Long> mSnapshotTimes = new ArrayList<Long>();

    /**
     * Starts false; this class never sets it, and copy only carries it over.
     */
    public boolean hasAllSnapshot = false;

    /**
     * Starts as an empty JSONObject, so copy and toString see an object unless a caller assigns
     * null.
     */
    public JSONObject uploadInfo = new JSONObject();

    public VideoShareInfo mVideoShareType = VideoShareInfo.video;

    public long topicId;

    /**
     * Defaults to 0 and is printed by toString under the label topic_play_from.
     */
    public int play_from = 0;

    /**
     * Scalars and strings are copied, including the fields not declared here (state, resurl,
     * videoId, url, cvodid, contentType, uploadType). mSnapshotTimes, snapshots and uploadInfo are
     * assigned by reference, so both instances hold the same objects and a change through either
     * one shows in the other.
     */
    public VideoInfo copy() {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.ownerId = this.ownerId;
        videoInfo.ownername = this.ownername;
        videoInfo.shareIndex = this.shareIndex;
        videoInfo.resId = this.resId;
        videoInfo.name = this.name;
        videoInfo.title = this.title;
        videoInfo.describe = this.describe;
        videoInfo.state = this.state;
        videoInfo.axis = this.axis;
        videoInfo.dpi = this.dpi;
        videoInfo.resurl = this.resurl;
        videoInfo.videoType = this.videoType;
        videoInfo.duration = this.duration;
        videoInfo.Bitrate = this.Bitrate;
        videoInfo.size = this.size;
        videoInfo.coords = this.coords;
        videoInfo.topicName = this.topicName;
        videoInfo.shouldDelete = this.shouldDelete;
        videoInfo.screenShot = this.screenShot;
        // Same list reference: clearing the times on the copy also empties them on the source,
        // which changes whether deleteVideoSnapshot acts on either one.
        videoInfo.mSnapshotTimes = this.mSnapshotTimes;
        videoInfo.hasAllSnapshot = this.hasAllSnapshot;
        videoInfo.videoId = this.videoId;
        videoInfo.url = this.url;
        videoInfo.cvodid = this.cvodid;
        videoInfo.snapshotaddr = this.snapshotaddr;
        videoInfo.sha1 = this.sha1;
        videoInfo.contentType = this.contentType;
        videoInfo.finalsign = this.finalsign;
        videoInfo.orisign = this.orisign;
        videoInfo.play_from = this.play_from;
        videoInfo.topicId = this.topicId;
        videoInfo.snapshots = this.snapshots;
        videoInfo.mVideoShareType = this.mVideoShareType;
        videoInfo.uploadType = this.uploadType;
        videoInfo.imageSha1 = this.imageSha1;
        videoInfo.uploadInfo = this.uploadInfo;
        videoInfo.yyVersion = this.yyVersion;


        return videoInfo;
    }

    /**
     * 解析当前视频分辨率
     */
    public double getAspectRatio() {
        // The result is height over width. It stays 4/3 when dpi is empty, has no second '*' part,
        // or its width parses to 0; "720*1280" gives 1280/720 ≈ 1.78.
        double ratio = 4.0 / 3.0;
        if (!TextUtils.isEmpty(dpi) && dpi.split("\\*") != null && dpi.split("\\*").length > 1) {
            int width = StringUtils.safeParseInt(dpi.split("\\*")[0]);
            int height = StringUtils.safeParseInt(dpi.split("\\*")[1]);
            // A zero width keeps the 4/3 default instead of yielding an infinite or NaN double.
            if (width != 0) {
                ratio = 1.0 * height / width;
            }
        }
        return ratio;
    }

    /**
     * 清除截图文件夹中的文件
     */
    public void deleteVideoSnapshot() {
        // Acts only when snapshot times were set, so a video with no requested snapshots never
        // touches the directory.
        if (mSnapshotTimes.size() > 0) {
            String dir = getSnapshotDir();
            BasicFileUtils.removeDir(dir);
        }
    }

    /**
     * 按序号生成截图文件名
     *
     * @param index
     * @return 文件名
     */
    public String getSnapshotDirName(int index) {
        // The index is zero-padded to five digits before the extension: 7 becomes "00007.jpg", and
        // 12345 stays "12345.jpg".
        return String.format("%05d", index) + "." + LABEL_SNAPSHOT_EXT;
    }

    /**
     * Creates the directory with mkdirs when it is missing, before returning the path, so callers
     * can write into it straight away.
     */
    public String getSnapshotDir() {
        // create dir
        String dir = "";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }


    /**
     * Codes 0 to 15 follow the server API states and 99 to 105 are local ones; both mapStateString
     * and shouldShowState below switch on these values.
     */
    public static final int STATE_PENDING = 0;// 转码或者上传等待中， 前端自定义状态码
    public static final int STATE_DELETED = 1;// 已删除
    public static final int STATE_NOT_AUDITTING = 2;// 待审核
    public static final int STATE_REJECTED = 3;// 审核未通过
    public static final int STATE_NOT_AUDITTED = 4;// 审核通过
    public static final int STATE_STAND_BY = 5;// 审核待发布
    public static final int STATE_WHILE_LIST_ACCEPTED = 6;// 白名单审核通过
    public static final int STATE_NOT_TRANSCODING = 7;// 转码中
    public static final int STATE_CTS_FAIL = 8;// cts审核失败
    public static final int STATE_NOT_UPLOAD = 9;// 未上传
    public static final int STATE_NOT_UPLOADING = 10;// 上传中
    public static final int STATE_UPLOADED = 11;// 上传完成
    public static final int STATE_UPLOAD_ERROR = 12;// 上传失败

    public static final int STATE_EXPIRE = 13;// 过期, 失效
    public static final int STATE_POST_WEB_ERROR = 14;// post web后端服务发生错误

    public static final int STATE_POST_WEB_SUCCESS = 15;   // 上传后的状态

    // 以下是本地定义的状态
    public static final int STATE_CHECK_SUCCESS = 99;// 审核通过，已添加本地模式，但后续获取服务器资源状态

    public static final int STATE_AUTO_PENDING = 100;// 自动审核等待中
    public static final int STATE_AUTO_PENDING_NOPASS = 102;// 自动审核不通过
    public static final int STATE_AUTO_PENDING_PASS = 103;// 自动审核通过

    public static final int STATE_REPORT_PENDING = 101;// 上报http成功，转码服务器审核中状态
    public static final int STATE_REPORT_PENDING_PASS = 104;// 转码服务器审核通过
    public static final int STATE_REPORT_PENDING_FAIL = 105;// 转码服务器审核失败


    /**
     * 根据状态标识，返回需要显示的状态文字
     *
     * @param state 服务器API返回的状态标识或者本地自定义状态标识
     * @return
     */
    public static String mapStateString(int state) {
        // Logs every lookup at info level before mapping.
        MLog.info("VideoInfo", "alex-videoinfo mapStateString state=" + state);
        String stateString = "";
        // Several codes share one label. STATE_UPLOADED still reads as uploading, and only
        // STATE_POST_WEB_SUCCESS reads as upload complete. Rejected, passed and failed review
        // codes all show the in-review text.
        switch (state) {
            case STATE_NOT_UPLOADING:
            case STATE_UPLOADED:
                stateString = "上传中";
                break;
            case STATE_UPLOAD_ERROR:
            case STATE_POST_WEB_ERROR:
                stateString = "上传失败";
                break;
            case STATE_STAND_BY:
            case STATE_WHILE_LIST_ACCEPTED:
            case STATE_PENDING:
            case STATE_NOT_AUDITTING:
            case STATE_REJECTED:
            case STATE_AUTO_PENDING:
            case STATE_AUTO_PENDING_NOPASS: // 自动审核的文案显示，与服务端不一致
            case STATE_REPORT_PENDING_PASS:
            case STATE_REPORT_PENDING_FAIL:
            case STATE_NOT_AUDITTED:
            case STATE_AUTO_PENDING_PASS:
                stateString = "审核中";
                break;
            case STATE_CTS_FAIL:
                stateString = "转码失败";
                break;
            case STATE_NOT_TRANSCODING:
                stateString = "转码中";
                break;
            case STATE_NOT_UPLOAD:
                stateString = "未上传";
                break;
            case STATE_POST_WEB_SUCCESS:
                stateString = "上传完成";
                break;
            // Codes without a case fall through to here and show the in-review text; these include
            // STATE_DELETED, STATE_EXPIRE, STATE_CHECK_SUCCESS and STATE_REPORT_PENDING.
            default:
                stateString = "审核中";
                break;
        }
        return stateString;
    }

    /**
     * 是否显示状态描述
     *
     * @param state
     * @return
     */
    public static boolean shouldShowState(int state) {
        MLog.info("VideoInfo", "alex-videoinfo shouldShowState state=" + state);
        // Returns true for code 0, codes 2 through 12, 14 and 15, and codes 100 through 105.
        // STATE_DELETED, STATE_EXPIRE, STATE_CHECK_SUCCESS and any other value return false.
        if (state == STATE_PENDING || state == STATE_NOT_AUDITTING || state == STATE_REJECTED
                || state == STATE_NOT_AUDITTED || state == STATE_STAND_BY
                || state == STATE_WHILE_LIST_ACCEPTED || state == STATE_NOT_TRANSCODING
                || state == STATE_CTS_FAIL || state == STATE_NOT_UPLOAD || state == STATE_NOT_UPLOADING
                || state == STATE_UPLOADED || state == STATE_UPLOAD_ERROR
                || state == STATE_POST_WEB_ERROR
                || state == STATE_POST_WEB_SUCCESS
                || state == STATE_REPORT_PENDING
                // 自动审核
                || state == STATE_AUTO_PENDING
                || state == STATE_AUTO_PENDING_NOPASS || state == STATE_AUTO_PENDING_PASS ||
                state == STATE_REPORT_PENDING_PASS || state == STATE_REPORT_PENDING_FAIL)
            return true;

        return false;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "ownerId=" + ownerId +
                ", ownername='" + ownername + '\'' +
                ", shareIndex=" + shareIndex +
                ", resId=" + resId +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", axis='" + axis + '\'' +
                ", dpi='" + dpi + '\'' +
                ", videoType='" + videoType + '\'' +
                ", duration=" + duration +
                ", Bitrate=" + Bitrate +
                ", size=" + size +
                ", coords='" + coords + '\'' +
                ", snapshotaddr='" + snapshotaddr + '\'' +
                ", sha1='" + sha1 + '\'' +
                ", imageSha1='" + imageSha1 + '\'' +
                ", finalsign='" + finalsign + '\'' +
                ", orisign='" + orisign + '\'' +
                ", topicName='" + topicName + '\'' +
                ", shouldDelete=" + shouldDelete +
                ", screenShot='" + screenShot + '\'' +
                ", yyVersion='" + yyVersion + '\'' +
                ", snapshots=" + snapshots +
                ", mSnapshotTimes=" + mSnapshotTimes +

                ", hasAllSnapshot=" + hasAllSnapshot +
                ", uploadInfo=" + uploadInfo +
                ", mVideoShareType=" + mVideoShareType +
                ", topicId=" + topicId +
                ", topic_play_from=" + play_from +
                '}';
    }

    @Override
    public int compareTo(VideoInfo another) {
        // Orders by videoId descending. With "a" here and "b" in another, "b".compareTo("a") is
        // positive, so this video sorts after. A null id on either side yields 0, so such a video
        // compares equal to everything.
        int retValue = 0;
        if (another != null && another.videoId != null && videoId != null)
            retValue = another.videoId.compareTo(videoId);
        return retValue;
    }

    /**
     * True only when the first two '*'-separated parts both parse to positive ints. "720*1280"
     * passes, while "720" and "0*1280" fail; extra parts, as in "1*2*3", are ignored.
     */
    public static boolean checkDPI(String dpi) {
        boolean check = false;
        if (!TextUtils.isEmpty(dpi)) {
            String[] whA = dpi.split("\\*");
            if (whA.length >= 2) {
                int w = StringUtils.safeParseInt(whA[0]);
                int h = StringUtils.safeParseInt(whA[1]);
                if (w > 0 && h > 0) {
                    check = true;
                }
            }
        }
        return check;
    }

    /**
     * Extension that getSnapshotDirName appends to each snapshot file name.
     */
    public static final String LABEL_SNAPSHOT_EXT = "jpg";

}
