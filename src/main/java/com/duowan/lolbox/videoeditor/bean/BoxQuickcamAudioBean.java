package com.duowan.lolbox.videoeditor.bean;

/**
 * An entry of the editor's sound list: icon (a drawable id as text, or a picture URL), name, the URL to
 * fetch it from, its kind (1 recording, 3 built-in, 4 from the server, 5 from the device), whether it
 * is chosen, and its key (the built-in file's name).
 */
public class BoxQuickcamAudioBean {
    public String icon;
    public String name;
    public String url;
    public int type;
    public boolean selected;
    public String key;

    public BoxQuickcamAudioBean(String icon, String name, String url, int type, boolean selected, String key) {
        this.icon = icon;
        this.name = name;
        this.url = url;
        this.type = type;
        this.selected = selected;
        this.key = key;
    }
}
