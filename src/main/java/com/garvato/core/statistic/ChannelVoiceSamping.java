/*
 * CommonOptionSampling request timing reported under the action name chn_voice.
 */
package com.garvato.core.statistic;

public class ChannelVoiceSamping extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "chn_voice";
    }
}
