/*
 * Checked exception for a downloaded file whose size is empty; toString prints the class name,
 * plus ": message" only when a message exists.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error;

/**
 * 文件大小为空
 */
public class EmptyFileError extends Exception {

    public EmptyFileError(String message) {
        super(message);
    }

    @Override
    public String toString() {
        String message = getLocalizedMessage();
        return "EmptyFileError" + (message != null ? ": " + message : "");
    }
}
