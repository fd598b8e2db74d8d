/*
 * Parses a generic server reply into a Result. It takes the Message text and value when Message is
 * present. From Variables it takes the formhash, the member uid, an optional tid and, when
 * replycount exists, a PostReply. success is true only when Variables exists and its fields were
 * reached. JSON errors are printed and swallowed, so callers get back a Result that may be only
 * partly filled.
 */
package com.duowan.bbs.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回结果数据结构
 * 
 * 
 */
public class Result extends Base {

    /**
     * Stays -1 unless setCode is called; parse never sets it, and toString prints it.
     */
    private int code = -1;
    private String messageStr;
    private String messageVal;
    /**
     * Static, so each parse call overwrites these for the whole class rather than per instance.
     */
    static private JSONObject messageJson;
    static private JSONObject variablesJson;
    private int memberUid;
    private String formhash;
    private PostReply postReply;
    private int tid;

    private boolean success;

    public final PostReply getPostReply() {
        return postReply;
    }

    /**
     * A JSONException raised after success is set, such as a missing formhash, leaves success true
     * with the later fields unset. NumberFormatException from member_uid is not caught.
     */
    static public Result parse(String str) {
        Result result = new Result();
        try {
            JSONObject jsonObject = new JSONObject(str.toString());
            if (jsonObject.has("Message")) {
                messageJson = jsonObject.getJSONObject("Message");
                result.messageStr = messageJson.getString("messagestr");
                result.messageVal = messageJson.getString("messageval");
            }
            if (jsonObject.has("Variables")) {
                variablesJson = jsonObject.getJSONObject("Variables");
                // Set before the Variables fields are read.
                result.success = true;
                result.formhash = variablesJson.getString("formhash");
                result.memberUid = Integer.parseInt(variablesJson
                        .getString("member_uid"));

                // A literal "null" tid text is skipped, which leaves tid at 0.
                if (variablesJson.has("tid")
                        && !"null".equals(variablesJson.getString("tid"))) {
                    result.tid = Integer
                            .parseInt(variablesJson.getString("tid"));
                }

                // The PostReply position comes from replycount, and the PostReply gets its own
                // copy of the formhash.
                if (variablesJson.has("replycount")) {
                    result.postReply = new PostReply();
                    result.postReply.setPosition(Integer
                            .parseInt(variablesJson.getString("replycount")));
                    result.postReply.setFormhash(variablesJson
                            .getString("formhash"));

                }

            } else {
                result.success = false;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public final boolean isSuccess() {
        return success;
    }

    /**
     * <h2>getFormhash</h2>
     * 
     * @return return formhash
     */
    public final String getFormhash() {
        return formhash;
    }

    /**
     * <h2>getMemberUid</h2>
     * 
     * @return return memberUid
     */
    public final int getMemberUid() {
        return memberUid;
    }

    public final String getMessageStr() {
        return messageStr;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final int getTid() {
        return tid;
    }

    public final void setMessageStr(String messageStr) {
        this.messageStr = messageStr;
    }

    public final String getMessageVal() {
        return messageVal;
    }

    public final void setMessageVal(String messageVal) {
        this.messageVal = messageVal;
    }

    @Override
    public String toString() {
        return String.format("RESULT: CODE:%d,MSG:%s", code, messageStr);
    }
}
