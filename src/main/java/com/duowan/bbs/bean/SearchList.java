/*
 * Parses a search response. It reads an optional message from Variables.Message, then turns every
 * searchresult entry into a Post with subject, author, thread id, date, message, forum name,
 * author id and reply count. Posts are added in result order.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchList extends Entity {
    private String message;
    private int count;
    private List results = new ArrayList();

    public final int getCount() {
        return count;
    }

    public final List getPostList() {
        return results;
    }

    public static SearchList parse(String json) throws JSONException {
        SearchList searchList = new SearchList();
        JSONObject rootObj = new JSONObject(json.toString());
        JSONObject jsonMessages = rootObj.getJSONObject("Variables");
        JSONObject jstObj = null;
        // A missing Message is expected; the exception is swallowed and message stays null.
        try {
            jstObj = jsonMessages.getJSONObject("Message");
        } catch (JSONException e) {

        }

        if (jstObj != null) {
            searchList.message = jstObj.getString("messagestr");
        }

        JSONArray jsonResults = jsonMessages.getJSONArray("searchresult");
        Integer count = jsonResults.length();
        // count is capped at 20, so 35 results give 20, while the loop below still converts every
        // entry.
        searchList.count = count.intValue() < 20 ? count : 20;

        for (int i = 0; i < count.intValue(); i++) {
            Post post = new Post();
            JSONObject jsonObj = new JSONObject(jsonResults.getString(i));

            post.setSubject(jsonObj.getString("subject"));
            if (!jsonObj.has("author")) {
                // A missing author becomes the fixed anonymous label.
                post.setAuthor("匿名");
            } else {
                post.setAuthor(jsonObj.getString("author"));
            }

            post.setThreadId(Integer.parseInt(jsonObj.getString("tid")));
            // entityId is set to the thread id as well.
            post.entityId = Integer.parseInt(jsonObj.getString("tid"));
            post.setDateline(jsonObj.getString("dateline"));
            // A missing message becomes an empty string instead of aborting the whole parse.
            try {
                post.setMessage(jsonObj.getString("message"));
            } catch (JSONException e1) {
                post.setMessage("");
            }
            post.setForumName(jsonObj.getString("forumname"));
            post.setAuthorId(Integer.parseInt(jsonObj.getString("authorid")));
            post.setReplies(jsonObj.getString("replies"));
            searchList.results.add(post);
        }
        return searchList;
    }
}
