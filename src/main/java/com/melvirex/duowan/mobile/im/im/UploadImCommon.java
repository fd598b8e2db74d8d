/*
 * Mirrors com.duowan.mobile.im.im.UploadImCommon for callers in this package. Each MediaType holds
 * the matching constant of that class's MediaType, and buildUploadUrl passes its arguments on with
 * that constant.
 */
package com.melvirex.duowan.mobile.im.im;

import com.duowan.mobile.im.im.UploadImCommon$MediaType;

/**
 * Where IM media are uploaded (see com.duowan.mobile.im.im.UploadImCommon, which this hands on to).
 */
public final class UploadImCommon {

	public enum MediaType {
		SCREEN_SHOT(UploadImCommon$MediaType.SCREEN_SHOT),
		SMILEY(UploadImCommon$MediaType.SMILEY),
		AUDIO(UploadImCommon$MediaType.AUDIO);

		final UploadImCommon$MediaType type;

		MediaType(UploadImCommon$MediaType type) {
			this.type = type;
		}
	}

	public static String buildUploadUrl(String uploadMd5, MediaType mediaType, boolean needGetIP) {
		return com.duowan.mobile.im.im.UploadImCommon.buildUploadUrl(uploadMd5, mediaType.type, needGetIP);
	}
}
