/*
 * Parses a JSON array of followed forums into Forum objects carrying fid, name and plevel.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionForumList
        extends Entity
{

    private ArrayList forums = new ArrayList();

    public final ArrayList getForums() {
        return forums;
    }

    /**
     * Unserialize json string
     */
    public static AttentionForumList parse(String jsonString) throws JSONException {
        AttentionForumList af = new AttentionForumList();

        // The root must be an array; each element is read as a string and reparsed as an object,
        // and a missing key throws JSONException, failing the whole parse.
        JSONArray rootArray = new JSONArray(jsonString.toString());
        Integer len = rootArray.length();
        for (int i = 0; i < len.intValue(); ++i) {
            Forum f = new Forum();
            JSONObject subJSON = new JSONObject(rootArray.getString(i));
            f.setFid(subJSON.getString("fid"));
            f.setName(subJSON.getString("forum_name"));
            // The StringBuilder round trip yields the same text getString returned.
            f.setPlevel(new StringBuilder(String.valueOf(subJSON.getString("plevel"))).toString());
            af.forums.add(f);
        }

        return af;
    }

}
