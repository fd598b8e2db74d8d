package com.yy.mobile.file;

/**
 * What a file request read or wrote.
 */
public interface FileResponseData {

    byte[] getData();
}
