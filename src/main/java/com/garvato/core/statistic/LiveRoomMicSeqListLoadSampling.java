/*
 * Channel-checked cost sample reported under the key liveroom_mike_seq_list_load_timecost.
 */
package com.garvato.core.statistic;

public class LiveRoomMicSeqListLoadSampling extends CostSamplingWithChannel {

    @Override
    protected String getKey() {
        return "liveroom_mike_seq_list_load_timecost";
    }
}
