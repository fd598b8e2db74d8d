/*
 * Decides whether a pushed message URI is for the YB client and, if so, prepares an intent for it.
 * parserURI turns the query into a decoded name-value map. initIntent reads lolboxAction from that
 * map and points the intent at the client's RedirectActivity. It copies every parameter into the
 * intent only when that activity resolves and the action is listed in ACTIONS.
 */
package com.duowan.plugin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MessageURIParser {
    /**
     * LOL推送消息处理器能够处理的URI的参数名
     */
    private static final String LOL_ACTION_PARAM = "lolboxAction";

    /**
     * Only these lolboxAction values are accepted; any other value returns false.
     */
    private static final String[] ACTIONS = new String[] {
            "toYbTaskDetail", "toYbCharge" };
    
    /** 
     * 解析URI，判断LOL是否处理该URI
     */
    public static boolean initIntent(Context ctx, Intent intent, String uri) {
        Map<String, String> params = parserURI(uri);

        String lolAction = params.get(LOL_ACTION_PARAM);
        if (lolAction == null) {
            return false;
        }

        // The class name is set before the checks, so the caller's intent keeps it even when false
        // is returned.
        intent.setClassName("com.duowan.ybclient",
                "com.duowan.ybclient.RedirectActivity");
        if (ctx.getPackageManager().resolveActivity(intent, 0) != null) {
            // 判断是否在列表中
            for (String action : ACTIONS) {
                if (action.equals(lolAction)) {
                    // All parameters go in as string extras, lolboxAction included.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 解析URI字符串
     */
    public static Map<String, String> parserURI(String url) {
        String params = "";
        Map<String, String> paramsMap = new HashMap<String, String>();
        try {
            // url为空返回空的map
            if (url != null) {
                // Without a ?, indexOf gives -1 and the whole string is treated as the query, so
                // "a=1" yields a=1; a trailing ? leaves the query empty.
                int position = url.indexOf("?");
                if (position < url.length() - 1) {
                    params = url.substring(position + 1);
                }
            }

            if (!TextUtils.isEmpty(params)) {
                String[] fields = params.split("&");
                for (String element : fields) {
                    int index = element.indexOf("=");
                    // Pieces with no = or with = first are skipped, only the value is URL-decoded,
                    // and a repeated name keeps its last value. For
                    // "x?lolboxAction=toYbCharge&n=a%20b" the map holds lolboxAction as toYbCharge
                    // and n as "a b".
                    if (index > 0) {
                        String name = element.substring(0, index);
                        String value = "";
                        if (index < (element.length() - 1)) {
                            value = element.substring(index + 1, element.length());
                            value = URLDecoder.decode(value, "utf-8");
                        }
                        paramsMap.put(name, value);
                    }
                }
            }
        } catch(Exception e) {
            // A decoding failure stops parsing, and the pairs read so far are still returned.
            e.printStackTrace();
        }
        return paramsMap;
    }
}
