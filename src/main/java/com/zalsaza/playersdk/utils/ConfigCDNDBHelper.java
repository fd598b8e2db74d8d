/*
 * Loads and stores the list of CDNs that videos are played from. parse turns a JSON array, fetched
 * through HttpUtils either directly or with a callback, into VideoUrl objects. saveVideoUrlList
 * writes a list back in the same JSON shape to private preferences, together with the time of
 * saving. isExpired compares that time with a limit of one day.
 */
package com.zalsaza.playersdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalsaza.playersdk.model.VideoUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The CDNs videos are played from, with the share of plays each takes: fetched from the video
 * cloud's configuration, kept in the app's preferences, and fetched again after a day.
 */
public class ConfigCDNDBHelper {

    static final String CONFIG_URL = "http://vod.videocloud.example/cdnconfig";
    /**
     * One day: 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    static final long EXPIRY_MS = 24 * 60 * 60 * 1000L;
    private static final String PREFS = "player_cdn_config";

    public interface IAsynCallBack {
        void onRequestComplete(List<VideoUrl> videoUrlList);
    }

    public static boolean isExpired(Context context) {
        // When nothing has been saved, saved_at reads 0, so the list counts as expired.
        long savedAt = prefs(context).getLong("saved_at", 0);
        return System.currentTimeMillis() - savedAt > EXPIRY_MS;
    }

    public static List<VideoUrl> getVideoUrlListFromLocal(Context context) {
        return parse(prefs(context).getString("list", null));
    }

    public static List<VideoUrl> getVideoUrlListFromNet(Context context) {
        return parse(HttpUtils.doGet(CONFIG_URL));
    }

    public static void getVideoUrlListFromNetAsyn(Context context, final IAsynCallBack callBack) {
        HttpUtils.doGetAsyn(CONFIG_URL, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                // The callback gets null when the result is null or cannot be parsed as an array
                // of objects.
                callBack.onRequestComplete(parse(result));
            }
        });
    }

    public static void saveVideoUrlList(Context context, List<VideoUrl> list) {
        JSONArray array = new JSONArray();
        try {
            for (VideoUrl url : list) {
                // These keys match the ones parse reads, so a saved list reads back with the same
                // fields; _switch is stored under the key switch.
                array.put(new JSONObject().put("name", url.name).put("host", url.host).put("appid", url.appid)
                        .put("percentage", url.percentage).put("switch", url._switch));
            }
        } catch (JSONException e) {
            // A JSON failure leaves the previously saved list and time as they were.
            return;
        }
        // The list and its time are written in one edit, so they are stored together.
        prefs(context).edit().putString("list", array.toString()).putLong("saved_at", System.currentTimeMillis()).apply();
    }

    /** The list a configuration holds (an array of {name, host, appid, percentage, switch}), or null. */
    static List<VideoUrl> parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            List<VideoUrl> out = new ArrayList<VideoUrl>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                VideoUrl url = new VideoUrl();
                // A missing key gives an empty string, or 0 for percentage, instead of an error;
                // an entry that is not an object throws, and the whole list becomes null.
                url.name = o.optString("name");
                url.host = o.optString("host");
                url.appid = o.optString("appid");
                url.percentage = o.optInt("percentage");
                url._switch = o.optString("switch");
                out.add(url);
            }
            return out;
        } catch (JSONException e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
