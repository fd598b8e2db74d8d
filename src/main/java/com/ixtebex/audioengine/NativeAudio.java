/*
 * Loads both native libraries on first use and hands native code the Context.
 */
package com.ixtebex.audioengine;

import android.content.Context;

class NativeAudio {

	static {
		System.loadLibrary("speech_msg");
		System.loadLibrary("audio_engine");
	}

	private NativeAudio() {
	}

	public static native void setAndroidObjects(Context context);
}
