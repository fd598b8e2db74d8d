package com.yy.mobile.hardwareencoder.softwareencoder;

import java.nio.ByteBuffer;

/**
 * One encoded video frame handed up by the software encoder: its type, bytes and timestamps.
 */
public class JVideoEncodedData {

    public int mFrameType;
    public ByteBuffer mByteBuffer;
    public long mDataLen;
    public long mPts;
    public long mDts;
}
