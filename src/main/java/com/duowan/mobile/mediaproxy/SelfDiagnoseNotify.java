package com.duowan.mobile.mediaproxy;

/**
 * Hears the result of the audio/video device self test: for a device type, whether capture,
 * coding and rendering work.
 */
public interface SelfDiagnoseNotify {
    void OnResult(int iDeviceType, boolean bCapture, boolean bCodec, boolean bRender);
}
