package com.yy.android.small.plugin;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Opens a plugin's apk file; the plugin keeps it open from preload until postLaunch.
 */
public class PluginParser {
    private static final String TAG = "PluginParser";

    private final File mApkFile;
    private ZipFile mZipFile;

    private PluginParser(File apkFile, ZipFile zipFile) {
        mApkFile = apkFile;
        mZipFile = zipFile;
    }

    /**
     * Null when the file is missing or is no apk (zip) file.
     */
    public static PluginParser parsePackage(File apkFile) {
        if (apkFile == null || !apkFile.isFile()) {
            return null;
        }
        try {
            return new PluginParser(apkFile, new ZipFile(apkFile));
        } catch (IOException e) {
            Log.w(TAG, "parsePackage failed: " + apkFile, e);
            return null;
        }
    }

    public File apkFile() {
        return mApkFile;
    }

    public void close() {
        if (mZipFile != null) {
            try {
                mZipFile.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
            mZipFile = null;
        }
    }
}
