/*
 * Channel-checked cost sample reported under the key liveroom_online_viewer_load_timecost.
 */
package com.garvato.core.statistic;

public class LiveRoomOnlineViewerLoadSampling extends CostSamplingWithChannel {

    @Override
    protected String getKey() {
        return "liveroom_online_viewer_load_timecost";
    }
}
