/*
 * Wraps Android's UriMatcher: each API's authority and path map to its match code's ordinal, and
 * unmatched or null URIs give ERROR_MATCH (-1).
 */
package com.yy.mobile.ui.utils.rest.base;

import android.content.UriMatcher;
import android.net.Uri;

public class RestMatcher {
    public static final int ERROR_MATCH = -1;
    private UriMatcher uriMatcher = new UriMatcher(ERROR_MATCH);


	public void addMatch(IRestApi api) {
        if (api == null) {
            return;
        }
        uriMatcher.addURI(api.getAuthority(), api.getPath(), api.getMatchCode().ordinal());
	}
	
	public int matchCode(Uri uri) {
        return uri == null ? ERROR_MATCH : uriMatcher.match(uri);
	}

}
