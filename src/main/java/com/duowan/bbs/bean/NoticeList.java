/*
 * Parses a notice response. Each entry of Variables.noticelist becomes a Notice holding its text,
 * ids, display time and unread flag, and is collected in the list that getNoticeList returns.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeList extends Entity {
    private ArrayList notices = new ArrayList();

    /**
     * @return the notices
     */
    public final ArrayList getNoticeList() {
        return notices;
    }

    public static NoticeList parseJson(String in)
            throws JSONException {
        NoticeList list = new NoticeList();
        JSONObject file = new JSONObject(in.toString());
        JSONObject var = file.getJSONObject("Variables");
        JSONArray threadlist = var.getJSONArray("noticelist");
        Integer numItems = threadlist.length();
        for (int i = 0; i < numItems; i++) {
            Notice notice = new Notice();
            // Each array element is taken as text and parsed again into its own JSON object before
            // its fields are read.
            JSONObject threads = new JSONObject(threadlist.getString(i));
            notice.setNote(threads.getString("note"));
            notice.setUid(Integer.parseInt(threads.getString("uid")));
            notice.setAuthorId(Integer.parseInt(threads.getString("authorid")));
            // author is optional and stays null when absent; note, uid, authorid, friendly_time
            // and new are all required.
            if (threads.has("author")) {
                notice.setAuthor(threads.getString("author"));
            }
            notice.setFriendlyTime(threads.getString("friendly_time"));
            // Only the text "1" marks a notice as new; any other value, such as "0", gives false.
            if (threads.getString("new").equalsIgnoreCase("1")) {
                notice.setNewFlag(true);
            } else {
                notice.setNewFlag(false);
            }
            list.notices.add(notice);
        }
        return list;
    }
}
