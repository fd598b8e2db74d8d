/*
 * Describes one tab of a news topic as a Serializable bean, in which the type string decides which
 * of the other fields matter: the nested topic data or the web address.
 */
package com.duowan.lolbox.news.topic;

import java.io.Serializable;

/**
 * One tab of a news topic: a "topic" tab shows its topic data, a "web" tab its web page.
 */
public class BoxNewsTopicItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String title;
    private String topicId;
    /**
     * It is public and has only a setter, so readers take the address straight from the field.
     */
    public String webUrl;
    /**
     * The nested data is Serializable too, so an item serializes together with its topic.
     */
    private BoxNewsTopicData boxNewsTopicData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public BoxNewsTopicData getBoxNewsTopicData() {
        return boxNewsTopicData;
    }

    public void setBoxNewsTopicData(BoxNewsTopicData boxNewsTopicData) {
        this.boxNewsTopicData = boxNewsTopicData;
    }
}
