package com.yy.mobile.ui.basicgunview.newgunpower;

/**
 * Told when the danmu view is switched on or off.
 */
public interface IDanmuSwitchListener {
    void openSwitch();

    void closeSwitch();
}
