/*
 * Parses a private-message list. Each entry of Variables.pmlist becomes a Pm carrying its ids,
 * subject, sender, date and optional message, and is appended to the list that getPmList returns.
 */
package com.duowan.bbs.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PmList extends Entity {
    private int count;
    private ArrayList pms = new ArrayList();

    /**
     * @return the pms
     */
    public final ArrayList getPmList() {
        return pms;
    }

    public static PmList parseJson(String in)
            throws JSONException {
        PmList list = new PmList();
        JSONObject file = new JSONObject(in.toString());
        JSONObject var = file.getJSONObject("Variables");
        JSONArray pmlist = var.getJSONArray("pmlist");
        Integer numItems = pmlist.length();		
        // Unlike the thread lists, count is the full array length with no cap.
        list.count = numItems;
        for (int i = 0; i < numItems; i++) {
            Pm pm = new Pm();
            JSONObject pms = new JSONObject(pmlist.getString(i));
            pm.setPmId(Integer.parseInt(pms.getString("pmid")));
            pm.setSubject(pms.getString("subject"));
            pm.setMsgToId(Integer.parseInt(pms.getString("msgtoid")));
            pm.setMsgFromId(Integer.parseInt(pms.getString("msgfromid")));
			pm.setMsgFrom(pms.getString("msgfrom"));
			pm.setDateline(pms.getString("dateline"));
			// When message is absent, setMessage is simply not called for that Pm.
			if (pms.has("message")) {
				pm.setMessage(pms.getString("message"));
			}
            // The new flag depends only on whether the key exists: a present "new" with any value,
            // even "0", yields true.
            if (pms.has("new")) {
                pm.setNew(true);
            } else {
                pm.setNew(false);
            }
            list.pms.add(pm);
        }
        return list;
    }
}
