/*
 * Checked exception for a failed SHA check; toString prints the class name, plus ": message" only
 * when a message is present.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error;

/**
 * SHA Check失败
 */
public class ShaCheckError extends Exception {

    public ShaCheckError(String message) {
        super(message);
    }

    @Override
    public String toString() {
        String message = getLocalizedMessage();
        return "ShaCheckError" + (message != null ? ": " + message : "");
    }
}
