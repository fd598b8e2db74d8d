/*
 * Wraps a native audio file player behind a handle that the constructor creates and that every
 * control and query call passes back. The native side receives the Java object itself. The end of
 * playback is reported through the static post method, which casts that object back and notifies
 * the registered PlayerEndNotify.
 */
package com.duowan.mobile.media;

public class AudioFilePlayer {
	
	public interface PlayerEndNotify {
		public void OnPlayerEnd();
	}
	
	
	/**
	 * Opaque native context: 0 until the constructor fills it, then replaced with whatever
	 * nativeDestroy returns.
	 */
	private long nativeCtxPointer = 0;
	public PlayerEndNotify mPlayerEndNotify = null;
	
	public void SetPlayerEndHandle(PlayerEndNotify handle) {
		this.mPlayerEndNotify = handle;
	}
	
	
	public AudioFilePlayer() {
		nativeCtxPointer = nativeCreateAudioFilePlayer(this);
	}
	
	public boolean Open(String FileName) {
		return nativeOpen(nativeCtxPointer, FileName);
	}
	
	/**
	 * Stores the value nativeDestroy returns as the new handle, so later calls pass that value
	 * rather than the released one.
	 */
	public void Destroy() {
		nativeCtxPointer = nativeDestroy(nativeCtxPointer);
	}
	
	public void Play() {
		nativePlay(nativeCtxPointer);
	}
	
	public void Stop() {
		nativeStop(nativeCtxPointer);
	}
	
	public void Pause() {
		nativePause(nativeCtxPointer);
	}
	
	public void Resume() {
		nativeResume(nativeCtxPointer);
	}
	
	public void Seek(long targetMS) {
		nativeSeek(nativeCtxPointer, targetMS);
	}
	
	public void SetPlayerVolume(long volume) {
		nativeSetPlayerVolume(nativeCtxPointer, volume);
	}
	
	public void SetKaraokeMixGain(float fGain) {
		nativeSetKaraokeMixGain(nativeCtxPointer, fGain);
	}
	
	public void SetFeedBackToMicMode(long mode) {
		nativeSetFeedBackToMicMode(nativeCtxPointer, mode);
	}
	
	public void EnableEqualizer(boolean bEnable) {
		nativeEnableEqualizer(nativeCtxPointer, bEnable);
	}
	
	public long GetTotalPlayLengthMS() {
		return nativeGetTotalPlayLengthMS(nativeCtxPointer);
	}
	
	public long GetCurrentPlayTimeMS() {
		return nativeGetCurrentPlayTimeMS(nativeCtxPointer);
	}
	
	
	/**
	 * The session argument must be an AudioFilePlayer: any other type throws ClassCastException,
	 * and null throws NullPointerException on the method call.
	 */
	private static void postAudioFilePlayerEvent(Object session) {
		AudioFilePlayer audioFilePlayerObj = (AudioFilePlayer)session;
		audioFilePlayerObj.OnAudioFilePlayerEvent();
	}

	private void OnAudioFilePlayerEvent() {
		// With no listener registered, the end event is dropped silently.
		if (mPlayerEndNotify != null) {
			mPlayerEndNotify.OnPlayerEnd();
		}
	}
	
	private native long nativeCreateAudioFilePlayer(Object player);
	private native long nativeDestroy(long ctx);
	private native boolean nativeOpen(long ctx, String FileName);
	private native void nativePlay(long ctx);
	private native void nativeStop(long ctx);
	private native void nativePause(long ctx);
	private native void nativeResume(long ctx);
	private native void nativeSeek(long ctx, long targetMS);
	private native void nativeSetPlayerVolume(long ctx, long volume);
	private native void nativeSetKaraokeMixGain(long ctx, float fGain);
	private native void nativeSetFeedBackToMicMode(long ctx, long mode);
	private native void nativeEnableEqualizer(long ctx, boolean bEnable);
	private native long nativeGetTotalPlayLengthMS(long ctx);
	private native long nativeGetCurrentPlayTimeMS(long ctx);
}
