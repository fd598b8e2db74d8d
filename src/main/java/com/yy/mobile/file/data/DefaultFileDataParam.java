/*
 * Immutable pair of a data directory and a key naming one data file; both are stored as given,
 * nulls included.
 */
package com.yy.mobile.file.data;

public class DefaultFileDataParam implements FileDataParam {

    private final String mDataDir;
    private final String mDataKey;

    public DefaultFileDataParam(String dataDir, String dataKey) {
        mDataDir = dataDir;
        mDataKey = dataKey;
    }

    @Override
    public String getDataDir() {
        return mDataDir;
    }

    @Override
    public String getDataKey() {
        return mDataKey;
    }
}
