/*
 * CommonOptionSampling request timing reported under the action name chn_info.
 */
package com.garvato.core.statistic;

public class ChannelGetInfoSampling extends CommonOptionSampling {

    @Override
    protected String getActionName() {
        return "chn_info";
    }
}
