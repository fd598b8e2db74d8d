/*
 * Turns a JSON reply-list response into Post objects. parseJson reads the array under
 * Variables.data and builds one Post for each entry that has a subject, adding it to the replies
 * list that getReplies returns. count is the array length capped at 20 and is worked out before
 * any entry is skipped, so it can differ from the number of posts kept.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的回复
 */
public class MyRepliesList extends Entity {
    private int count;
    private List replies = new ArrayList();

    public final int getCount() {
        return this.count;
    }

    /**
     * @return the replies
     */
    public final List getReplies() {
        return replies;
    }

    public static MyRepliesList parseJson(String in)
            throws JSONException {
        MyRepliesList list = new MyRepliesList();
        JSONObject file = new JSONObject(in.toString());
        JSONObject var = file.getJSONObject("Variables");
        JSONArray threadlist = var.getJSONArray("data");
        Integer numItems = threadlist.length();
        // Example: 25 entries give count 20, while the loop still reads all 25 of them.
        if (numItems >= 20) {
            list.count = 20;
        } else {
            list.count = numItems;
        }
        for (int i = 0; i < numItems; i++) {
            Post post = new Post();
            JSONObject threads = new JSONObject(threadlist.getString(i));
            // An entry without a subject is skipped whole; a missing message or author falls back
            // to an empty string.
            if (threads.has("subject")) {
                post.setSubject(threads.getString("subject"));
                if (threads.has("message")) {
                    post.setMessage(threads.getString("message"));
                } else {
                    post.setMessage("");
                }
                if (!threads.has("author")) {
                    post.setAuthor("");
                } else {
                    post.setAuthor(threads.getString("author"));
                }
                // tid and authorid are read as text and parsed, so a non-numeric value throws
                // NumberFormatException; pid is read directly as an int.
                post.setThreadId(Integer.parseInt(threads.getString("tid")));
                post.setPostId(threads.getInt("pid"));
                post.setDateline(threads.getString("dateline"));
                post.setAuthorId(Integer.parseInt(threads.getString("authorid")));
                post.setReplies(threads.getString("replies"));
                post.setForumName(threads.getString("forumname"));
                list.replies.add(post);
            }
        }
        return list;
    }
}
