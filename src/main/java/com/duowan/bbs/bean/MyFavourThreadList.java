/*
 * Parses one page of favourite threads into Post objects plus page and item counts. perpage and
 * count come as numeric strings and set the page count. Each list entry supplies title, id and
 * dateline.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavourThreadList
        extends Entity
{

    private List posts = new ArrayList();

    private int pageCount;

    private int itemCount;

    public final int getItemCount() {
        return itemCount;
    }

    public final List getThreads() {
        return posts;
    }

    public final int getPageCount() {
        return pageCount;
    }

    /**
     * Unserialize json string
     */
    public static MyFavourThreadList parse(String jsonString) throws JSONException {
        MyFavourThreadList ftl = new MyFavourThreadList();
        JSONObject rootJSON = new JSONObject(jsonString.toString());
        JSONObject variables = rootJSON.getJSONObject("Variables");
        JSONArray favorThreads = variables.getJSONArray("list");
        Integer len = favorThreads.length();
        // Both values are parsed from strings; non-numeric text throws NumberFormatException.
        Integer count = Integer.parseInt(variables.getString("perpage"));
        Integer totalCount = Integer.parseInt(variables.getString("count"));
        // A perpage of 0 falls back to 15, keeping the division below meaningful.
        int perPage = count.intValue() == 0 ? 15 : count.intValue();
        // Rounds up: count 31 with 15 per page gives 31 / 15 = 2.07, so 3 pages; count 0 gives 0.
        ftl.pageCount = ((int) Math.ceil((double) totalCount.intValue() / perPage));
        // Counts entries on this page only, not the overall total.
        ftl.itemCount = len.intValue();
        for (int i = 0; i < len.intValue(); i++) {
            Post one = new Post();
            JSONObject subVariables = new JSONObject(favorThreads.getString(i));
            one.setSubject(subVariables.getString("title"));
            one.setThreadId(Integer.parseInt(subVariables.getString("id")));
            // The same id goes into both threadId and the inherited entityId field.
            one.entityId = Integer.parseInt(subVariables.getString("id"));
            one.setDateline(subVariables.getString("dateline"));

            ftl.posts.add(one);
        }
        return ftl;
    }

}
