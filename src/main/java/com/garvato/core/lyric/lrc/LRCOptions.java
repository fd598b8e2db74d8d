/*
 * Holds the ti, ar, al and by header values read by LRCInterpreter.
 */
package com.garvato.core.lyric.lrc;

public class LRCOptions {
    // 标题
    public String ti;
    // 歌手
    public String ar;
    // 专辑
    public String al;
    public String by;
}
