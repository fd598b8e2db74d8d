/*
 * Controls a lyric source tied to an audio player: load, start and stop it, register a callback,
 * and read the previous, current and next lines.
 */
package com.garvato.core.lyric;

import com.duowan.mobile.media.AudioFilePlayer;

public interface ILyricInterpreter {
    void setAudioPlayer(AudioFilePlayer player);
    void load(String musicPath, String lyricPath);
    void start();
    void stop();
    void setCallback(ILyricCallback callback);
    void destroy();
    ILyricLine getLastLine();
    ILyricLine getCurrentLine();
    ILyricLine getNextLine();
}
