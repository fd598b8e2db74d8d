package com.duowan.bbs.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Data for editing a post: forum, thread and post ids, the thread type id, the subject, the message,
 * an optional file and an attachments list. The attachments list starts empty.
 */
public class EditPost
        extends Entity
{
    private int forumId;
    private String message;
    /**
     * Message text kept apart from message; only a getter is defined for it.
     */
    private String originalMessage;
    private File file;
    private List attachments;
    private int threadId;
    private int postId;
    private int typeId;
    private String subject;

    /**
     * attachments is never null after construction, so callers can add to it directly.
     */
    public EditPost() {
        this.attachments = new ArrayList();
    }

    /**
     * @return the postId
     */
    public final int getPostId() {
        return postId;
    }

    public final void setPostId(int postId) {
        this.postId = postId;
    }

    /**
     * @return the forumId
     */
    public final int getForumId() {
        return forumId;
    }

    /**
     * @param forumId
     *            the forumId to set
     */
    public final void setForumId(int forumId) {
        this.forumId = forumId;
    }

    /**
     * @return the threadId
     */
    public final int getThreadId() {
        return threadId;
    }

    /**
     * @param threadId
     *            the threadId to set
     */
    public final void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    /**
     * @return the typeId
     */
    public final int getTypeId() {
        return typeId;
    }

    /**
     * @param typeId
     *            the typeId to set
     */
    public final void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * @return the subject
     */
    public final String getSubject() {
        return subject;
    }

    /**
     * @param subject
     *            the subject to set
     */
    public final void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * @return the message
     */
    public final String getMessage() {
        return message;
    }

    /**
     * @param message
     *            the message to set
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the file
     */
    public final File getFile() {
        return file;
    }

    /**
     * @param file
     *            the file to set
     */
    public final void setFile(File file) {
        this.file = file;
    }

    public final String getOriginalMessage() {
        return originalMessage;
    }

}
