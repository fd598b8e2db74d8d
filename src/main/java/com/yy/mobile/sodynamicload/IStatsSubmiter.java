package com.yy.mobile.sodynamicload;

import java.util.Map;

/**
 * Takes the statistics events of the dynamic library loading.
 */
public interface IStatsSubmiter {

    void addStats(String eventId, Map<String, String> kv);
}
