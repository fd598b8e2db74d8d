/*
 * Handler contract: dispatch a URI or URI string, optionally with parameters, and report a URI
 * string's match code; unsupported APIs raise RestAPINotSupportException.
 */
package com.yy.mobile.ui.utils.rest.base;

import android.net.Uri;

import com.yy.mobile.ui.utils.js.exception.RestAPINotSupportException;

public interface IRestHandler {
    void handleUriString(String uriString) throws RestAPINotSupportException;

    void handleUriString(String uriString, IRestParam restParam) throws RestAPINotSupportException;

    void handleUri(Uri uri) throws RestAPINotSupportException;

    void handleUri(Uri uri,IRestParam restParam) throws RestAPINotSupportException;

    int matchCode(String uriString);
}
