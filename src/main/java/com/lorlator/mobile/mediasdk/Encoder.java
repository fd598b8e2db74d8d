/*
 * Wraps a native audio encoder. The constructor opens it for codec 0, 4 or 8 and sizes result from
 * the per-frame size that the native open returns times the frames per packet. encodeData then
 * encodes one buffer into result and classifies the outcome from state left after the native call.
 * release closes the native encoder.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;

public class Encoder {
    /**
     * Result codes returned by encodeData.
     */
    public static final int ENCODE_FAIL = 202;
    public static final int ENCODE_SILENCE = 200;
    public static final int ENCODE_SUCCESS = 201;
    /**
     * Static, so each new Encoder overwrites the sample rate for every instance.
     */
    public static int mSampleFrequency = 0;
    public int bufIdx = 0;
    public byte[] result = null;
    private boolean isSilence = false;
    private int skipNum = 0;
    private int nativePointer = 0;
    public int packetNum = 0;
    public int silenceNum = 0;
    public boolean encoderReady = false;
    public int mFullPacketSize = 0;
    public int encodeDataLength = 0;
    public int mCodec = 0;
    public int mQuality = 0;
    public int mFramePerPacket = 0;
    public boolean mVoiceSplit = false;

    private native void close();

    private native int encode(byte[] input, int length, byte[] output);

    private native void nEnableEncodeSilence(boolean enable);

    private native int open(int codec, int sampleRate, int channels, int bitsPerSample, int quality);

    public Encoder(int codec, int encodeQuality, boolean isVoiceSplit, int sampleFrequency) {
        this.mCodec = codec;
        this.mQuality = encodeQuality;
        mSampleFrequency = sampleFrequency;
        int encodeFrameSize = 0;
        // Packet size is frames per packet times the native frame size: codec 0 with a 38-byte
        // frame gives 152 bytes for four frames, or 76 for two when voice is split; any other
        // codec opens nothing and leaves encodeFrameSize at 0.
        switch (codec) {
            case 0:
                encodeFrameSize = open(codec, mSampleFrequency, 1, 16, encodeQuality);
                if (isVoiceSplit) {
                    this.mFullPacketSize = encodeFrameSize * 4;
                    this.mFullPacketSize /= 2;
                    this.mFramePerPacket = 2;
                    break;
                }
                this.mFullPacketSize = encodeFrameSize * 4;
                this.mFramePerPacket = 4;
                break;
            case 4:
                encodeFrameSize = open(codec, mSampleFrequency, 1, 16, encodeQuality);
                if (isVoiceSplit) {
                    this.mFullPacketSize = encodeFrameSize * 2;
                    this.mFramePerPacket = 2;
                    break;
                }
                this.mFullPacketSize = encodeFrameSize * 4;
                this.mFramePerPacket = 4;
                break;
            case 8:
                encodeFrameSize = open(codec, mSampleFrequency, 1, 16, encodeQuality);
                if (isVoiceSplit) {
                    this.mFullPacketSize = encodeFrameSize * 2;
                    this.mFramePerPacket = 2;
                    break;
                }
                this.mFullPacketSize = encodeFrameSize * 4;
                this.mFramePerPacket = 4;
                break;
        }
        Logger.debug("yy-audio-encoder", "encodeFrameSize " + encodeFrameSize);
        // Only -1 marks failure; result then stays null and encoderReady stays false.
        if (encodeFrameSize == -1) {
            this.encoderReady = false;
            Logger.warn("yy-audio-encoder", "prepare encoder error");
            return;
        }
        this.result = new byte[this.mFullPacketSize];
        this.encoderReady = true;
    }

    /**
     * Stores silence in skipNum for the native call, then ranks the outcome: silence first,
     * success when bufIdx is non-zero, failure otherwise.
     */
    public int encodeData(byte[] sourceData, int silence) {
        this.skipNum = silence;
        encode(sourceData, sourceData.length, this.result);
        return this.isSilence ? ENCODE_SILENCE : this.bufIdx != 0 ? ENCODE_SUCCESS : ENCODE_FAIL;
    }

    public void enableEncodeSilence(boolean b) {
        nEnableEncodeSilence(b);
    }

    public void release() {
        close();
    }
}
