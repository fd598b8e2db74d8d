package com.yy.mobile.cache;

/**
 * Gets the text stored under a key, or null when there is none or it has expired.
 */
public interface ReturnCallback {

    void onReturn(String data) throws Exception;
}
