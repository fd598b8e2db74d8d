/*
 * A data holder for one sticker: a static or dynamic type, horizontal and vertical thumbnails and
 * sizes, a download url with its md5, and a download state. Loaded frames go in stickerBitmaps,
 * the local copy's location in filePath, and timeinterval sits beside the frames.
 */
package com.garvato.core.mobilelive;

import android.graphics.Bitmap;

import java.util.List;

public class StickerInfo {

    /**
     * type is expected to hold one of these two values.
     */
    public static final int STICKER_TYPE_STATIC = 1;
    public static final int STICKER_TYPE_DYNAMIC = 2;
    /**
     * downloadState holds these values, which run 1 to 3 in download order. New instances start at
     * STICKER_STATE_UNDOWNLOAD.
     */
    public static final int STICKER_STATE_UNDOWNLOAD = 1;
    public static final int STICKER_STATE_DOWNLOADING = 2;
    public static final int STICKER_STATE_DOWNLOADED = 3;

    public int id;
    public String name;
    public int type;
    public String horizontalthumb;
    public String verticalthumb;
    public String url;
    public String md5;
    public int downloadState = STICKER_STATE_UNDOWNLOAD;
    public int fortims;
    public int highHorizontal;
    public int highVertical;
    public int widthHorizontal;
    public int widthVertical;
    /**
     * Null until assigned. toString prints the whole list, which can make log lines long.
     */
    public List<Bitmap> stickerBitmaps;
    public int timeinterval;
    public String filePath;

    @Override
    public String toString() {
        return "StickerInfo {" + "id = " + id + ", name = " + name + ", type = " + type + ", horizontalthumb = " + horizontalthumb + ", verticalthumb = " + verticalthumb + ", url = " + url + ", md5 = " + md5 + ", downloadState = " + downloadState + ", fortims = " + fortims + ", highHorizontal = " + highHorizontal + ", highVertical = " + highVertical + ", widthHorizontal = " + widthHorizontal + ", widthVertical = " + widthVertical + ", stickerBitmaps = " + stickerBitmaps + ", timeinterval = " + timeinterval + ", filePath = " + filePath + "}";
    }

}
