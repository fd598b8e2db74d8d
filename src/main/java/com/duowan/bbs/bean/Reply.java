/*
 * Holds one post of a thread as ReplyList.parse builds it: its text, author, dates, floor and ids,
 * plus per-post collections of images, attachments and comments, and an optional poll. The image
 * list and attachment map start empty and have no setters. Their getters return the live
 * collections, so the parser fills them in place. Thread-wide facts such as the closed flag, the
 * type id and the post count are copied onto posts, so a single post can answer for its thread.
 */
package com.duowan.bbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Reply extends Entity {
    private String subject;
    private String message;
    private String quote;
    private String author;
    private String dateline;
    private String shortDateline;
    /**
     * Floor number kept as the text the server sends in number; it is not parsed to an int.
     */
    private String floor;
    private List refers = new ArrayList();
    private List replyReplies = new ArrayList();
    /**
     * Holds Integer ids parsed from the post's imagelist entries, in server order.
     */
    private List imageList = new ArrayList();
    /**
     * Maps each attachment's aid text to its Attachment, so a repeated aid replaces the earlier
     * entry.
     */
    private Map attachments = new HashMap();
    /**
     * Set only on the thread's first post and only when the response carries special_poll;
     * otherwise null.
     */
    private Poll poll;
    private int tid;
    private int authorId;
    private int pid;
    private String level;
    /**
     * Filled, together with replyCount, only for posts whose JSON has a subject; both stay 0 on
     * the rest.
     */
    private int typeId;
    private int replyCount;
    /**
     * True when this post's author id text equals the thread starter's id text, so it marks the
     * starter's posts.
     */
    private boolean mine;
    /**
     * Null unless the post JSON had a comments object.
     */
    private CommentList comments;

    /**
     * Copied from the owning thread's closed state for every post.
     */
    private boolean closed;

    public final int getTid() {
        return tid;
    }

    public final void setTid(int tid) {
        this.tid = tid;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setQuote(String quote) {
        this.quote = quote;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public final int getAuthorId() {
        return authorId;
    }

    public final void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    /**
     * <h2>setPid</h2> method used to set pid property
     * 
     * @param pid
     */
    public final void setPid(int pid) {
        this.pid = pid;
    }

    /**
     * <h2>setSubject</h2> method used to set subject property
     * 
     * @param subject
     */
    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final List getImageList() {
        return imageList;
    }

    public final String getFloor() {
        return floor;
    }

    public final void setFloor(String floor) {
        this.floor = floor;
    }

    public final String getSubject() {
        return subject;
    }

    public final String getDateline() {
        return dateline;
    }

    public final void setShortDateline(String shortDateline) {
        this.shortDateline = shortDateline;
    }

    public final Map getAttachments() {
        return attachments;
    }

    public final int getPid() {
        return pid;
    }

    public final Poll getPoll() {
        return poll;
    }

    public final void setPoll(Poll poll) {
        this.poll = poll;
    }

    public final int getReplyCount() {
        return replyCount;
    }

    public final void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public final int getTypeId() {
        return typeId;
    }

    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public final boolean isMine() {
        return mine;
    }

    public final void setMine(boolean isMine) {
        this.mine = isMine;
    }

    public final String getLevel() {
        return level;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final CommentList getComments() {
        return comments;
    }

    public final void setComments(CommentList comments) {
        this.comments = comments;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void setClosed(boolean closed) {
        this.closed = closed;
    }

    static public class Refer implements Serializable {

    }

    static public class ReplyReply implements Serializable {

    }

}
