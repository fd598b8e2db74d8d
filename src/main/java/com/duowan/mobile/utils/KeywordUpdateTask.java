package com.duowan.mobile.utils;

/**
 * Writes and reloads both keyword lists a KeywordDownloadListener has collected.
 */
class KeywordUpdateTask implements Runnable {
    private final KeywordDownloadListener listener;

    KeywordUpdateTask(KeywordDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.updater.update(listener.highKeyword, listener.lowKeyword);
    }
}
