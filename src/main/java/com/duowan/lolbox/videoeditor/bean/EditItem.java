package com.duowan.lolbox.videoeditor.bean;

/**
 * A sticker of the photo-video editor's lists; a text sticker carries its style.
 */
public class EditItem extends ChartletItem {
    public StickerStyle style;

    public EditItem(String image) {
        super(image);
    }

    public EditItem(String[] frames, String key, String name, boolean animated) {
        super(frames, key, name, animated);
    }
}
