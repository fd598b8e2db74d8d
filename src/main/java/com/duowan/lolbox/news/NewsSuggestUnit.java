/*
 * Holds one batch of suggested news as plain fields, set and read through paired accessors with no
 * checks or defaults, so every field stays null until its setter runs.
 */
package com.duowan.lolbox.news;

import java.util.List;

/**
 * One push of suggested news: its id, title, creation time (epoch seconds, as text) and articles.
 */
public class NewsSuggestUnit {
    private String id;
    private String title;
    private String createTime;
    /**
     * The list is stored and returned as the same reference, so a change made through either side
     * shows in both.
     */
    private List<NewsSuggestItem> items;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<NewsSuggestItem> getItems() {
        return items;
    }

    public void setItems(List<NewsSuggestItem> items) {
        this.items = items;
    }
}
