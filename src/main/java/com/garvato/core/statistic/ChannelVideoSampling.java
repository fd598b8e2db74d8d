/*
 * CommonOptionSampling request timing reported under the action name chn_video.
 */
package com.garvato.core.statistic;

/**
 * 无线频道
 */
public class ChannelVideoSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "chn_video";
    }
}
