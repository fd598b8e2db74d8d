/*
 * Parses a comment page from the "Variables" object into a total count, a per-page size and a list
 * of Comment objects. Every key is optional; a missing one leaves its field at 0 or null.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentList
        extends Entity
{

    private int totalCount;

    private int perPage;

    private ArrayList comments = new ArrayList();

    public final int getTotalCount() {
        return totalCount;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final ArrayList getComments() {
        return comments;
    }

    /**
     * Unserialize json string
     */
    public static CommentList parse(String jsonString) throws JSONException {
        CommentList cl = new CommentList();

        JSONObject rootJSON = new JSONObject(jsonString.toString());
        JSONObject Variable = rootJSON.getJSONObject("Variables");
        // Without "count", totalCount stays 0.
        if (Variable.has("count")) {
            cl.totalCount = Variable.getInt("count");
        }
        if (Variable.has("perpage")) {
            cl.perPage = Variable.getInt("perpage");
        }
        if (Variable.has("list")) {
            JSONArray list = Variable.getJSONArray("list");
            Integer len = list.length();
            for (int i = 0; i < len.intValue(); i++) {
                Comment c = new Comment();
                // Each list entry is reparsed from its string form and must be a JSON object.
                JSONObject subJSON = new JSONObject(list.getString(i));
                if (subJSON.has("authorid")) {
                    c.setAuthorId(subJSON.getInt("authorid"));
                }
                if (subJSON.has("author")) {
                    c.setAuthor(subJSON.getString("author"));
                }

                if (subJSON.has("dateline")) {
                    c.setDateline(subJSON.getString("dateline"));
                }

                // Stored text has its HTML tags stripped; replied_uid and replied_username are
                // read only when "comment" is present.
                if (subJSON.has("comment")) {
                    String message = subJSON.getString("comment");
                    if (message != null)
                        message = Comment.stripHtml(message);
                    c.setMessage(message);
                    if (subJSON.has("replied_uid"))
                        c.setRepliedUid(subJSON.getInt("replied_uid"));
                    if (subJSON.has("replied_username"))
                        c.setRepliedUsername(subJSON.getString("replied_username"));
                }
                if (subJSON.has("id")) {
                    c.setId(subJSON.getInt("id"));
                }
                if (subJSON.has("tid")) {
                    c.setTid(subJSON.getInt("tid"));
                }
                if (subJSON.has("pid")) {
                    c.setPid(subJSON.getInt("pid"));
                }
                // Every entry is added, even one with none of the keys.
                cl.comments.add(c);
            }
        }
        return cl;
    }

}
