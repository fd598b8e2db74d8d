/*
 * Starts and stops a native audio/video device self-check and relays its result to a listener held
 * in a static field. Start and Stop each check that the native library is loaded before calling
 * into it, and they report false rather than throwing when it is not loaded or when the JNI call
 * fails. Results arrive through the private static post method, which forwards them to the shared
 * listener.
 */
package com.duowan.mobile.media;

import android.os.Handler;

import com.duowan.mobile.mediaproxy.SelfDiagnoseNotify;
import com.duowan.mobile.utils.YLog;
import com.norletix.video.MediaVideoImp;

public class AVDeviceSelfDiagnose {
	
	private native boolean NativeStart();
	private native boolean NativeStop();
	
	private Handler mCallerThreadHandler = null;
	/**
	 * Because this field is static, every instance shares one listener, and the last
	 * SetSelfDiagnoseHandle call wins.
	 */
	public static SelfDiagnoseNotify mSelfDiagnoseNotify = null;
	
	
	public AVDeviceSelfDiagnose(final Handler callerThreadHandler) {
		mCallerThreadHandler = callerThreadHandler;
	}
	
	public void SetSelfDiagnoseHandle(SelfDiagnoseNotify handle) {
		mSelfDiagnoseNotify = handle;
	}
	
	/**
	 * Returns true once NativeStart has run without throwing; NativeStart's own boolean result is
	 * not consulted.
	 */
	public boolean Start() {
		boolean bReturn = false;
		
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, AVDeviceSelfDiagnose.Start");
		} else {
			try {
				NativeStart();
				bReturn = true;
			} catch (Throwable ex) {
				YLog.error(this, "[exception] Call JNI failed, AVDeviceSelfDiagnose.Start");
			}
		}
		
		return bReturn;
	}
	
	public boolean Stop() {
		boolean bReturn = false;
		
		if (!MediaVideoImp.isLibraryLoaded()) {
			YLog.error(this, "[call] LoadLibarary failed, AVDeviceSelfDiagnose.Stop");
		} else {
			try {
				NativeStop();
				bReturn = true;
			} catch (Throwable ex) {
				YLog.error(this, "[exception] Call JNI failed, AVDeviceSelfDiagnose.Stop");
			}
		}
		
		return bReturn;
	}
	
	private static void postAVDeviceSelfDiagnoseEvent(final int iDeviceType, final boolean bCapture, final boolean bCodec, final boolean bRender) {
		OnAVDeviceSelfDiagnoseEvent(iDeviceType, bCapture, bCodec, bRender);
	}
	
	private static void OnAVDeviceSelfDiagnoseEvent(final int iDeviceType, final boolean bCapture, final boolean bCodec, final boolean bRender) {
		if (mSelfDiagnoseNotify != null) {
			mSelfDiagnoseNotify.OnResult(iDeviceType, bCapture, bCodec, bRender);
		}
	}

}
