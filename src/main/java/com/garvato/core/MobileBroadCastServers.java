/*
 * Maps environment indexes 0, 1 and 2 to broadcast service type ids and passes the map and the
 * `MOBILE_BROADCAST_SRV` key to one shared `DefaultServiceApp`.
 */
package com.garvato.core;

import com.garvato.core.ent.v2.DefaultServiceApp;
import com.garvato.core.ent.v2.ServiceApp;

import java.util.HashMap;
import java.util.Map;

public class MobileBroadCastServers {
    public static final int SVC_BROADCAST_TYPE_DEV = 60074;
    public static final int SVC_BROADCAST_TYPE_PRODUCT = 15029;
    /**
     * Test reuses the dev id, so keys 0 and 2 both give 60074.
     */
    public static final int SVC_BROADCAST_TYPE__TEST = SVC_BROADCAST_TYPE_DEV;

    public static final String MOBILE_BROADCAST_SRV = "MOBILE_BROADCAST_SRV";
    private static final Map<Integer, Integer> sMobileBroadcastServerMap = new HashMap<>(3);
    // 环境 0 开发, 1 正式, 2 测试
    static {
        sMobileBroadcastServerMap.put(0, SVC_BROADCAST_TYPE_DEV);
        sMobileBroadcastServerMap.put(1, SVC_BROADCAST_TYPE_PRODUCT);
        sMobileBroadcastServerMap.put(2, SVC_BROADCAST_TYPE__TEST);
    }
    public static final ServiceApp sServiceBroadCastApp = new DefaultServiceApp(sMobileBroadcastServerMap, MOBILE_BROADCAST_SRV);

}
