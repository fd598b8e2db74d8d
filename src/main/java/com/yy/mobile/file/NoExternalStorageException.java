package com.yy.mobile.file;

/**
 * 外部存储不可用: the data directory needs external storage, which is not mounted.
 */
public class NoExternalStorageException extends FileRequestException {

    public NoExternalStorageException() {
        super("external storage not available");
    }
}
