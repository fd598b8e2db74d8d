package com.duowan.mobile.utils;

import com.duowan.mobile.httpservice.KeywordDownloadResult;
import com.duowan.mobile.service.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The high and low keyword lists, each kept in a file of its own under the given folder and
 * loaded into a native WordFilter. A KeywordFileUpdater takes new lists from the keyword
 * downloads, once both have arrived, and writes and reloads them.
 */
public class KeywordFilter {
    private final String mDir;
    final WordFilter highFilter = new WordFilter();
    final WordFilter lowFilter = new WordFilter();

    public KeywordFilter(String dir) {
        mDir = dir;
    }

    public KeywordFileUpdater startUpdate() {
        KeywordFileUpdater updater = new KeywordFileUpdater();
        EventBus.register(KeywordDownloadResult.class, updater.downloadListener);
        return updater;
    }

    boolean load(WordFilter filter, String name, String content) {
        File file = new File(mDir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error("KEYWORD_FILTER", "write keyword file failed: %s", e.toString());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        filter.init();
        return filter.loadFromFile(file.getAbsolutePath());
    }

    public class KeywordFileUpdater {
        final KeywordDownloadListener downloadListener = new KeywordDownloadListener(this);

        void update(String highKeyword, String lowKeyword) {
            load(highFilter, "high_keyword", highKeyword);
            load(lowFilter, "low_keyword", lowKeyword);
        }
    }
}
