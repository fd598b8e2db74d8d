/*
 * ServerError subclass that keeps its detail text in its own field; toString reports "EtagError"
 * plus that text, not any superclass message.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error;

import com.yy.mobile.http.ServerError;

public class EtagError extends ServerError {

    private String mDeatilMessage;

    public EtagError(String s) {
        mDeatilMessage = s;
    }

    @Override
    public String toString() {
        String message = mDeatilMessage;
        return "EtagError" + (message != null ? ": " + message : "");
    }
}
