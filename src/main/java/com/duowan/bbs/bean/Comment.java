/*
 * Holds one comment: author, ids, text, timestamp and the user it replies to. formatMessage
 * prefixes "@name: " when a reply target is known. stripHtml removes markup before text is stored.
 */
package com.duowan.bbs.bean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Comment
        extends Entity
{

    private String author;

    private int authorId;

    private String title;

    private int commentId;

    private String message;

    private int pid;

    private int tid;

    private String dateline;

    private String avatarUrl;

    private int floor;

    private int repliedUid;

    private String repliedUsername;

    /**
     * Overrides Entity.getId to return commentId, which only setId writes; entityId is ignored
     * here.
     */
    @Override
    public final int getId() {
        return this.commentId;
    }

    public final void setId(int commentId) {
        this.commentId = commentId;
    }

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

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getAuthorId() {
        return authorId;
    }

    public final void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public final int getPid() {
        return pid;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final String getDateline() {
        return dateline;
    }

    public final void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public final int getFloor() {
        return floor;
    }

    public final void setFloor(int floor) {
        this.floor = floor;
    }

    public final int getRepliedUid() {
        return repliedUid;
    }

    public final void setRepliedUid(int repliedUid) {
        this.repliedUid = repliedUid;
    }

    public final String getRepliedUsername() {
        return repliedUsername;
    }

    public final void setRepliedUsername(String repliedUsername) {
        this.repliedUsername = repliedUsername;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public static String formatMessage(Comment comment) {
        String str = "";
        // The prefix needs both a nonzero repliedUid and a non-empty name: uid 7, "bob", message
        // "hi" gives "@bob: hi".
        if ((comment.repliedUid != 0) && ((comment.repliedUsername != null) && !"".equals(comment.repliedUsername))) {
            str = new StringBuilder(String.valueOf(str)).append("@").append(comment.repliedUsername).append(": ").toString();
        }
        // A null message is appended as the text "null".
        return new StringBuilder(String.valueOf(str)).append(comment.message).toString();
    }

    /**
     * Removes every <...> tag but keeps the text between tags, so "<b>hi</b>" becomes "hi".
     * Entities such as &amp; stay as they are. Null input gives an empty string.
     */
    public static String stripHtml(String string) {
        String content = "";
        if (string != null) {
            // A tag needs at least one character between the brackets, so "<>" and an unclosed "a
            // < b" are kept; the pattern is compiled on every call.
            String regEx = "<[^>]+>";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(string);
            content = m.replaceAll("");
        }
        return content;
    }

}
