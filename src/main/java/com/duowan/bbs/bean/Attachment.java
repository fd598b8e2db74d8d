/*
 * Holds one attachment: its id and position, the file name, a full URL and a thumbnail URL, pixel
 * width and height, an image flag and a MIME type. Every field is filled through a setter, and
 * each keeps its Java default until that setter is called. Only url, fileName, thumbUrl, height
 * and width have getters here.
 */
package com.duowan.bbs.bean;

public class Attachment
        extends Entity
{

    private int attachId;

    private int position;

    private String url;

    private String fileName;

    private int height;

    private boolean image;

    private String mimeType;

    private int width;

    /**
     * Kept apart from url; either may be null while the other is set.
     */
    private String thumbUrl;

    public final void setAttachId(int attachId) {
        this.attachId = attachId;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setImage(boolean image) {
        this.image = image;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }
}
