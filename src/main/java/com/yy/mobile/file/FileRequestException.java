/*
 * Checked failure of a file request, carrying an optional message and cause through the usual
 * Exception constructors.
 */
package com.yy.mobile.file;

/**
 * The failure of a file request.
 */
public class FileRequestException extends Exception {

    public FileRequestException() {
        super();
    }

    public FileRequestException(String message) {
        super(message);
    }

    public FileRequestException(String message, Throwable cause) {
        super(message, cause);
    }

    public FileRequestException(Throwable cause) {
        super(cause);
    }
}
