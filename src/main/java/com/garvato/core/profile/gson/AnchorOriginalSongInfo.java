/*
 * Holds the parsed reply of the anchor's original song query: a code plus an optional DataEntity,
 * read through getters. Only supportNum and isSupport have setters, so those two are the only
 * values a held reply can change.
 */
package com.garvato.core.profile.gson;

/**
 * Reply of the anchor's original song query: the song in data, absent when the anchor has none.
 */
public class AnchorOriginalSongInfo {

    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    /**
     * Null when the reply carried no data, so callers must check it before reading the song.
     */
    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String url;
        private String coverImg;
        private String name;
        private String title;
        /**
         * Count fields default to 0 when the reply leaves them out.
         */
        private int supportNum;
        private int shareNum;
        /** 1 when the signed-in user already supports the song. */
        private int isSupport;
        private int period;
        private int wid;

        public String getUrl() {
            return url;
        }

        public String getCoverImg() {
            return coverImg;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public int getSupportNum() {
            return supportNum;
        }

        public void setSupportNum(int supportNum) {
            this.supportNum = supportNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public int getIsSupport() {
            return isSupport;
        }

        public void setIsSupport(int isSupport) {
            this.isSupport = isSupport;
        }

        public int getPeriod() {
            return period;
        }

        public int getWid() {
            return wid;
        }
    }
}
