/*
 * Receives lyric events: start, stop, each line change, and parse success or failure.
 */
package com.garvato.core.lyric;

public interface ILyricCallback {
    void onLyricStart();
    void onLyricStop();
    void onLineChange(ILyricLine currentLine);
    void onParseComplete();
    void onParseError();
}
