// Stand-in for the hiido statistics SDK's ScreenMonitor: no touches are counted (all 0).
package com.yy.hiidostatis.defs.monitor;

public class ScreenMonitor {
    public static final ScreenMonitor instance = new ScreenMonitor();

    public int getClick() {
        return 0;
    }

    public int getSlide() {
        return 0;
    }
}
