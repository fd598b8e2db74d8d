/*
 * File request failure for a missing file, with a message.
 */
package com.yy.mobile.file;

public class FileNotFoundException extends FileRequestException {

    public FileNotFoundException(String message) {
        super(message);
    }
}
