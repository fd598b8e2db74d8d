package com.yy.mobile.ui.utils.js.exception;

import android.net.Uri;

/**
 * No rest api is registered for the uri.
 */
public class RestAPINotSupportException extends Exception {

    public RestAPINotSupportException(Uri uri) {
        super("rest api not supported: " + uri);
    }

    public RestAPINotSupportException(String message) {
        super(message);
    }
}
