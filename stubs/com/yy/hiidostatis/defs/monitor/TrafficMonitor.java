// Stand-in for the hiido statistics SDK's TrafficMonitor: no traffic is measured (all 0).
package com.yy.hiidostatis.defs.monitor;

public class TrafficMonitor {
    public static final TrafficMonitor instance = new TrafficMonitor();

    public long getAlr() {
        return 0;
    }

    public long getAls() {
        return 0;
    }

    public long getApr() {
        return 0;
    }

    public long getAps() {
        return 0;
    }
}
