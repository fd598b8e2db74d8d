/*
 * Carries a live transcoding result: a code, a uri, transcode and mic entry lists, encoder info,
 * and encoder and beauty parameter strings; the list and encoder fields start non-null.
 */
package com.garvato.core.media;

import java.util.ArrayList;

public class MobileLiveTranscodingInfo {
	public int code;
	public String uri;
	public ArrayList<MobileLiveTranscodeInfo> transCodeInfos = new ArrayList<MobileLiveTranscodeInfo>();
	public ArrayList<MobileLiveTranscodeInfo> transMicInfos = new ArrayList<MobileLiveTranscodeInfo>();
	public MobileLiveEncodeInfo encodeInfo = new MobileLiveEncodeInfo();
	public String hcode;	// 硬编使用
	public String vcode;	// 软编使用
	public String beautyParam;	// 美颜参数

	/**
	 * True only when transMicInfos is non-null and holds at least one entry.
	 */
	public boolean isLianmaiOpen () {
		return (transMicInfos != null && transMicInfos.size() > 0);
	}

	@Override
	public String toString() {
		return "MobileLiveTranscodingInfo{" +
				"code=" + code +
				", uri='" + uri + '\'' +
				", transCodeInfos=" + transCodeInfos +
				", transMicInfos=" + transMicInfos +
				", encodeInfo=" + encodeInfo +
				", hcode='" + hcode + '\'' +
				", vcode='" + vcode + '\'' +
				", beautyParam='" + beautyParam + '\'' +
				'}';
	}
}
