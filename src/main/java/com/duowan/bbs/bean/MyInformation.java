/*
 * Reads a user profile from "Variables.space" into fields, and returns them through getters. Most
 * keys are required: a missing one throws JSONException, and a non-numeric uid, newpm or newprompt
 * throws NumberFormatException. Only group color is optional, and it falls back to "#fff". A "0"
 * last visit or online time is replaced by a fixed display string.
 */
package com.duowan.bbs.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInformation
        extends Entity
{

    private int attentionForumCount;

    private String avatarUrl;

    private String credits;

    private String extCredits1;

    private String extCredits2;

    private String extCredits4;

    private int favourThreadCount;

    private int friendCount;

    private String groupTitle;

    private String lastVisit;

    private String nickname;

    private int newMessageCount;

    private String onlineTime;

    private String postCount;

    private String registerDate;

    private int uid;

    private String username;

    private String threadCount;

    private String color;

    /**
     * @return the uid
     */
    public final int getUid() {
        return uid;
    }

    /**
     * @return the username
     */
    public final String getUsername() {
        return username;
    }

    /**
     * @return the groupTitle
     */
    public final String getGroupTitle() {
        return groupTitle;
    }

    /**
     * @return the extCredits1
     */
    public final String getExtCredits1() {
        return extCredits1;
    }

    /**
     * @return the extCredits2
     */
    public final String getExtCredits2() {
        return extCredits2;
    }

    /**
     * @return the extCredits4
     */
    public final String getExtCredits4() {
        return extCredits4;
    }

    /**
     * @return the postCount
     */
    public final String getPostCount() {
        return postCount;
    }

    /**
     * @return the threadCount
     */
    public final String getThreadCount() {
        return threadCount;
    }

    /**
     * @return the nickname
     */
    public final String getNickname() {
        return nickname;
    }

    /**
     * @return the credits
     */
    public final String getCredits() {
        return credits;
    }

    /**
     * @return the friendCount
     */
    public final int getFriendCount() {
        return friendCount;
    }

    /**
     * @return the favourThreadCount
     */
    public final int getFavourThreadCount() {
        return favourThreadCount;
    }

    /**
     * @return the attentionForumCount
     */
    public final int getAttentionForumCount() {
        return attentionForumCount;
    }

    /**
     * @return the color
     */
    public final String getColor() {
        return color;
    }

    /**
     * Unserialize json string
     */
    public static MyInformation parse(String jsonString) throws JSONException {
        MyInformation mi = new MyInformation();
        JSONObject rootJSON = new JSONObject(jsonString.toString());
        JSONObject variables = rootJSON.getJSONObject("Variables");
        JSONObject subVariables = variables.getJSONObject("space");

        // uid arrives as a string and is parsed to int.
        mi.uid = Integer.parseInt(subVariables.getString("uid"));
        mi.username = subVariables.getString("username");
        mi.nickname = subVariables.getString("nickname");
        // The "group" object and its grouptitle are required.
        mi.groupTitle = subVariables.getJSONObject("group").getString("grouptitle");
        // The null fallback marks an absent color, so the next check can default it to "#fff".
        mi.color = subVariables.getJSONObject("group").optString("color", null);
        if (mi.color == null) {
            mi.color = "#fff";
        }
        mi.registerDate = subVariables.getString("regdate");
        String newpm = subVariables.getString("newpm");
        String newprompt = subVariables.getString("newprompt");
        // Unread total adds new messages and new prompts: "3" and "2" give 5.
        mi.newMessageCount = Integer.parseInt(newpm) + Integer.parseInt(newprompt);
        mi.postCount = subVariables.getString("posts");
        mi.threadCount = subVariables.getString("threads");
        // "0" becomes a fixed display string; any other value is stored as given.
        if ("0".equals(subVariables.getString("lastvisit"))) {
            mi.lastVisit = "从未";
        } else {
            mi.lastVisit = subVariables.getString("lastvisit");
        }
        // Same rule as last visit: "0" becomes the fixed string.
        if ("0".equals(subVariables.getString("oltime"))) {
            mi.onlineTime = "从未";
        } else {
            mi.onlineTime = subVariables.getString("oltime");
        }
        mi.extCredits1 = subVariables.getString("extcredits1");
        mi.extCredits2 = subVariables.getString("extcredits2");
        mi.extCredits4 = subVariables.getString("extcredits4");
        mi.credits = subVariables.getString("credits");
        // These counts are read with getInt, while credits and post counts above stay strings.
        mi.friendCount = subVariables.getInt("friends");
        mi.favourThreadCount = subVariables.getInt("favour_thread_num");
        mi.attentionForumCount = subVariables.getInt("attention_forums_num");
        mi.avatarUrl = subVariables.getString("avatar");
        return mi;
    }

}
