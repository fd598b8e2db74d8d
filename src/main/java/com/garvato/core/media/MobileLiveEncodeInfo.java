/*
 * Plain data holder for a live encoder choice: encodeId takes one of the EncodeType codes, and
 * param carries its accompanying string; toString prints both.
 */
package com.garvato.core.media;

import com.yy.mobile.util.DontProguardClass;

@DontProguardClass
public class MobileLiveEncodeInfo {
	public int encodeId;       // 参见EncodeType
	public String param;

	@Override
	public String toString()
	{
		return "MobileLiveEncodeInfo{"
				+ "encodeId=" + encodeId
				+ ", param=" + param
				+ "}";
	}

	public static class EncodeType{
		public static final int	PHONE_CODEC_HW_H264 = 200;	// 手机硬编-H.264
        public static final int PHONE_CODEC_X264    = 201;	// 手机软编-X264
        public static final int PHONE_CODEC_HW_H265 = 220;	// 手机硬编-H.265
	}
}
