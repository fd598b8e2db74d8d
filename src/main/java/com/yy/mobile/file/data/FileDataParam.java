package com.yy.mobile.file.data;

/**
 * Where a data file lives: a directory (relative to external storage) and a key naming the file.
 */
public interface FileDataParam {

    String getDataDir();

    String getDataKey();
}
