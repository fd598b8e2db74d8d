/*
 * Mutable holder for one main BaseMobileLiveFragment reference, which stays null until the setter
 * is called.
 */
package com.yy.mobile.ylink.pluginmanager.mobilelive;

public class MobileLiveConfig {

    BaseMobileLiveFragment componet;


    public BaseMobileLiveFragment getMainComponet() {
        return componet;
    }

    public void setMainComponet(BaseMobileLiveFragment componet) {
        this.componet = componet;
    }
}
