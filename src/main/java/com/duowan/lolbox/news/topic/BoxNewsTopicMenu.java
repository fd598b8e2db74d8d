package com.duowan.lolbox.news.topic;

import java.util.ArrayList;

/**
 * A news topic as the server sends it: its code, title and tabs.
 */
public class BoxNewsTopicMenu {
    private String code;
    private String title;
    public final ArrayList<BoxNewsTopicItem> boxNewsMatchItems = new ArrayList<BoxNewsTopicItem>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<BoxNewsTopicItem> getBoxNewsMatchItems() {
        return boxNewsMatchItems;
    }
}
