/*
 * Parses a login-style response into a User. It reads the member uid, username, formhash, auth and
 * saltkey from Variables. It also builds a Result whose code is 1 for a nonzero uid and -1
 * otherwise, carrying the optional Message text. avatarUrl and signature are not read here and
 * change only through their setters.
 */
package com.duowan.bbs.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class User extends Base {

    private int uid;
    private String username;
    private Result result;
    private String formhash;
    private String avatarUrl;
    private String auth;
    private String saltKey;
    private String signature;

    /**
     * Static, so it is shared across all calls and replaced on each parse.
     */
    static private JSONObject messageJson;

    /**
     * Requires Variables with member_uid, member_username, formhash, auth and saltkey; a missing
     * one throws JSONException before the User is filled. Example: member_uid "0" gives code -1,
     * and "42" gives code 1.
     */
    public static User parse(String json) throws JSONException {
        User user = new User();
        Result result = new Result();

        JSONObject rootObj = new JSONObject(json.toString());
        JSONObject rootRslt = rootObj.getJSONObject("Variables");
        Integer uid = Integer.parseInt(rootRslt.getString("member_uid"));
        String username = rootRslt.getString("member_username");
        String formhash = rootRslt.getString("formhash");
        String auth = rootRslt.getString("auth");
        String saltkey = rootRslt.getString("saltkey");

        if (uid != 0) {
            result.setCode(1);
        } else {
            result.setCode(-1);
        }

        // The input is parsed a second time to look for Message; when it is absent, the exception
        // is caught and null is recorded.
        try {
            messageJson = new JSONObject(json.toString())
                    .getJSONObject("Message");
        } catch (JSONException e1) {
            messageJson = null;
        }
        // When Message exists, both messageval and messagestr must be present, or parse throws.
        if (messageJson != null) {
            result.setMessageVal(messageJson.getString("messageval"));
            result.setMessageStr(messageJson.getString("messagestr"));

        }

        user.uid = uid;
        user.username = username;
        user.formhash = formhash;
        user.result = result;
        user.auth = auth;
        user.saltKey = saltkey;
        return user;
    }

    public final int getUid() {
        return uid;
    }

    public final void setUid(int uid) {
        this.uid = uid;
    }

    public final String getFormhash() {
        return formhash;
    }

    public final String getUsername() {
        return username;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final Result getResult() {
        return result;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * <h2>getAuth</h2>
     * 
     * @return return auth
     */
    public final String getAuth() {
        return auth;
    }

    /**
     * <h2>setAuth</h2> method used to set auth property
     * 
     * @param auth
     */
    public final void setAuth(String auth) {
        this.auth = auth;
    }

    /**
     * <h2>getSaltKey</h2>
     * 
     * @return return saltKey
     */
    public final String getSaltKey() {
        return saltKey;
    }

    /**
     * <h2>setSaltKey</h2> method used to set saltkey property
     * 
     * @param saltKey
     */
    public final void setSaltKey(String saltKey) {
        this.saltKey = saltKey;
    }

    /**
     * <h2>getSignature</h2>
     * 
     * @return return signature
     */
    public final String getSignature() {
        return signature;
    }

    /**
     * <h2>setSignature</h2> method used to set signature property
     * 
     * @param signature
     */
    public final void setSignature(String signature) {
        this.signature = signature;
    }

}
