/*
 * Keeps the state of a resumable download as string properties in one file. Callers set values
 * with putInt, persist them with save, and read them back after load.
 */
package com.yy.mobile.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The saved state of a download that can continue: key-value pairs in a file beside it.
 */
public class DownloadContinueConfig {

    private final File mFile;
    private final Properties mProperties = new Properties();

    public DownloadContinueConfig(String path) {
        mFile = new File(path);
    }

    public boolean exists() {
        // A directory at the path counts as no config.
        return mFile.isFile();
    }

    /**
     * Adds the file's keys to the properties already held rather than replacing them, and throws
     * when the file cannot be read.
     */
    public void load() throws IOException {
        InputStream in = new FileInputStream(mFile);
        try {
            mProperties.load(in);
        } finally {
            in.close();
        }
    }

    public void save() throws IOException {
        OutputStream out = new FileOutputStream(mFile);
        try {
            // Writes every property currently held, overwriting the whole file.
            mProperties.store(out, null);
        } finally {
            out.close();
        }
    }

    public int getInt(String key, int defaultValue) {
        String v = mProperties.getProperty(key);
        // A missing key or a value that is not a decimal int (e.g. "12.5") both give the default.
        if (v == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putInt(String key, int value) {
        mProperties.setProperty(key, String.valueOf(value));
    }

    public boolean delete() {
        return mFile.delete();
    }
}
