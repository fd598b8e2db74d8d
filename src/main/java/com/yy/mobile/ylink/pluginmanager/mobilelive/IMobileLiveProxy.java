/*
 * Callbacks forwarded to a live-screen proxy when back is pressed and before it finishes.
 */
package com.yy.mobile.ylink.pluginmanager.mobilelive;

public interface IMobileLiveProxy {

    public void onBackPress();
    public void onPreFinishing();

}
