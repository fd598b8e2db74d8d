package com.duowan.lolbox.videoeditor.bean;

/**
 * Where and how a sticker's text is drawn: the text area as a share of the sticker's width and height,
 * its centre offset (share of the size), the text colour and size (sp), the letter spacing and the style.
 */
public class ChartletTextSetting {
    public float widthRange;
    public float heightRange;
    public float xOffset;
    public float yOffset;
    public int textColor;
    public float textSize;
    public int textSpacing;
    public int type;

    public ChartletTextSetting(float widthRange, float heightRange, float xOffset, float yOffset, int textColor, float textSize, int textSpacing) {
        this(widthRange, heightRange, xOffset, yOffset, textColor, textSize, textSpacing, 0);
    }

    public ChartletTextSetting(float widthRange, float heightRange, float xOffset, float yOffset, int textColor, float textSize, int textSpacing, int type) {
        this.widthRange = widthRange;
        this.heightRange = heightRange;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.textColor = textColor;
        this.textSize = textSize;
        this.textSpacing = textSpacing;
        this.type = type;
    }
}
