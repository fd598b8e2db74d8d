/*
 * Upload type codes that DefaultUploadInfo inherits, with the video code used as its default
 * uploadType.
 */
package com.garvato.core.camera;

public interface IUploadInfo {
	/** 类型：1表示视频 */
	public static final int UPLOAD_IDTYPE_VIDEO = 1;
	/** 类型：2表示图片 */
	public static final int UPLOAD_IDTYPE_IMAGE = 2;


}
