package com.duowan.lolbox.videoeditor.lyric;

/**
 * One line of a lyric: its text and the time span (ms) it is shown.
 */
public class LyricSentence {
    public long fromTime;
    public long toTime;
    public String content;

    public LyricSentence(long fromTime, String content) {
        this.fromTime = fromTime;
        this.content = content;
    }
}
