/*
 * Builds the user's own thread list from a JSON response. parseJson walks Variables.data, turns
 * each entry into a Post and appends it to the list that getThreadList returns. Unlike the reply
 * list, no entry is skipped, and a missing author is replaced by a fixed placeholder name.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的主题
 */
public class MyThreadList extends Entity {
    private int count;
    private List threads = new ArrayList();

    public final int getCount() {
        return this.count;
    }

    /**
     * @return the threads
     */
    public final List getThreadList() {
        return threads;
    }

    public static MyThreadList parseJson(String in)
            throws JSONException {
        MyThreadList list = new MyThreadList();
        JSONObject file = new JSONObject(in.toString());
        JSONObject var = file.getJSONObject("Variables");
        JSONArray threadlist = var.getJSONArray("data");
        Integer numItems = threadlist.length();
        // count is the array length capped at 20, while the loop adds every entry: 30 entries give
        // count 20 and 30 posts.
        if (numItems >= 20) {
            list.count = 20;
        } else {
            list.count = numItems;
        }
        for (int i = 0; i < numItems; i++) {
            Post post = new Post();
            JSONObject threads = new JSONObject(threadlist.getString(i));
            // subject, tid, dateline, authorid, replies and forumname are required; a missing key
            // makes the getter throw JSONException and the whole parse fails.
            post.setSubject(threads.getString("subject"));
            if (!threads.has("author")) {
                post.setAuthor("匿名");
            } else {
                post.setAuthor(threads.getString("author"));
            }
            post.setThreadId(Integer.parseInt(threads.getString("tid")));
            // entityId gets the same tid value as threadId.
            post.entityId = Integer.parseInt(threads.getString("tid"));
            post.setDateline(threads.getString("dateline"));
            post.setAuthorId(Integer.parseInt(threads.getString("authorid")));
            post.setReplies(threads.getString("replies"));
            post.setForumName(threads.getString("forumname"));
            list.threads.add(post);
        }
        return list;
    }
}
