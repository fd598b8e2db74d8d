/*
 * Parses "Variables.list" into User objects with uid, username and a small avatar URL.
 */
package com.duowan.bbs.bean;

import com.duowan.bbs.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendList
        extends Base
{

    private List friends = new ArrayList();

    public final List getFriends() {
        return this.friends;
    }

    public static FriendList parse(String jsonString) throws JSONException {
        FriendList friendList = new FriendList();
        JSONObject rootJSON = new JSONObject(jsonString.toString());
        JSONObject variables = rootJSON.getJSONObject("Variables");
        JSONArray list = variables.getJSONArray("list");
        if (list.length() > 0) {
            for (int i = 0; i < list.length(); i++) {
                User friend = new User();
                JSONObject one = new JSONObject(list.getString(i));
                // uid comes as a string; non-numeric text throws NumberFormatException, not
                // JSONException.
                int uid = Integer.parseInt(one.getString("uid"));
                // The avatar URL is built from uid with size "small" by StringUtils, not read from
                // the JSON.
                String smallAvatarUrl = StringUtils.getAvatarUrl(uid, "small");
                friend.setUid(uid);
                friend.setAvatarUrl(smallAvatarUrl);
                friend.setUsername(one.getString("username"));
                friendList.friends.add(friend);
            }
        }
        return friendList;
    }

}
