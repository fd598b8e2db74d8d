/*
 * Singleton for camera recording settings, each kept in CommonPref under one of the key constants
 * below. Every setter writes only when BasicConfig reports a debuggable build, and every getter
 * reads the stored value only then. Outside debug builds the getters return fixed defaults and the
 * setters do nothing. The defaults are 810x1080 resolution, crf 27, capture time 10, upload time
 * 20, bit rate 400×1000, frame rates 10, and a fixed longitude and latitude.
 */
package com.garvato.core.camera;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.CommonPref;

/**
 * 相机模块相关配置管理
 * 
 * @className CameraEnv
 */
public enum CameraEnv {
	/**
	 * Callers go through CameraEnv.INSTANCE, and because the enum has no instance fields, all
	 * state lives in CommonPref.
	 */
	INSTANCE;

	/** 是否使用定制分辨率录制视频拍照 */
	public static final String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION = "pre_camera_record_resolution";
	/** 自定义分辨率宽度 */
	public static final String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_WIDTH = "pre_camera_record_resolution_width";
	/** 自定义分辨率高度 */
	public static final String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_HEIGHT = "pre_camera_record_resolution_height";

	/**
	 * Unlike the other keys, these two are upper case, and the values stored under them are
	 * strings, not doubles.
	 */
	public static final String PRE_CAMERA_RECORD_CUSTOM_LONGITUDE = "PRE_CAMERA_RECORD_CUSTOM_LONGITUDE";
	public static final String PRE_CAMERA_RECORD_CUSTOM_LATITUDE = "PRE_CAMERA_RECORD_CUSTOM_LATITUDE";

	/** crf值 */
	public static final String PRE_CAMERA_RECORD_CRF = "pre_camera_record_crf";

	/** crf值 */
	public static final String PRE_CAMERA_RECORD_CRF_CB = "pre_camera_record_crf_cb";

	/** 录制视频最大时间 */
	public static final String PRE_CAMERA_RECORD_CAPTURE_MAX_TIME = "pre_camera_record_capture_max_time";

	/** 视频最大时间 */
	public static final String PRE_CAMERA_RECORD_UPLOAD_MAX_TIME = "pre_camera_record_upload_max_time";

	/** 视频比特率 */
	public static final String PRE_CAMERA_RECORD_BIT_RATE = "pre_camera_record_bit_rate";

	/** 视频帧率 */
	public static final String PRE_CAMERA_RECORD_FRAME_RATE = "pre_camera_record_frame_rate";

	/** 截屏帧率 */
	public static final String PRE_CAMERA_CAPTURE_FRAME_RATE = "pre_camera_capture_frame_rate";

	/**
	 * 设置是否用自定义的分辨率来录制视频
	 * 
	 * @param flag
	 */
	public void setCameraRecordResolution(boolean flag) {
		// The debuggable check comes first, so a non-debug build drops the flag and
		// getCameraRecordResolution keeps returning false.
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putBoolean(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION, flag);
		}
	}

	/**
	 * 获取是否用自定义的分辨率来录制视频
	 * 
	 * @return
	 */
	public boolean getCameraRecordResolution() {
		if (BasicConfig.getInstance().isDebuggable()) {
			return CommonPref.instance().getBoolean(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION,  false);
		} else {
			return false;
		}
	}

	/**
	 * 设置 自定义录制视频的宽度
	 * 
	 * @param width
	 */
	public void setCameraRecordResolutionWidth(int width) {
		// Nothing is written unless the build is debuggable, so in release builds the width stays
		// at the getter's 810 default.
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putInt(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_WIDTH, width);
		}
	}

	/**
	 * 获取 自定义录制视频的宽度
	 * 
	 * @return
	 */
	public int getCameraRecordResolutionWidth() {
		if (BasicConfig.getInstance().isDebuggable()) {
			// 810 is returned both in a debug build with nothing stored and in any non-debug
			// build, and height works the same way with 1080.
			return CommonPref.instance().getInt(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_WIDTH, 810);
		} else {
			return 810;
		}
	}

	/**
	 * 设置 自定义录制视频的高度
	 * 
	 * @param height
	 */
	public void setCameraRecordResolutionHeight(int height) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putInt(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_HEIGHT, height);
		}
	}

	/**
	 * 获取 自定义录制视频的高度
	 * 
	 * @return
	 */
	public int getCameraRecordResolutionHeight() {
		if (BasicConfig.getInstance().isDebuggable()) {
			return CommonPref.instance().getInt(PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_HEIGHT, 1080);
		} else {
			return 1080;
		}
	}

	/**
	 *@return 经度
	 */
	public double getCameraVideoLongitude() {
		double longitude = 113.270793;//默认经度
		if (BasicConfig.getInstance().isDebuggable()) {
			// The value is read as the string written by setCameraVideoLongitude, and a missing or
			// empty string keeps the default. Double.valueOf throws NumberFormatException on
			// non-numeric text.
			String logitudestr=CommonPref.instance().getString(PRE_CAMERA_RECORD_CUSTOM_LONGITUDE);
			if (!StringUtils.isEmpty(logitudestr))
			{
				longitude = Double.valueOf(logitudestr);
			}
		}
		return longitude;
	}

	/**
	 * 设置经度
	 * @param longitude
	 */
	public void setCameraVideoLongitude(double longitude ) {
		if (BasicConfig.getInstance().isDebuggable()) {
			// String.valueOf turns the value into text that Double.valueOf parses back in the
			// getter, for example 113.5 becomes "113.5".
			CommonPref.instance().putString(PRE_CAMERA_RECORD_CUSTOM_LONGITUDE, String.valueOf(longitude));
		}
	}

	/**
	 * 获取 纬度
	 * @return
	 */
	public double getCameraVideoLatitude() {
		// Uses the same string round trip as the longitude, with the default kept when nothing is
		// stored.
		double latitude = 23.135308;//默认纬度
		if (BasicConfig.getInstance().isDebuggable()) {
			String latitudestr=CommonPref.instance().getString(PRE_CAMERA_RECORD_CUSTOM_LATITUDE);
			if (!StringUtils.isEmpty(latitudestr))
			{
				latitude = Double.valueOf(latitudestr);
			}
		}
		return latitude;
	}

	public void setCameraVideoLatitude(double latitude ) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putString(PRE_CAMERA_RECORD_CUSTOM_LATITUDE, String.valueOf(latitude));
		}
	}


	/**
	 *
	 * @return crf
	 */
	public int getCameraCrf() {
		int crf = 27;//设置默认crf为27
		if (BasicConfig.getInstance().isDebuggable()) {
			// The current default of 27 is passed as the fallback, so it still applies in debug
			// builds when the key is absent.
			crf = CommonPref.instance().getInt(PRE_CAMERA_RECORD_CRF, crf);
		}
		return crf;
	}

	/**
	 * 设置crf
	 * @param crf
	 */
	public void setCameraCrf(int crf ) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putInt(PRE_CAMERA_RECORD_CRF, crf);
		}
	}

	/**
	 *
	 * @return cb
	 */
	public boolean getCameraCrfCB() {
		// The local variable is named crf but holds the cb flag, which defaults to true both when
		// unset and outside debug builds.
		boolean crf = true;//设置默认cb为true
		if (BasicConfig.getInstance().isDebuggable()) {
				crf =CommonPref.instance().getBoolean(PRE_CAMERA_RECORD_CRF_CB, true);
		}
		return crf;
	}

	/**
	 * 设置cb
	 * @param crf
	 */
	public void setCameraCrfCB(boolean crf ) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putBoolean(PRE_CAMERA_RECORD_CRF_CB, crf);
		}
	}

	/**
	 * 设置拍摄最大时间
	 * 
	 * @param time
	 */
	public void setCameraCaptureMaxTime(int time) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putInt(PRE_CAMERA_RECORD_CAPTURE_MAX_TIME, time);
		}
	}

	/**
	 * 获取拍摄最大时间
	 * 
	 * @return
	 */
	public int getCameraCaptureMaxTime() {
		if (BasicConfig.getInstance().isDebuggable()) {
			// Both branches return the same default of 10, so only a stored value in a debug build
			// changes the result.
			return CommonPref.instance().getInt(PRE_CAMERA_RECORD_CAPTURE_MAX_TIME, 10);
		} else {
			return 10;
		}
	}

	/**
	 * 设置视频最大上传时间
	 * 
	 * @param time
	 */
	public void setCameraUploadMaxTime(int time) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putInt(PRE_CAMERA_RECORD_UPLOAD_MAX_TIME, time);
		}
	}

	/**
	 * 获取视频最大上传时间
	 * 
	 * @return
	 */
	public int getCameraUploadMaxTime() {
		if (BasicConfig.getInstance().isDebuggable()) {
			// The default of 20 applies both when nothing is stored and outside debug builds.
			return CommonPref.instance().getInt(PRE_CAMERA_RECORD_UPLOAD_MAX_TIME, 20);
		} else {
			return 20;
		}
	}

	/**
	 * 设置录制视频时的比特率
	 * 
	 * @param bitrate
	 */
	public void setCameraRecordBitRate(int bitrate) {
		// The value is stored as given, without scaling, and getCameraRecordBitRate multiplies it
		// on read.
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putInt(PRE_CAMERA_RECORD_BIT_RATE, bitrate);
		}
	}

	/**
	 * The stored value is multiplied by 1000 on read, so storing 400 returns 400000, the same as
	 * the default. A stored value above 2147483 overflows int in the multiplication.
	 */
	public int getCameraRecordBitRate() {
		if (BasicConfig.getInstance().isDebuggable()) {
			int rate = CommonPref.instance().getInt(PRE_CAMERA_RECORD_BIT_RATE, 400);
			return rate * 1000;
		} else {
			return 400 * 1000;
		}
	}

	/**
	 * 设置录制视频时的帧率
	 * 
	 * @param frameRate
	 */
	public void setCameraRecordFrameRate(int frameRate) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putInt(PRE_CAMERA_RECORD_FRAME_RATE, frameRate);
		}
	}

	/**
	 * Record frame rate uses its own key and has a default of 10.
	 */
	public int getCameraRecordFrameRate() {
		if (BasicConfig.getInstance().isDebuggable()) {
			return CommonPref.instance().getInt(PRE_CAMERA_RECORD_FRAME_RATE, 10);
		} else {
			return 10;
		}
	}

	/**
	 * 设置截屏时的帧率
	 * 
	 * @param frameRate
	 */
	public void setCameraCaptureFrameRate(int frameRate) {
		if (BasicConfig.getInstance().isDebuggable()) {
			CommonPref.instance().putInt(PRE_CAMERA_CAPTURE_FRAME_RATE, frameRate);
		}
	}

	/**
	 * Capture frame rate has its own key, separate from the record frame rate, with the same
	 * default of 10.
	 */
	public int getCameraCaptureFrameRate() {
		if (BasicConfig.getInstance().isDebuggable()) {
			return CommonPref.instance().getInt(PRE_CAMERA_CAPTURE_FRAME_RATE, 10);
		} else {
			return 10;
		}
	}

}
