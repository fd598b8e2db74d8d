/*
 * Parses the forum index JSON into a list of group headers and a map from group fid to that
 * group's forums. Followed forums, when present, come first as a synthetic group keyed "-1". Then
 * each entry of "forums" with type "group" opens a new group, and any entry whose fup is already a
 * group key joins that group's list. A forum is attached only if its group appeared earlier in the
 * array; entries before their group or under a non-group parent are left out.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsIndex
        extends Entity
{

    private HashMap forumsByGroup = new HashMap();

    private ArrayList groups = new ArrayList();

    public final HashMap getForumsByGroup() {
        return forumsByGroup;
    }

    public final ArrayList getGroups() {
        return groups;
    }

    /**
     * Unserialize json string
     */
    public static BbsIndex parse(String jsonString) throws JSONException {
        BbsIndex bi = new BbsIndex();

        JSONObject rootJSON = new JSONObject(jsonString.toString());
        JSONObject variable = rootJSON.getJSONObject("Variables");

        JSONArray attentionForums = variable.getJSONArray("attention_forums");
        Integer len = attentionForums.length();
        // The synthetic group is added only when at least one followed forum exists.
        if (len.intValue() > 0) {
            Forum f = new Forum();
            f.setName("我关注的板块");
            // The fid "-1" is also the map key its forums are filed under.
            f.setFid("-1");
            bi.groups.add(f);
            bi.forumsByGroup.put("-1", new ArrayList());
            for (int i = 0; i < len.intValue(); i++) {
                Forum f2 = new Forum();
                JSONObject subJSON = new JSONObject(attentionForums.getString(i));
                String fid = subJSON.getString("fid");
                String forumName = subJSON.getString("forum_name");
                f2.setFid(fid);
                f2.setName(forumName);
                // icon, iconpic and plevel are optional; fid and forum_name are required and throw
                // JSONException when missing.
                if (subJSON.has("icon"))
                    f2.setIcon(subJSON.getString("icon"));
                if (subJSON.has("iconpic"))
                    f2.setIconPic(subJSON.getString("iconpic"));
                if (subJSON.has("plevel"))
                    f2.setPlevel(subJSON.getString("plevel"));
                ((ArrayList) bi.forumsByGroup.get("-1")).add(f2);
            }

        }

        JSONArray forums = variable.getJSONArray("forums");
        len = forums.length();
        for (int i = 0; i < len.intValue(); i++) {
            Forum f = new Forum();
            JSONObject subJSON = new JSONObject(forums.getString(i));
            String fid = subJSON.getString("fid");
            String fup = subJSON.getString("fup");
            String name = subJSON.getString("name");
            String type = subJSON.getString("type");

            f.setFup(fup);
            f.setType(type);
            f.setName(name);
            f.setFid(fid);
            if (subJSON.has("icon"))
                f.setIcon(subJSON.getString("icon"));
            if (subJSON.has("iconpic"))
                f.setIconPic(subJSON.getString("iconpic"));
            // type is required; only the exact value "group" opens a group, and a repeated group
            // fid replaces that group's list with a new empty one.
            if (type.equals("group")) {
                bi.groups.add(f);
                bi.forumsByGroup.put(fid, new ArrayList());
            }
            // Example: [{fid 1, fup 0, type group}, {fid 2, fup 1}] gives groups [1] and map {1:
            // [forum 2]}, unless "0" is also a group key.
            if (bi.forumsByGroup.containsKey(fup))
                ((ArrayList) bi.forumsByGroup.get(fup)).add(f);
        }
        return bi;
    }

}
