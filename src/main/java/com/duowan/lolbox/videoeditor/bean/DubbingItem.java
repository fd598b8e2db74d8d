package com.duowan.lolbox.videoeditor.bean;

/**
 * An entry of the quick-camera editor's dubbing list; id tells entries apart, fileName is the sound's file.
 */
public class DubbingItem extends BoxQuickcamAudioBean {
    public String id;
    public String fileName;

    public DubbingItem(BoxQuickcamAudioBean bean) {
        super(bean.icon, bean.name, bean.url, bean.type, bean.selected, bean.key);
        this.id = bean.key != null ? bean.key : bean.name;
        this.fileName = bean.key;
    }
}
