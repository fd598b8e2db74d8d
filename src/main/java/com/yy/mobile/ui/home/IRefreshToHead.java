/*
 * Single-method callback with no arguments that asks the implementer to refresh its data.
 */
package com.yy.mobile.ui.home;

public interface IRefreshToHead {
    void refreshData();
}
