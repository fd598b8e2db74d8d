package com.zalsaza.mediarecord;

/**
 * One PCM buffer for the record encoder: size bytes of data, pts in microseconds since the
 * recording began. Its type is AUDIO.
 */
public class AudioPacket {
    public SampleType type = SampleType.AUDIO;
    public byte[] data;
    public int size;
    public long pts;
}
