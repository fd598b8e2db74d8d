package com.zalsaza.api.process;

/**
 * Hears a media job: its progress (0 to 1), its failure, its end.
 */
public interface IMediaListener {
    void onProgress(float progress);

    void onError(String message);

    void onEnd();
}
