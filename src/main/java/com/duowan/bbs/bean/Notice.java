package com.duowan.bbs.bean;

/**
 * Holds one entry of a notice list. authorId and uid are written by NoticeList but have no getter
 * here.
 */
public class Notice extends Entity {
    private String note;
    private String author;
    private boolean newFlag;
    private int authorId;
    private int uid;
    private String friendlyTime;

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    /**
     * true only when the source "new" field equals "1", ignoring case.
     */
    public final boolean isNewFlag() {
        return newFlag;
    }

    public final void setNewFlag(boolean newFlag) {
        this.newFlag = newFlag;
    }

    /**
     * @param authorId the authorId to set
     */
    public final void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    /**
     * @param uid the uid to set
     */
    public final void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * @return the author
     */
    public final String getAuthor() {
        return author;
    }

    /**
     * @param author the author to set
     */
    public final void setAuthor(String author) {
        this.author = author;
    }

    /**
     * @return the friendlyTime
     */
    public final String getFriendlyTime() {
        return friendlyTime;
    }

    /**
     * @param friendlyTime the friendlyTime to set
     */
    public final void setFriendlyTime(String friendlyTime) {
        this.friendlyTime = friendlyTime;
    }

}
