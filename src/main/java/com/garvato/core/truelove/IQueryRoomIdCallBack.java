package com.garvato.core.truelove;

import java.util.Map;

/**
 * Answer of ITrueLoveCore.isLunMaiChannel: the anchor's room id, whether it is a lun mai channel,
 * whether the room is the current channel, and the server's extend info.
 */
public interface IQueryRoomIdCallBack {
    void onCall(long roomId, boolean isLunMai, boolean isSelf, Map<String, String> extend);
}
