package com.yy.mobile.ui.notify;

import android.content.Context;

import com.yy.mobile.config.BasicConfig;

import java.io.File;

/**
 * Where the push side of the app keeps its logs: the app's log folder (its "sdklog" sub-folder
 * holds the SDKs' logs), or "logs" in the files dir when the app has not set one.
 */
public class PushConfig {

    private static final PushConfig INSTANCE = new PushConfig();

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    /** The log folder; null when neither the app's folder nor a context is known. */
    public File getLogDir() {
        File dir = BasicConfig.getInstance().getLogDir();
        if (dir != null) {
            return dir;
        }
        Context context = BasicConfig.getInstance().getAppContext();
        return context == null ? null : new File(context.getFilesDir(), "logs");
    }
}
