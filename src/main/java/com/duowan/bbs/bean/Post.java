package com.duowan.bbs.bean;

import java.io.Serializable;

/**
 * Shared bean for threads, replies and top threads. The parsers fill only some fields, so the rest
 * keep their defaults: null, 0 or false.
 */
public class Post extends Entity implements Serializable {
    private String message;
    private String subject;
    private String imageUrl;
    private int threadId;
    private int authorId;
    /**
     * Kept as the raw string from the source, not converted to a number.
     */
    private String replies;
    private String dateline;
    private String author;
    /**
     * True only when the source attachment value is exactly 2.
     */
    private boolean attachment;
    /**
     * Set when displayorder is above 0, so announcements are also sticky.
     */
    private boolean sticky;
    /**
     * displayorder equal to 3; these posts are sticky as well.
     */
    private boolean announce;
    private boolean digest;
    private boolean hot;
    private boolean commend;
    /**
     * Stays false when the source omits "closed".
     */
    private boolean closed;
    private String forumName;
    private int postId;
    private int rank;

    /**
     * @return the dateline
     */
    public final String getDateline() {
        return dateline;
    }

    /**
     * @param dateline the dateline to set
     */
    public final void setDateline(String dateline) {
        this.dateline = dateline;
    }

    /**
     * @return the subject
     */
    public final String getSubject() {
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public final void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the attachment
     */
    public final boolean isAttachment() {
        return attachment;
    }

    /**
     * @param attachment the attachment to set
     */
    public final void setAttachment(boolean attachment) {
        this.attachment = attachment;
    }

    /**
     * @return the sticky
     */
    public final boolean isSticky() {
        return sticky;
    }

    /**
     * @param sticky the sticky to set
     */
    public final void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    /**
     * @return the digest
     */
    public final boolean isDigest() {
        return digest;
    }

    /**
     * @param digest the digest to set
     */
    public final void setDigest(boolean digest) {
        this.digest = digest;
    }

    /**
     * @return the hot
     */
    public final boolean isHot() {
        return hot;
    }

    /**
     * @param hot the hot to set
     */
    public final void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * @return the commend
     */
    public final boolean isCommend() {
        return commend;
    }

    /**
     * @param commend the commend to set
     */
    public final void setCommend(boolean commend) {
        this.commend = commend;
    }

    /**
     * @return the imageUrl
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * @param imageUrl the imageUrl to set
     */
    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
     * @param authorId the authorId to set
     */
    public final void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    /**
     * @return the content
     */
    public final String getMessage() {
        return message;
    }

    /**
     * @param message the content to set
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the forumName
     */
    public final String getForumName() {
        return forumName;
    }

    /**
     * @param forumName the forumName to set
     */
    public final void setForumName(String forumName) {
        this.forumName = forumName;
    }

    /**
     * @return the threadId
     */
    public final int getThreadId() {
        return threadId;
    }

    /**
     * @param threadId the threadId to set
     */
    public final void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    /**
     * @return the replies
     */
    public final String getReplies() {
        return replies;
    }

    /**
     * @param replies the replies to set
     */
    public final void setReplies(String replies) {
        this.replies = replies;
    }

    /**
     * @return the postId
     */
    public final int getPid() {
        return postId;
    }

    /**
     * @param postId the postId to set
     */
    public final void setPostId(int postId) {
        this.postId = postId;
    }

    /**
     * @return the closed
     */
    public final boolean isClosed() {
        return closed;
    }

    /**
     * @param closed the closed to set
     */
    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    /**
     * @return the rank
     */
    public final int getRank() {
        return rank;
    }

    /**
     * @param rank the rank to set
     */
    public final void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * @return the announce
     */
    public final boolean isAnnounce() {
        return announce;
    }

    /**
     * @param announce the announce to set
     */
    public final void setAnnounce(boolean announce) {
        this.announce = announce;
    }

}
