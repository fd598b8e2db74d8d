package com.yy.mobile.ui.basicgunview.newgunpower;

import java.util.HashMap;

/**
 * Polled by a danmu view (every 500 ms while it is open) with its lanes: lane index to whether the
 * lane can take a new item now. The receiver answers by sending items to the free lanes.
 */
public interface IDanmuOpenStatus {
    void getGunPower(HashMap<Integer, Boolean> gunPowerPrepare);
}
