/*
 * Records a network type change as a previous integer and a current integer, with helpers that
 * test the two wifi/mobile switches.
 */
package com.duowan.imbox.event;

public class NetworkTypeChangeEvent {
    private int previousType;
    private int currentType;

    public NetworkTypeChangeEvent(int previousType, int currentType) {
        this.previousType = previousType;
        this.currentType = currentType;
    }

    public int getPreviousType() {
        return previousType;
    }

    public int getCurrentType() {
        return currentType;
    }

    // network type 1 is wifi, 2 is mobile
    public boolean isWifi2Mobile() {
        // With previous 1 and current 2 this returns true; any other pair, including 1 followed by
        // 1, returns false.
        return previousType == 1 && currentType == 2;
    }

    /**
     * Mirror of isWifi2Mobile: true only when 2 is followed by 1.
     */
    public boolean isMobile2Wifi() {
        return previousType == 2 && currentType == 1;
    }
}
