package com.duowan.bbs.bean;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds reply form data. parseJson fills formhash and the quote fields; the other fields are set
 * through setters.
 */
public class PostReply extends Entity {
    private String formhash;
    private String quoteMessage;
    private String quoteMessageBbcode;
    /**
     * Static, so every parse overwrites this one shared object for all instances.
     */
    private static JSONObject variables;
    private String message;
    private int replyId;
    private File attachmentFile;
    private int floor;
    private int position;
    private String subject;
    private int pageCount;

    /**
     * @return the position
     */
    public final int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * @return the replyId
     */
    public final int getReplyId() {
        return replyId;
    }

    /**
     * @param replyId the replyId to set
     */
    public final void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    /**
     * @return the floor
     */
    public final int getFloor() {
        return floor;
    }

    /**
     * @param floor the floor to set
     */
    public final void setFloor(int floor) {
        this.floor = floor;
    }

    /**
     * @return the formhash
     */
    public final String getFormhash() {
        return formhash;
    }

    /**
     * @param formhash the formhash to set
     */
    public final void setFormhash(String formhash) {
        this.formhash = formhash;
    }

    /**
     * @return the pageCount
     */
    public final int getPageCount() {
        return pageCount;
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
     * @return the quoteMessageBbcode
     */
    public final String getQuoteMessageBbcode() {
        return quoteMessageBbcode;
    }

    /**
     * @param pageCount the pageCount to set
     */
    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * @return the attachmentFile
     */
    public final File getAttachmentFile() {
        return attachmentFile;
    }

    /**
     * @param attachmentFile the attachmentFile to set
     */
    public final void setAttachmentFile(File attachmentFile) {
        this.attachmentFile = attachmentFile;
    }

    /**
     * @return the message
     */
    public final String getMessage() {
        return message;
    }

    /**
     * @param message the message to set
     */
    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * @return the quoteMessage
     */
    public final String getQuoteMessage() {
        return quoteMessage;
    }

    /**
     * formhash is required. The quote fields stay null when their keys are absent.
     */
    public static PostReply parseJson(String in)
            throws JSONException {
        PostReply list = new PostReply();
        JSONObject file = new JSONObject(in.toString());
        variables = file.getJSONObject("Variables");
        list.formhash = variables.getString("formhash");
        if (variables.has("quote_message")) {
            list.quoteMessage = variables.getString("quote_message");
        }
        if (variables.has("quote_message_bbcode")) {
            list.quoteMessageBbcode = variables.getString("quote_message_bbcode");
        }
        return list;
    }
}
