/*
 * Sets up the shared hardware surface encoder for H.264 (video/avc) at the AVC Baseline profile.
 */
package com.duowan.mobile.mediaproxy;

import android.media.MediaCodecInfo;

public class H264SurfaceEncoder extends HardSurfaceEncoder{

	private static final String TAG = "H264SurfaceEncoder";
	private static final String MIME = "video/avc";
	
	public H264SurfaceEncoder(){
		super(TAG, MIME, MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline);
	}

}
