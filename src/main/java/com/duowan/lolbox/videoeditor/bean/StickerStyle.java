package com.duowan.lolbox.videoeditor.bean;

/**
 * Text setting of one of the photo-video editor's text stickers; index is its place in the list.
 */
public class StickerStyle extends ChartletConfig {
    public int index;

    public StickerStyle(int index, ChartletTextSetting setting) {
        super(setting);
        this.index = index;
    }
}
