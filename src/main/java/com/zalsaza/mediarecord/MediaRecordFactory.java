/*
 * Chooses the encoder policy from a static codec mode: AUTO picks MediaCodec when the hardware
 * H.264 encode check passes and FFmpeg otherwise, while MEDIACODEC and FFMPEG force one. Each
 * creation stores the choice in a static flag read by isHWCodec and reports it to statistics.
 */
package com.zalsaza.mediarecord;

import com.zalsaza.api.common.CodecMode;
import com.zalsaza.mediacodec.utils.HwCodecConfig;
import com.zalsaza.mediarecord.ffmpeg.FFmpegMediaRecordPolicy;
import com.zalsaza.mediarecord.mediacodec.MediacodecMediaRecordPolicy;
import com.zalsaza.statistics.HiidoStatistics;

public class MediaRecordFactory {
    private static String TAG = MediaRecordFactory.class.getSimpleName();

    /**
     * Shared by all callers; setCodecMode changes only policies created after it.
     */
    static CodecMode mCodecMode = CodecMode.AUTO;
    /**
     * Reflects the most recent policy created; false before the first one.
     */
    private static boolean sEnableMediacodec = false;

    public static boolean isHWCodec()
    {
        return sEnableMediacodec;
    }

    public static void setCodecMode(CodecMode codecType) {
        mCodecMode = codecType;
    }

    static IMediaRecordPolicy newMediaRecordPolicy()
    {
        IMediaRecordPolicy iMediaRecord = null;
        switch (mCodecMode) {
            case AUTO:
                if (HwCodecConfig.isHw264EncodeEnabled()) {
                    sEnableMediacodec = true;
                    iMediaRecord = new MediacodecMediaRecordPolicy();
                } else {
                    sEnableMediacodec = false;
                    iMediaRecord = new FFmpegMediaRecordPolicy();
                }
                break;
            case MEDIACODEC:
                sEnableMediacodec = true;
                iMediaRecord =new MediacodecMediaRecordPolicy();
                break;

            case FFMPEG:
                sEnableMediacodec = false;
                iMediaRecord = new FFmpegMediaRecordPolicy();
                break;
            // Any other mode returns null and leaves the flag at its previous value.
            default:
                break;
        }

        // Runs on every call, including the default branch.
        HiidoStatistics.saveEncoderType(sEnableMediacodec);
        return iMediaRecord;
    }
}
