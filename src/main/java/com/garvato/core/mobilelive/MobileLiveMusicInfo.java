/*
 * A persistable record for one song, mapped by ORMLite to the table MobileLive_MusicInfo, with
 * musicId as the primary key. Each persisted field binds to a column through the name constants
 * declared at the top, and the class is Serializable so a record can also be passed whole between
 * components. String fields default to the empty string rather than null. lyricFilePath and the
 * four reserve columns are persisted and printed but have no accessors, so callers reach them as
 * public fields.
 */
package com.garvato.core.mobilelive;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * @ Description   : 歌曲信息
 */
@DatabaseTable(tableName = "MobileLive_MusicInfo")
public class MobileLiveMusicInfo implements Serializable {
    public static final String LOCAL_ID = "local_id_";
    public static final String SERVER_ID = "server_id_";
    public static final String MUSIC_FILE_NAME = "music.mp3";
    public static final String MUSIC_LYRIC_FILE_NAME = "lyric.lrc";

    public static final String MUSIC_INFO_ID_FILED = "id";
    public static final String MUSIC_INFO_ID_IS_ACCOMPANY_FILED = "isAccompany";//是否伴奏版
    public static final String MUSIC_INFO_MUSIC_ID_FILED = "musicID";//歌曲id号
    public static final String MUSIC_INF_MUSIC_FILE_PATH_FILED = "musicFilePath"; //歌曲文件路径
    public static final String MUSIC_INF_LENGTH_FILED = "musicLength"; //歌曲长度
    public static final String MUSIC_INFO_SIZE_FILED = "size";
    public static final String MUSIC_INFO_LYRIC_FILE_PATH_FILED = "lyricFilePath"; //歌词文件路径
    public static final String MUSIC_INF_NAME_FILED = "musicName";//歌名
    public static final String MUSIC_INF_SINGER_FILED = "singer";//歌手

    /**
     * musicId is the table key (id = true), so ORMLite id lookups and updates match on it. A
     * record whose id is never set keeps the empty string as its key rather than null.
     */
    @DatabaseField(columnName = MobileLiveMusicInfo.MUSIC_INFO_MUSIC_ID_FILED, id = true)
    public String musicId = "";
    @DatabaseField(columnName = MobileLiveMusicInfo.MUSIC_INF_NAME_FILED)
    public String musicName = "";
    @DatabaseField(columnName = MUSIC_INFO_ID_IS_ACCOMPANY_FILED)
    public boolean isAccompany;
    @DatabaseField(columnName = MUSIC_INF_SINGER_FILED)
    public String singer = "";//歌手
    @DatabaseField(columnName = MUSIC_INFO_SIZE_FILED)
    public long size;
    @DatabaseField(columnName = MUSIC_INF_MUSIC_FILE_PATH_FILED)
    public String musicFilePath = "";
    @DatabaseField(columnName = MUSIC_INFO_LYRIC_FILE_PATH_FILED)
    public String lyricFilePath = "";
    @DatabaseField(columnName = MUSIC_INF_LENGTH_FILED)
    public int musicLength;

    /**
     * Without a columnName, each reserve field is stored under ORMLite's default column name,
     * which is the field name itself.
     */
    @DatabaseField
    public String reserve1 = "";
    @DatabaseField
    public String reserve2 = "";
    @DatabaseField
    public String reserve3 = "";
    @DatabaseField
    public String reserve4 = "";

    /**
     * getId and setId read and write musicId, the key column; the class has no separate id field.
     */
    public String getId() {
        return musicId;
    }

    public void setId(String musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public boolean isAccompany() {
        return isAccompany;
    }

    public void setAccompany(boolean accompany) {
        isAccompany = accompany;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMusicFilePath() {
        return musicFilePath;
    }

    public void setMusicFilePath(String musicFilePath) {
        this.musicFilePath = musicFilePath;
    }

    public int getMusicLength() {
        return musicLength;
    }

    public void setMusicLength(int musicLength) {
        this.musicLength = musicLength;
    }

    /**
     * Prints every persisted field, including lyricFilePath and the reserve columns, which have no
     * getters.
     */
    @Override
    public String toString() {
        return "MobileLiveMusicInfo{" +
                "musicId='" + musicId + '\'' +
                ", musicName='" + musicName + '\'' +
                ", isAccompany=" + isAccompany +
                ", singer='" + singer + '\'' +
                ", size=" + size +
                ", musicFilePath='" + musicFilePath + '\'' +
                ", lyricFilePath='" + lyricFilePath + '\'' +
                ", musicLength=" + musicLength +
                ", reserve1='" + reserve1 + '\'' +
                ", reserve2='" + reserve2 + '\'' +
                ", reserve3='" + reserve3 + '\'' +
                ", reserve4='" + reserve4 + '\'' +
                '}';
    }
}
