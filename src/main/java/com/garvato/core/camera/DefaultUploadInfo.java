/*
 * Mutable record passed to commonUpload. Its defaults describe a video: contentType "video/mp4"
 * and uploadType UPLOAD_IDTYPE_VIDEO (1), while the other fields start as null or 0. toString
 * prints every field.
 */
package com.garvato.core.camera;

public class DefaultUploadInfo implements  IUploadInfo {
	/** 视频ID */
	public String videoId;
	/** 视频URL */
	public String url;
	/** 视频URL */
	public String cvodid;
	/** 视频URL */
	public String resurl;
	/** 状态：将videoId转换成url的状态 */
	public int state;
	/** 内容类型 */
	public String contentType = "video/mp4";
	/** 类型：1表示视频，2表示图片 */
	public int uploadType = UPLOAD_IDTYPE_VIDEO; 
	
	@Override
	public String toString() {
		return "DefaultUploadInfo{" +
				"videoId='" + videoId + '\'' +
				", url='" + url + '\'' +
				", cvodid='" + cvodid + '\'' +
				", resurl='" + resurl + '\'' +
				", state=" + state +
				", contentType='" + contentType + '\'' +
				", uploadType=" + uploadType +
				'}';
	}
}
