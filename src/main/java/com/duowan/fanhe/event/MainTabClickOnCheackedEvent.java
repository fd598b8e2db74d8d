/*
 * Carries the tab string given at construction, returned unchanged by getMainTab.
 */
package com.duowan.fanhe.event;

/**
 * 点击已选中的导航按钮
 */
public class MainTabClickOnCheackedEvent {

    private String tab;
    public MainTabClickOnCheackedEvent(String tab) {
        this.tab = tab;
    }

    public String getMainTab() {
        return tab;
    }
}
