package com.zalsaza.mediarecord2;

/**
 * One Video buffer handed to the native recorder: size bytes of data, pts in milliseconds since
 * the recording began.
 */
public class VideoPacket {
    public byte[] data;
    public int size;
    public long pts;
}
