package com.yy.mobile.ui.utils.js.exception;

import android.net.Uri;

/**
 * No rest api is registered for the uri.
 */
public class RestAPINotSupportException extends Exception {

    private final String mUriString;

    public RestAPINotSupportException(Uri uri) {
        super("rest api not supported: " + uri);
        mUriString = uri == null ? null : uri.toString();
    }

    public RestAPINotSupportException(String message) {
        super(message);
        mUriString = null;
    }

    /** The uri no api took, null when the exception was made with a message only. */
    public String getUriString() {
        return mUriString;
    }
}
