/*
 * Checked exception for a failed unzip. toString prefers the message, and when the message is null
 * it falls back to the cause's toString. For example, new UnzipError(null, ioException) prints
 * "UnzipError: " followed by that exception.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error;

/**
 * Unzip失败
 */
public class UnzipError extends Exception {

    public UnzipError(String message) {
        super(message);
    }

    public UnzipError(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public String toString() {
        String message = getLocalizedMessage();
        return "UnzipError" + (message != null ? ": " + message
                : (getCause() != null ? ": " + getCause().toString() : ""));
    }
}
