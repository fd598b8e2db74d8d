/*
 * Carries one news topic as a Serializable bean: plain getters and setters over a header and a
 * list of news entries, with nothing checked or derived, so the whole topic can pass through Java
 * serialization as one object.
 */
package com.duowan.lolbox.news.topic;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A news topic's header (id, title, picture, text) and its news list, each news a map of its fields.
 */
public class BoxNewsTopicData implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String topicId;
    private String title;
    private String photo;
    private String content;
    /**
     * Each entry maps field names to text values; ArrayList and HashMap are both Serializable, so
     * the list serializes with the rest of the object.
     */
    private ArrayList<HashMap<String, String>> newsDataList;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<HashMap<String, String>> getNewsDataList() {
        return newsDataList;
    }

    public void setNewsDataList(ArrayList<HashMap<String, String>> newsDataList) {
        this.newsDataList = newsDataList;
    }
}
