/*
 * Turns H.264 and H.265 encoder output into FrameNode objects and hands each one to the media
 * layer's pushEncodedVideoData. Hardware H.264 output arrives as a MediaCodec buffer with flags,
 * and software output arrives as JVideoEncodedData. SPS and PPS bytes are cached in fields so that
 * getSpsFrameNode and getPpsFrameNode can re-emit them as config frames. For the MediaCodec path,
 * setMediaFormatChanged must run before the codec-config buffer arrives, because it supplies the
 * SPS and PPS lengths. All three publish methods share the same six-second bitrate, fps and
 * key-frame counters.
 */
package com.yy.mobile.hardwareencoder.core;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.norletix.video.FrameNode;
import com.yy.mobile.hardwareencoder.softwareencoder.JVideoEncodedData;
import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.util.ByteArrayUtil;
import com.yy.mobile.util.log.MLog;
import com.bratevik.outlet.IProtoMgr;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@TargetApi(16)
public class VideoPublisher {
    private static final String TAG = "VideoPublisher";

    private static final int DEFAULT_BYTE_ARRAY_SIZE = 1280 * 640;
    /**
     * Taken from the remaining bytes of csd-0 and csd-1, minus 4 for each start code that is
     * stripped. On the software path they are taken from the encoded data length instead.
     */
    private int spsSize;
    private int ppsSize;
    private byte[] spsByte;
    private byte[] ppsByte;
    /**
     * A scratch array of mCapacity bytes, allocated once in the constructor.
     * handleVideoSoftEncodedData reuses it for key frames; sendVideoData then copies out of it, so
     * reusing it across frames is harmless.
     */
    private byte[] mFrameData = null;
    private int mCapacity = 1440 * 1440;
    /**
     * Per-window statistics. bitRate counts bytes, not bits; fps counts frames; keyFrames counts
     * key frames.
     */
    private int bitRate;
    private int fps;
    private int keyFrames;
    /**
     * Starts at 0, so the first counted frame always passes the six-second check and opens a new
     * window.
     */
    private long lastCountTime;
    /**
     * Supplies frame arrays. VideoFrameNode.release hands each iData back to this pool.
     */
    private ByteArrayPool byteArrayPool = new ByteArrayPool(DEFAULT_BYTE_ARRAY_SIZE);

    public VideoPublisher() {
        mFrameData = new byte[mCapacity];
    }

    /**
     * Stores only the SPS and PPS lengths; the bytes themselves are copied later by
     * setVideoCodecConfigBuffer. A null format or a missing csd buffer leaves the earlier sizes in
     * place.
     */
    public void setMediaFormatChanged(MediaFormat mediaFormat) {
        if (mediaFormat == null) {
            MLog.error(TAG, "setMediaFormatChanged error, format null!");
            return;
        }

        // H.264 codec config: csd-0 holds the SPS, csd-1 holds the PPS.
        ByteBuffer sps = mediaFormat.getByteBuffer("csd-0");
        ByteBuffer pps = mediaFormat.getByteBuffer("csd-1");
        if (sps == null || pps == null) {
            MLog.error(TAG, "setMediaFormatChanged error, csd-0:" + sps + ", csd-1:" + pps);
            return;
        }
        // Counts the bytes between position and limit, without moving the csd buffer.
        spsSize = sps.limit() - sps.position();
        ppsSize = pps.limit() - pps.position();
        MLog.info(TAG, "setMediaFormatChanged spsSize:" + spsSize + ", ppsSize:" + ppsSize);
    }

    public void setVideoCodecConfigBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
        if (buffer == null || bufferInfo == null) {
            MLog.error(TAG, "setVideoCodecConfigBuffer error, buffer:" + buffer + ", bufferInfo:" + bufferInfo);
            return;
        }

        // Enforces the call order: without sizes from setMediaFormatChanged, there is no way to
        // split the config buffer into SPS and PPS.
        if (spsSize <= 0 || ppsSize <= 0) {
            MLog.error(TAG, "setVideoCodecConfigBuffer error, should set setMediaFormatChanged first!");
            return;
        }

        ((Buffer) buffer).position(bufferInfo.offset);
        // The check uses the sizes before any start code is removed. These are the largest amounts
        // that can be read below.
        if (buffer.remaining() < spsSize + ppsSize) {
            MLog.error(TAG, "setVideoCodecConfigBuffer error, buffer length error!");
            return;
        }

        // Skip the 00 00 00 01 start code in front of SPS and PPS when present.
        boolean isBigEndian = (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN)?true:false;
        // The int that the bytes 00 00 00 01 give when read in native byte order: 1 on big-endian,
        // 1<<24 on little-endian.
        int header = isBigEndian ? 1 : 1 << 24;
        // getInt moves the position forward by 4 whether or not the bytes match.
        int spsHeader = buffer.getInt();
        if (spsHeader == header) {
            spsSize -= 4;
        } else {
            ((Buffer) buffer).position(buffer.position() - 4);
        }
        spsByte = byteArrayPool.getBuf(spsSize);
        // get fills the whole array. The number of bytes read therefore follows the length of the
        // pooled array.
        buffer.get(spsByte);

        int ppsHeader = buffer.getInt();
        if (ppsHeader == header) {
            ppsSize -= 4;
        } else {
            ((Buffer) buffer).position(buffer.position() - 4);
        }
        ppsByte = byteArrayPool.getBuf(ppsSize);
        buffer.get(ppsByte);

        MLog.info(TAG, "setVideoCodecConfigBuffer succeed, sps:" + ByteArrayUtil.bytesToHexString(spsByte)
                + ", pps:" + ByteArrayUtil.bytesToHexString(ppsByte));
    }

    /**
     * Copies dataLen bytes into a fresh array, so the caller may reuse data once this returns. A
     * key value of 1 marks the frame type 4; any other value marks it type 1.
     */
    public void sendVideoData(byte[] data, int dataLen, long dts, long pts, int key) {
        FrameNode frameNode = new FrameNode();

        frameNode.iData = new byte[dataLen];
        System.arraycopy(data, 0, frameNode.iData, 0, dataLen);

        frameNode.iLength = dataLen;
        // The long timestamps are narrowed to int, so they keep only their low 32 bits.
        frameNode.iDts = (int) dts;
        frameNode.iPts = (int) pts;

        frameNode.iFrameType = key == 1 ? 4 : 1;

        frameNode.iEncodeType = 0;
        publishVideoFrame(frameNode);
    }

    /**
     * Maps an H.264 NAL header byte to a frame type using its low five bits, the nal_unit_type.
     * For example, 0x65 gives 5, which maps to 4, and 0x41 gives 1, which maps to 1.
     */
    public int getFrameType(int data) {
        int ret = data & 0x1f;
        int streamType = 255;
        switch (ret){
            case 1:
                // The whole byte equals 1 only when the high three bits are zero, so 0x01 gives 2
                // while 0x41 gives 1.
                streamType = data == 1 ? 2 : 1;
                break;
            case 2:
            case 3:
            case 4:
                streamType = 1;
                break;
            // Type 9 leaves the starting value of 255.
            case 9:
                break;
            case 5:
                streamType = 4;
                break;
            default:
                streamType = 4;
        }
        return streamType;
    }

    /**
     * Publishes each element in order. Types 5 and 6 are cached and sent as SPS or PPS frames;
     * everything else is read from its ByteBuffer and sent as data.
     */
    public void handleVideoSoftEncodedData(JVideoEncodedData[] videoList){
        for(int i = 0; i < videoList.length; ++i){
            switch (videoList[i].mFrameType){
                case 5://sps
                    setVideoCodecConfigBuffer(videoList[i]);
                    MLog.info(TAG, "publishVideoFrameBuffer push SPS");
                    publishVideoFrame(getSpsFrameNode());
                    break;
                case 6://pps
                    setVideoCodecConfigBuffer(videoList[i]);
                    MLog.info(TAG, "publishVideoFrameBuffer push PPS");
                    publishVideoFrame(getPpsFrameNode());
                    break;
                default:
                    byte []outBuf = new byte[(int) videoList[i].mDataLen];
                    videoList[i].mByteBuffer.get(outBuf);
                    int sendDataLen = 0;
                    // Types 4 and 0 count as key frames and are sent with key 1. Other types are
                    // sent with key 0.
                    if(videoList[i].mFrameType == 4 || videoList[i].mFrameType == 0){
                        System.arraycopy(outBuf, 0, mFrameData, sendDataLen, outBuf.length);
                        sendDataLen += outBuf.length;
                        sendVideoData(mFrameData, sendDataLen, videoList[i].mDts, videoList[i].mPts, 1);
                    } else {
                        sendVideoData(outBuf, outBuf.length, videoList[i].mDts, videoList[i].mPts, 0);
                    }
            }
        }
    }

    /**
     * Publishes an H.265 frame with encode type 1. Config buffers get type 9 and zero timestamps.
     * Other frames get type 0 when parseSliceType returns 1 or 2, and type 1 otherwise.
     */
    public void publish265VideoFrameBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int dts, int sdts) {
        if (buffer == null || bufferInfo == null || bufferInfo.size <= 0) {
            MLog.error(TAG, "publish265VideoFrameBuffer error, frameBuffer:" + buffer + ", bufferInfo:" + bufferInfo);
            return;
        }

        // Reads bufferInfo.size bytes from the buffer's current position; bufferInfo.offset is not
        // applied here.
        byte[] data = new byte[bufferInfo.size];
        buffer.get(data);

        FrameNode frameNode = new VideoFrameNode();
        frameNode.iData = data;
        frameNode.iLength = bufferInfo.size;
        frameNode.iEncodeType = 1;

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            frameNode.iPts = 0;
            frameNode.iDts = 0;
            frameNode.iFrameType = 9;
            H265VideoEncoderSelector.parsePPS(data, bufferInfo.size);
            MLog.info(TAG, "publish265VideoFrameBuffer push h265 key frame");
        } else {
            int sliceType = H265VideoEncoderSelector.parseSliceType(data, bufferInfo.size);
            if (sliceType == 1 || sliceType == 2) {
                frameNode.iFrameType = 0;
            } else {
                frameNode.iFrameType = 1;
            }
            // Converts microseconds to milliseconds. For example, 3,456,789 µs gives 3456, and a
            // result of 0 falls back to the media tick count.
            int pts = (int) (bufferInfo.presentationTimeUs / 1000);
            if (pts == 0) {
                pts = IProtoMgr.instance().getMedia().getTickCount();
            }
            frameNode.iPts = pts;
            // Decode time is set 200 ms before presentation time. With dts 0 and pts 3456, iDts is
            // 3256; with dts 5000, iDts is 4800.
            frameNode.iDts = dts == 0 ? frameNode.iPts - 200 : dts - 200;

            // Logs six-second averages and then resets the window. For example, 1,500,000 bytes
            // gives 1,500,000 × 8 / 6 = 2,000,000 bps, and 180 frames gives 30 fps.
            if (System.currentTimeMillis() - lastCountTime >= 6 * 1000) {
                MLog.debug(TAG, "publish265VideoFrameBuffer bitRate:" + bitRate * 8 / 6 + "bps"
                        + ", fps:" + fps / 6 + ", 6s keyFrames:" + keyFrames);
                fps = 0;
                keyFrames = 0;
                bitRate = 0;
                lastCountTime = System.currentTimeMillis();
            }
            fps++;
            bitRate += bufferInfo.size;
        }

        publishVideoFrame(frameNode);
    }

    /**
     * Handles MediaCodec H.264 output. A codec-config buffer is split into SPS and PPS, and both
     * are published. Any other buffer is counted, turned into length-prefixed form and published.
     */
    public void publishVideoFrameBuffer(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int dts, int sdts) {
        if (buffer == null || bufferInfo == null || bufferInfo.size <= 0) {
            MLog.error(TAG, "pushFrameBuffer error, frameBuffer:" + buffer + ", bufferInfo:" + bufferInfo);
            return;
        }

        boolean keyFrame = false;
        if (((MediaCodec.BUFFER_FLAG_CODEC_CONFIG & bufferInfo.flags) != 0)) {
            setVideoCodecConfigBuffer(buffer, bufferInfo);
            MLog.info(TAG, "publishVideoFrameBuffer push SPS PPS");
            publishVideoFrame(getSpsFrameNode());
            publishVideoFrame(getPpsFrameNode());
        } else {
            if ((MediaCodec.BUFFER_FLAG_KEY_FRAME & bufferInfo.flags) != 0) {
                keyFrame = true;
                keyFrames++;
                MLog.debug(TAG, "publishVideoFrameBuffer push key frame, size:" + bufferInfo.size);
            }
            if (System.currentTimeMillis() - lastCountTime >= 6 * 1000) {
                MLog.debug(TAG, "publishVideoFrameBuffer bitRate:" + bitRate * 8 / 6 + "bps"
                        + ", fps:" + fps / 6 + ", 6s keyFrames:" + keyFrames);
                fps = 0;
                keyFrames = 0;
                bitRate = 0;
                lastCountTime = System.currentTimeMillis();
            }
            fps++;
            bitRate += bufferInfo.size;

            // Replace the 4-byte start code with a big-endian length prefix.
            byte[] data = byteArrayPool.getBuf(bufferInfo.size);
            // Writes the payload length as four big-endian bytes over the start code. For example,
            // a size of 1004 gives realSize 1000, written as 00 00 03 E8.
            int realSize = bufferInfo.size - 4;
            data[0] = (byte) ((realSize >>> 24) & 0xFF);
            data[1] = (byte) ((realSize >>> 16) & 0xFF);
            data[2] = (byte) ((realSize >>> 8) & 0xFF);
            data[3] = (byte) (realSize & 0xFF);
            ((Buffer) buffer).position(bufferInfo.offset + 4);
            ((Buffer) buffer).limit(bufferInfo.offset + bufferInfo.size);
            buffer.get(data, 4, bufferInfo.size - 4);

            FrameNode frameNode = new VideoFrameNode();
            frameNode.iData = data;
            // The length includes the four-byte prefix.
            frameNode.iLength = bufferInfo.size;
            frameNode.iEncodeType = 0;

            int pts = (int) (bufferInfo.presentationTimeUs / 1000);
            if (pts == 0) {
                pts = IProtoMgr.instance().getMedia().getTickCount();
            }
            frameNode.iPts = pts;
            frameNode.iDts = dts == 0 ? frameNode.iPts - 200 : dts - 200;
            // Byte 4 is the first byte after the prefix, the NAL header, and it decides the type
            // of frames not flagged as key frames.
            frameNode.iFrameType = keyFrame ? 4 : getFrameType(data[4]);
            publishVideoFrame(frameNode);
        }
    }

    /**
     * Software-encoder counterpart of the MediaCodec method. Data is copied as it is, with no
     * prefix rewrite.
     */
    public void publishVideoFrameBuffer(JVideoEncodedData buffer) {
        if (buffer == null || buffer.mDataLen <= 0) {
            MLog.error(TAG, "publishVideoFrameBuffer frameBuffer error");
            return;
        }

        boolean keyFrame = false;
        if (buffer.mFrameType == 5) {
            setVideoCodecConfigBuffer(buffer);
            MLog.info(TAG, "publishVideoFrameBuffer push SPS");
            publishVideoFrame(getSpsFrameNode());
        } else if (buffer.mFrameType == 6) {
            setVideoCodecConfigBuffer(buffer);
            MLog.info(TAG, "publishVideoFrameBuffer push PPS");
            publishVideoFrame(getPpsFrameNode());
        } else {
            if (buffer.mFrameType == 4 || buffer.mFrameType == 0) {
                keyFrame = true;
                keyFrames++;
                MLog.debug(TAG, "publishVideoFrameBuffer push key frame, size:" + buffer.mDataLen);
            }
            if (System.currentTimeMillis() - lastCountTime >= 6 * 1000) {
                MLog.debug(TAG, "publishVideoFrameBuffer bitRate:" + bitRate * 8 / 6 + "bps"
                        + ", fps:" + fps / 6 + ", 6s keyFrames:" + keyFrames);
                fps = 0;
                keyFrames = 0;
                bitRate = 0;
                lastCountTime = System.currentTimeMillis();
            }
            fps++;
            bitRate += buffer.mDataLen;

            byte[] data = byteArrayPool.getBuf((int) buffer.mDataLen);
            buffer.mByteBuffer.get(data, 0, (int) buffer.mDataLen);

            FrameNode frameNode = new VideoFrameNode();
            frameNode.iData = data;
            frameNode.iLength = (int) buffer.mDataLen;
            frameNode.iEncodeType = 0;

            frameNode.iPts = buffer.mPts == 0 ?
                    IProtoMgr.instance().getMedia().getTickCount() : (int) buffer.mPts;
            // A zero decode time falls back to pts itself, with no 200 ms offset.
            frameNode.iDts = buffer.mDts == 0 ? frameNode.iPts : (int) buffer.mDts;
            // Non-key frames keep the encoder's own mFrameType value.
            frameNode.iFrameType = keyFrame ? 4 : buffer.mFrameType;
            publishVideoFrame(frameNode);
        }
    }

    /**
     * Copies mDataLen bytes from the current position of mByteBuffer into a new array. Only types
     * 5 and 6 are stored; other types and null are ignored.
     */
    public void setVideoCodecConfigBuffer(JVideoEncodedData buffer) {
        if (buffer == null ) {
            MLog.error(TAG, "setVideoCodecConfigBuffer error, buffer:" + buffer);
            return;
        }

        if (buffer.mFrameType == 5) {
            spsSize = (int)buffer.mDataLen;
            spsByte = new byte[spsSize];
            buffer.mByteBuffer.get(spsByte, 0, spsSize);
            MLog.info(TAG, "setVideoCodecConfigBuffer sps:" + ByteArrayUtil.bytesToHexString(spsByte) + " sps size:" + spsSize);
        } else if (buffer.mFrameType == 6) {
            ppsSize = (int)buffer.mDataLen;
            ppsByte = new byte[ppsSize];
            buffer.mByteBuffer.get(ppsByte, 0, ppsSize);
            MLog.info(TAG, "setVideoCodecConfigBuffer pps:" + ByteArrayUtil.bytesToHexString(ppsByte) + " pps size:" + ppsSize);
        }
    }

    /**
     * Every published frame leaves through this one call.
     */
    private void publishVideoFrame(FrameNode frameData) {
        IProtoMgr.instance().getMedia().pushEncodedVideoData(frameData);
    }

    /**
     * spsByte must already be set, because its length is read here. The cached array is shared
     * with the node, not copied.
     */
    public FrameNode getSpsFrameNode() {
        FrameNode frameNode = new VideoFrameNode();
        frameNode.iData = spsByte;
        frameNode.iLength = spsByte.length;
        frameNode.iPts = 0;
        frameNode.iDts = 0;
        frameNode.iFrameType = 5;
        frameNode.iEncodeType = 0;
        return frameNode;
    }

    /**
     * Same rules as getSpsFrameNode, using the cached PPS array.
     */
    public FrameNode getPpsFrameNode() {
        FrameNode frameNode = new VideoFrameNode();
        frameNode.iData = ppsByte;
        frameNode.iLength = ppsByte.length;
        frameNode.iPts = 0;
        frameNode.iDts = 0;
        frameNode.iFrameType = 6;
        frameNode.iEncodeType = 0;
        return frameNode;
    }

    /**
     * An inner, non-static class, so release can reach the outer pool. After FrameNode's own
     * release, it returns iData to that pool.
     */
    public class VideoFrameNode extends FrameNode {

        @Override
        public void release() {
            super.release();
            if (byteArrayPool != null) {
                byteArrayPool.returnBuf(iData);
            }
        }
    }
}
