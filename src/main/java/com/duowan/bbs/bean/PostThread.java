/*
 * Holds the data for posting a new thread. parseJson takes the form hash and the list of allowed
 * thread types from the response. Subject, message, forum id, chosen type, score, attachment and
 * description are filled through setters. typeCount equals the number of types parsed.
 */
package com.duowan.bbs.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostThread extends Entity {
    private String formhash;
    /**
     * Static, so every instance shares it and each parseJson call replaces it with the Variables
     * object of the latest response.
     */
    private static JSONObject variables;
    private List threadTypes = new ArrayList();
    private String message;
    private int score;
    private String subject;
    private int fid;
    private int typeCount;
    private File attachmentFile;
    private String description;
    /**
     * Chosen type id, set by the caller; getThreadTypes lists the ids available.
     */
    private int threadType;

    public final int getThreadType() {
        return threadType;
    }

    public final void setThreadType(int type) {
        threadType = type;
    }

    public final int getTypeCount() {
        return typeCount;
    }

    /**
     * @return the fid
     */
    public final int getFid() {
        return fid;
    }

    /**
     * @param fid the fid to set
     */
    public final void setFid(int fid) {
        this.fid = fid;
    }

    /**
     * @return the formhash
     */
    public final String getFormhash() {
        return formhash;
    }

    /**
     * @return the threadTypes
     */
    public final List getThreadTypes() {
        return threadTypes;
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
     * @param score the score to set
     */
    public final void setScore(int score) {
        this.score = score;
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
     * @return the description
     */
    public final String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public final void setDescription(String description) {
        this.description = description;
    }

    public static PostThread parseJson(String in)
            throws JSONException {
        PostThread list = new PostThread();
        JSONObject file = new JSONObject(in.toString());
        variables = file.getJSONObject("Variables");
        list.formhash = variables.getString("formhash");
        JSONArray typeids = variables.getJSONArray("typeids");
        Integer numItems = typeids.length();
        // typeCount is the full typeids length and matches the size of threadTypes after the loop,
        // because every entry is added.
        list.typeCount = numItems;
        for (int i = 0; i < numItems; i++) {
            ThreadType type = new ThreadType();
            JSONObject threadTypes = new JSONObject(typeids.getString(i));
            // Each typeids entry needs a typeid as numeric text and a name; otherwise parsing
            // throws.
            type.setTypeId(Integer.parseInt(threadTypes.getString("typeid")));
            type.setName(threadTypes.getString("name"));
            list.threadTypes.add(type);
        }
        return list;
    }
}
