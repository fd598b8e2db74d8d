/*
 * A FileRequestException subtype adding no state; its constructors pass message and cause straight
 * to the parent.
 */
package com.yy.mobile.file;

public class NoDataDirectoryException extends FileRequestException{
    public NoDataDirectoryException() {
    }

    public NoDataDirectoryException(String message) {
        super(message);
    }

    public NoDataDirectoryException(String message, Throwable cause) {
        super(message, cause);
    }

    public NoDataDirectoryException(Throwable cause) {
        super(cause);
    }
}
