package com.duowan.lolbox.videoeditor.bean;

/**
 * A sticker offered for adding: its key (built-in pictures are found by key), its file name when
 * downloaded, and for an animated one the file names of its frames.
 */
public class ChartletData {
    public String sKey;
    public String sName;
    public boolean isDynamic;
    public String[] pathList;
}
