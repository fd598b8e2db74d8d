package com.duowan.lolbox.videoeditor.bean;

/**
 * An entry of the photo-video editor's sound gallery; path is its file on the device once there.
 */
public class AudioSelectItem extends BoxQuickcamAudioBean {
    public String path;

    public AudioSelectItem(String icon, String name, String path, int type, String key) {
        super(icon, name, null, type, false, key);
        this.path = path;
    }
}
