/*
 * A plain holder for a music track: title, singer, an int accompaniment flag, and the file's URL,
 * size and md5 string.
 */
package com.garvato.core.mobilelive;

public class MusicInfo {

    public int id;
    public String title;
    public String singerName;
    public int isAccompaniable;
    public String fileUrl;
    public int fileSize;
    public String md5;

    @Override
    public String toString() {
        return "StickerInfo {" + "id = " + id + ", title = " + title + ", singerName = " + singerName + ", isAccompaniable = " + isAccompaniable + ", fileUrl = " + fileUrl + ", fileSize = " + fileSize + ", md5 = " + md5 + "}";
    }

}
