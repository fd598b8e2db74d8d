/*
 * Plain holder for one encoding run's output file, size, bitrate, frame rate, encoder type and
 * type-specific parameters.
 */
package com.yy.mobile.hardwareencoder.core;

import java.io.File;

/**
 * 视频编码配置;
 *
 * @hide
 */
public class VideoEncoderConfig {
    /** Output file for encoded file. */
    public File outputFile;
    /** Width and height to encode. */
    public int width;
    public int height;
    /** Video-encoder parameters. */
    public int bitRate;
    public int frameRate;

    /**
     * Hardware H.264 unless setEncoderType changes it. encodeParams stays null until then.
     */
    public VideoEncoderType encoderType = VideoEncoderType.HARD_ENCODER_H264;

    public String encodeParams;

    public VideoEncoderConfig(File outputFile, int width, int height, int bitRate, int frameRate) {
        this.outputFile = outputFile;
        this.width = width;
        this.height = height;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
    }

    /**
     * Type and parameter string are always set together, so a new type clears any old parameters
     * when param is null.
     */
    public void setEncoderType(VideoEncoderType type, String param) {
        encoderType = type;
        encodeParams = param;
    }

    @Override
    public String toString() {
        return "VideoEncoderConfig: " + width + "x" + height + " @" + bitRate +
                "bps " + frameRate + "fps " + encoderType + ":" + encodeParams + ", save to "
                + outputFile;
    }
}
