package com.duowan.lolbox.videoeditor.bean;

import MDW.ChartletRes;
import MDW.DubbingRes;

import com.duowan.lolbox.videoeditor.QuickcamVideoEditHelper;

/**
 * A sticker of the quick-camera editor's lists: a built-in picture (image: its asset name), a picture or
 * an animated set (a zip with cfg.json) the server offers, or a text sticker with its text setting.
 * cacheKey names its bitmap in the editor's cache; duration is the ms each animated frame shows.
 */
public class ChartletItem extends ChartletData {
    public String image;
    public String cacheKey;
    public String text;
    public int duration = 100;
    public ChartletConfig config;

    /** A built-in picture, by asset name; the text stickers' pictures bring their text setting. */
    public ChartletItem(String image) {
        this.image = image;
        this.sKey = image;
        this.sName = image;
        this.cacheKey = image;
        String[] textImages = QuickcamVideoEditHelper.TEXT_CHARTLET_RES;
        for (int i = 0; i < textImages.length; i++) {
            if (textImages[i].equals(image)) {
                config = new ChartletConfig(QuickcamVideoEditHelper.CHARTLET_TEXT_SETTINGS[i]);
            }
        }
    }

    /** A built-in (frames: asset names) or downloaded animated sticker. */
    public ChartletItem(String[] frames, String key, String name, boolean animated) {
        this.pathList = frames;
        this.sKey = key;
        this.sName = name;
        this.isDynamic = animated;
        this.cacheKey = key;
    }

    public ChartletItem(DubbingRes res) {
        this.sKey = res.sKey;
        this.sName = res.sName;
        this.cacheKey = res.sKey;
    }

    public ChartletItem(ChartletRes res) {
        this.sKey = res.sKey;
        this.sName = res.sName;
        this.cacheKey = res.sKey;
        this.config = new ChartletConfig(res);
    }

    /** The frames' entry names in the sticker's zip, in showing order. */
    public void setOrder(String[] order) {
        this.pathList = order;
    }
}
