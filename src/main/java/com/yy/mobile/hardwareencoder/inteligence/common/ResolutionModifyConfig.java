package com.yy.mobile.hardwareencoder.inteligence.common;

/**
 * A resolution the encoder may switch to, with the bit rate (bps) and frame rate ranges it
 * suits.
 */
public class ResolutionModifyConfig {

    public int width;
    public int height;
    public int minCodeRate;
    public int maxCodeRate;
    public int minFrameRate;
    public int maxFrameRate;

    public ResolutionModifyConfig(int width, int height, int minCodeRate, int maxCodeRate, int minFrameRate, int maxFrameRate) {
        this.width = width;
        this.height = height;
        this.minCodeRate = minCodeRate;
        this.maxCodeRate = maxCodeRate;
        this.minFrameRate = minFrameRate;
        this.maxFrameRate = maxFrameRate;
    }

    /** A positive size and non-empty, positive ranges. */
    public boolean isValid() {
        return width > 0 && height > 0 && minCodeRate > 0 && maxCodeRate >= minCodeRate
                && minFrameRate > 0 && maxFrameRate >= minFrameRate;
    }

    @Override
    public String toString() {
        return "ResolutionModifyConfig{" + width + "x" + height + ", codeRate=" + minCodeRate + "-" + maxCodeRate
                + ", frameRate=" + minFrameRate + "-" + maxFrameRate + '}';
    }
}
