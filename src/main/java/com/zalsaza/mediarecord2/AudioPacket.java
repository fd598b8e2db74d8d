package com.zalsaza.mediarecord2;

/**
 * One Audio buffer handed to the native recorder: size bytes of data, pts in milliseconds since
 * the recording began.
 */
public class AudioPacket {
    public byte[] data;
    public int size;
    public long pts;
}
