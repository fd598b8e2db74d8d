package com.yy.mobile.hardwareencoder.core;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.yy.mobile.util.log.MLog;

import java.io.IOException;

/**
 * Picks the first HEVC hardware encoder, and reads from its output what the publisher needs:
 * from the codec config the picture parameter set fields that shape slice headers, and from
 * each frame the slice type of its first slice (HEVC numbering: 0 B, 1 P, 2 I).
 */
public class H265VideoEncoderSelector implements IVideoEncoderSelector {

    private static final String TAG = "H265VideoEncoderSelector";
    private static final String MIME_TYPE = "video/hevc";
    private static final int NAL_PPS = 34;

    private static volatile boolean sDependentSliceSegmentsEnabled;
    private static volatile int sNumExtraSliceHeaderBits;

    @Override
    public MediaCodec selectCodec(MediaFormat format) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (MIME_TYPE.equalsIgnoreCase(type)) {
                    try {
                        return MediaCodec.createByCodecName(info.getName());
                    } catch (IOException e) {
                        MLog.error(TAG, "create encoder " + info.getName() + " failed", e);
                    }
                }
            }
        }
        return null;
    }

    /** Reads the PPS fields out of the codec config (VPS, SPS, PPS NAL units). */
    public static void parsePPS(byte[] data, int size) {
        int start = 0;
        while ((start = nextNal(data, start, size)) >= 0) {
            int type = (data[start] >> 1) & 0x3F;
            if (type == NAL_PPS) {
                BitReader r = new BitReader(unescape(data, start + 2, nalEnd(data, start, size)));
                r.readUe();                                   // pps_pic_parameter_set_id
                r.readUe();                                   // pps_seq_parameter_set_id
                sDependentSliceSegmentsEnabled = r.readBit() == 1;
                r.readBit();                                  // output_flag_present_flag
                sNumExtraSliceHeaderBits = r.readBits(3);
                return;
            }
            start++;
        }
    }

    /**
     * The slice_type of the first slice segment of the frame, or -1 when the frame holds none
     * that can be read without the SPS.
     */
    public static int parseSliceType(byte[] data, int size) {
        int start = 0;
        while ((start = nextNal(data, start, size)) >= 0) {
            int type = (data[start] >> 1) & 0x3F;
            if (type <= 21) {
                BitReader r = new BitReader(unescape(data, start + 2, Math.min(nalEnd(data, start, size), start + 2 + 32)));
                boolean first = r.readBit() == 1;             // first_slice_segment_in_pic_flag
                if (!first) {
                    return -1;
                }
                if (type >= 16 && type <= 23) {
                    r.readBit();                              // no_output_of_prior_pics_flag
                }
                r.readUe();                                   // slice_pic_parameter_set_id
                r.readBits(sNumExtraSliceHeaderBits);         // slice_reserved_flag
                return r.readUe();
            }
            start++;
        }
        return -1;
    }

    /** The index of the NAL header after the next start code at or after from; -1 when none. */
    private static int nextNal(byte[] d, int from, int size) {
        for (int i = from; i + 2 < size; i++) {
            if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) {
                return i + 3 < size ? i + 3 : -1;
            }
        }
        return -1;
    }

    private static int nalEnd(byte[] d, int nalStart, int size) {
        for (int i = nalStart; i + 2 < size; i++) {
            if (d[i] == 0 && d[i + 1] == 0 && (d[i + 2] == 1 || (d[i + 2] == 0 && i + 3 < size && d[i + 3] == 1))) {
                return i;
            }
        }
        return size;
    }

    /** The payload with the emulation prevention bytes (00 00 03) taken out. */
    private static byte[] unescape(byte[] d, int from, int to) {
        byte[] out = new byte[Math.max(0, to - from)];
        int n = 0;
        int zeros = 0;
        for (int i = from; i < to; i++) {
            if (zeros >= 2 && d[i] == 3) {
                zeros = 0;
                continue;
            }
            out[n++] = d[i];
            zeros = d[i] == 0 ? zeros + 1 : 0;
        }
        byte[] r = new byte[n];
        System.arraycopy(out, 0, r, 0, n);
        return r;
    }

    private static class BitReader {
        private final byte[] mData;
        private int mPos;

        BitReader(byte[] data) {
            mData = data;
        }

        int readBit() {
            int byteIndex = mPos >> 3;
            if (byteIndex >= mData.length) {
                return 0;
            }
            int bit = (mData[byteIndex] >> (7 - (mPos & 7))) & 1;
            mPos++;
            return bit;
        }

        int readBits(int n) {
            int v = 0;
            for (int i = 0; i < n; i++) {
                v = (v << 1) | readBit();
            }
            return v;
        }

        /** An unsigned Exp-Golomb code. */
        int readUe() {
            int zeros = 0;
            while (readBit() == 0 && zeros < 31) {
                zeros++;
            }
            return (1 << zeros) - 1 + readBits(zeros);
        }
    }
}
