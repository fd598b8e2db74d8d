package com.garvato.core.channel.micinfo;

import com.garvato.core.channel.audience.AudienceInfo;

/**
 * A user of the channel's mic queue. Two entries are equal when their uid is.
 */
public class MicTopInfo extends AudienceInfo {

    /** The name was confirmed by a name update (not only taken from the queue list). */
    public boolean is_actual_time_name;
    public boolean isSpeaking;

    @Override
    public boolean equals(Object o) {
        return o instanceof MicTopInfo && ((MicTopInfo) o).uid == uid;
    }

    @Override
    public int hashCode() {
        return (int) (uid ^ (uid >>> 32));
    }
}
