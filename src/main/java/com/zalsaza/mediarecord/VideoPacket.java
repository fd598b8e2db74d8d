package com.zalsaza.mediarecord;

/**
 * One picture for the record encoder: size bytes of data, pts in microseconds since the recording
 * began, the video size and the size of the view it was drawn in. Its type is VIDEO.
 */
public class VideoPacket {
    public SampleType type = SampleType.VIDEO;
    public byte[] data;
    public int size;
    public long pts;
    public int videoWidth;
    public int videoHeight;
    public int viewWidth;
    public int viewHeight;
}
