package com.zalsaza.statistics;

import com.yy.hiidostatis.api.StatisContent;

/**
 * Statistics of the video recording: the encoders' settings, the camera's preview, the times
 * and output of a recording, gathered into one content until it is reported. The recording's
 * users give it no statistics account, so reporting is off: Enable() is false and a report only
 * starts the gathering anew.
 */
public class HiidoStatistics {

    public static long startRecordTime = -1;
    public static long stopRecordTime = -1;
    public static long sum_algorithmTime = -1;

    private static volatile StatisContent sContent = new StatisContent();

    public static boolean Enable() {
        return false;
    }

    public static void saveEncoderType(boolean mediacodec) {
        sContent.put("encoder_type", mediacodec ? "mediacodec" : "ffmpeg");
    }

    public static void savePreviewCameraParams(int cameraIndex, String previewSize) {
        sContent.put("camera_index", cameraIndex);
        sContent.put("preview_size", previewSize);
    }

    public static void saveVideoEncoderSettings(String format, String profile, String resolution,
                                                double frameRate, double bitrate, double gopSize) {
        sContent.put("video_format", format);
        sContent.put("video_profile", profile);
        sContent.put("video_resolution", resolution);
        sContent.put("video_frame_rate", frameRate);
        sContent.put("video_bitrate", bitrate);
        sContent.put("video_gop_size", gopSize);
    }

    public static void saveAudioEncoderSettings(String format, int sampleBits, double sampleRate,
                                                double bitrate, double channels) {
        sContent.put("audio_format", format);
        sContent.put("audio_sample_bits", sampleBits);
        sContent.put("audio_sample_rate", sampleRate);
        sContent.put("audio_bitrate", bitrate);
        sContent.put("audio_channels", channels);
    }

    public static void saveRecordTimeInfo(long recordTime, long algorithmTime) {
        sContent.put("record_time", recordTime);
        sContent.put("algorithm_time", algorithmTime);
    }

    public static void saveRecordOutputInfo(long size, long duration, String resolution,
                                            double frameRate, double bitrate) {
        sContent.put("output_size", size);
        sContent.put("output_duration", duration);
        sContent.put("output_resolution", resolution);
        sContent.put("output_frame_rate", frameRate);
        sContent.put("output_bitrate", bitrate);
    }

    public static void saveRecordResult(int result) {
        sContent.put("record_result", result);
    }

    /** Starts the gathering anew (nothing is sent: reporting is off). */
    public static void reportStatisticContent() {
        sContent = new StatisContent();
    }
}
