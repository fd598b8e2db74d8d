/*
 * Checked exception for recording failures, optionally carrying a numeric error code; both defined
 * codes are negative.
 */
package com.zalsaza.mediarecord;

public class VideoRecordException extends Exception {

	private static final long serialVersionUID = 1L;
	public static final int ERROR_CODE_OPEN_CAMERA_FAIL = -1; //打开相机失败
	public static final int ERROR_CODE_OPEN_FILE_FAIL = -3; //文件打开失败
	/**
	 * Stays 0 when the message-only constructor is used.
	 */
	private int mErrorCode = 0;
	public VideoRecordException(int error_code, String msg) {
		super(msg);
		mErrorCode = error_code;
	}

	public VideoRecordException(String msg) {
		super(msg);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

}
