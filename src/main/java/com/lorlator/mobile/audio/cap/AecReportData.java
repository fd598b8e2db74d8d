package com.lorlator.mobile.audio.cap;

/**
 * Echo cancellation figures for a report: the decrease ratio, system volume, speaker type, system
 * delay and the error code.
 */
public class AecReportData {
    public int decreaseRatio;
    public int systemVol;
    public int speakerType;
    public int sysDelay;
    public int errCode;
}
