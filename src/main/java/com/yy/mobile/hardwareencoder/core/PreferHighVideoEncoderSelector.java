/*
 * Picks an H.264 encoder for the caller by scanning every codec in MediaCodecList and keeping the
 * encoder and profile/level entry that passes the range checks: profile Main to High444, level 3
 * to 5.2. The chosen profile and level are written into the caller's MediaFormat in place. The
 * codec is then created by name, or by the AVC MIME type when no entry qualified. Null is returned
 * if creation throws.
 */
package com.yy.mobile.hardwareencoder.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.yy.mobile.util.log.MLog;

import java.io.IOException;

/**
 * 优先HighProfile页编码器选择器;
 * 
 * @hide
 */
public class PreferHighVideoEncoderSelector implements IVideoEncoderSelector {

	private static final String MIME_TYPE  = "video/avc";

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public MediaCodec selectCodec (MediaFormat format) {
		MediaCodecInfo encoderinfo = null ;

		int codeccnt = MediaCodecList.getCodecCount();
		String codecname = null;
		int codecprofile = 0;
		int codecprofilelevel =0;
		for(int i = 0; i < codeccnt; i++){
			MediaCodecInfo codecinfo = MediaCodecList.getCodecInfoAt(i);
			if(!codecinfo.isEncoder()){
				continue;
			}

			for(String type : codecinfo.getSupportedTypes()){
				if(!MIME_TYPE.equalsIgnoreCase(type)){
					continue;
				}

				MediaCodecInfo.CodecCapabilities cap = codecinfo.getCapabilitiesForType(MIME_TYPE);
				MediaCodecInfo.CodecProfileLevel[] levels =  cap.profileLevels ;
				for(MediaCodecInfo.CodecProfileLevel level : levels){
					MLog.debug(this, "profile " + level.profile + ",Level " + level.level);
					// Profile can only stay or rise, and an entry with equal profile still
					// replaces the last one, so the kept level is the last one listed for the top
					// profile. For example, (Main,L4), (High,L4.1), (High,L3.1) ends at High/L3.1.
					// The name check binds the search to the first encoder that matched.
					if(level.profile >= codecprofile
							&& level.profile >= MediaCodecInfo.CodecProfileLevel.AVCProfileMain
							&& level.profile <= MediaCodecInfo.CodecProfileLevel.AVCProfileHigh444
							&& level.level >= MediaCodecInfo.CodecProfileLevel.AVCLevel3
							&& level.level <= MediaCodecInfo.CodecProfileLevel.AVCLevel52
					        && (codecname == null || codecinfo.getName().equals(codecname))
							) {
						encoderinfo = codecinfo;
						codecprofile = level.profile;
						codecname = codecinfo.getName();
						codecprofilelevel = level.level;
					}
				}
			}
		}

		MLog.info(this, "select codecname:" +  codecname
				+ ",profile:" + codecprofile + ",level:" + codecprofilelevel);

		// A profile of 0 means no entry qualified, because the AVC profile constants are all
		// positive. In that case the format is left untouched.
		if (codecprofile != 0) {
			format.setInteger(MediaFormat.KEY_PROFILE, codecprofile);
			if (codecprofilelevel != 0) {
				format.setInteger(MediaFormat.KEY_LEVEL, codecprofilelevel);
			}
		}

		try {
			// With no qualifying entry, the platform's default AVC encoder is returned instead.
			return encoderinfo != null ? MediaCodec.createByCodecName(encoderinfo.getName()) : MediaCodec.createEncoderByType(MIME_TYPE);
		} catch (IOException e) {
			MLog.error(this, "create codec error", e);
		}

		return null;
	}

}
