/*
 * Resolves playable video URLs through static helpers. getVideoInfoById builds a query to a remote
 * video service and fetches it asynchronously. The JSON reply is parsed into static tables of
 * per-quality URLs, a snapshot URL and a raw URL, and the best URL for the requested quality goes
 * to the callback. Separately, a weighted list of CDN entries is loaded from a local database or
 * the network, and one entry is picked at random by percentage. All state is static, so each
 * lookup clears and refills the same tables.
 */
package com.zalsaza.playersdk.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.zalsaza.playersdk.model.VideoUrl;
import com.zalsaza.playersdk.utils.ConfigCDNDBHelper;
import com.zalsaza.playersdk.utils.HttpUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerManager {
    public static final  String LOG_NAME = "PlayerManager";

    public static final  int VOD_MODE_URL = -1;  //when get mp4 or m3u8
    public static final  int LIVE_MODE_URL = 0;
    public static final  int LIVE_MODE_URL_NEXT_ANCHOR = 1;
    public static final  int LIVE_MODE_URL_CURRENT_ANCHOR = 2;
    public static final  int LIVE_MODE_URL_NEXT_VIDEO = 3;

    public static final  String VIDEO_MP4 = "mp4";
    public static final  String VIDEO_M3U8 = "m3u8";

    /**
     * QUALITY_DEFAULT equals QUALITY_NORMAL (1); live modes store their single URL under this key.
     */
    public static final int QUALITY_DEFAULT = 1;//default play stream quality

    public static final int QUALITY_NORMAL = 1;
    public static final int QUALITY_HIGH = 2;
    public static final int QUALITY_SUPER = 3;

    public static final String DEFALUT_APPID = "";

    public static final int MAX_QUALITY_NUM = 3;


    private static final  String HUAN_JU_YUN_URL = "http://vod.videocloud.example/";

    /**
     * Keys are quality levels 1 to MAX_QUALITY_NUM, and an empty string marks a level missing from
     * the reply.
     */
    private static SparseArray<String> videoUrls = new SparseArray<String>();
    private static String snapshotUrl = "";
    private static String originalUrl = "";

    private static List<VideoUrl> videoUrlList = null;
    private static  Context mCDNContext=null;

    public static void getVideoInfoById(String cvodid, String format, final int quality, final int mode, String appid, String token,  final ICallBack callBack){
        // Clearing first means a failed or unparsable reply leaves empty tables, so getPlayUrl
        // falls back to an empty originalUrl.
        resetVideoPlayInfo();

        String url_param = "vodessence?";

        StringBuilder builder = new StringBuilder(url_param);
        builder.append("vid=" + cvodid);
        builder.append("&token=" + token);

        // Only the four live modes send mode and appid, for example mode 2 adds
        // "&mode=2&appid=..."; every other mode, VOD_MODE_URL included, sends vformat instead.
        if(LIVE_MODE_URL != mode && LIVE_MODE_URL_CURRENT_ANCHOR != mode && LIVE_MODE_URL_NEXT_ANCHOR != mode && LIVE_MODE_URL_NEXT_VIDEO != mode){
            builder.append("&vformat="+format);
        }else{
            builder.append("&mode="+mode);
            builder.append("&appid="+appid);
        }

        final int param_mode = mode;
        final String param_format = format;

        Log.i(LOG_NAME, "get  video url:" + HUAN_JU_YUN_URL + builder);
        HttpUtils.doGetAsyn(HUAN_JU_YUN_URL + builder, new HttpUtils.CallBack() {
            @Override
            public void onRequestComplete(String result) {
                String play_url_result = null;
                // A null or empty reply skips parsing and the callback gets null; otherwise it
                // gets getPlayUrl's result, which can be "" when nothing usable was parsed.
                if(result != null && !"".equals(result)){
                    parseVideoInfo(param_mode, param_format, result);
                    play_url_result = getPlayUrl(quality);
                    Log.i(LOG_NAME, "current play url is:" + play_url_result);
                    callBack.onRequestComplete(play_url_result);
                }else{
                    callBack.onRequestComplete(play_url_result);
                }
            }
        });
    }

    private static void parseVideoInfo(int mode, String format, String strJson){
        try{
            JSONObject jsonObj = new JSONObject(strJson);

            // Live modes read one plain string under the "m3u8" key rather than a per-quality
            // object.
            if(LIVE_MODE_URL == mode || LIVE_MODE_URL_CURRENT_ANCHOR == mode || LIVE_MODE_URL_NEXT_ANCHOR == mode || LIVE_MODE_URL_NEXT_VIDEO == mode){
                try{
                    String url = jsonObj.getString(VIDEO_M3U8);
                    videoUrls.put(QUALITY_DEFAULT, url);
                }catch(JSONException ex){
                    Log.e(LOG_NAME, "can't get m3u8 url from json object.");
                }
            }else{
                //get all format url list
                if(VIDEO_MP4.equals(format)) {
                    try {
                        JSONObject mp4_urls = jsonObj.getJSONObject(VIDEO_MP4);
                        // Each level i is read from key "quality_i"; a missing key stores "" so
                        // that getPlayUrl steps past that level.
                        for (int i = 1; i <= MAX_QUALITY_NUM; i++) {
                            try {
                                String mp4_url = (String) mp4_urls.get("quality_" + i);
                                videoUrls.put(i, mp4_url);
                            } catch (JSONException ex) {
                                videoUrls.put(i, "");
                            }
                        }
                    }catch(JSONException ex){
                        Log.e(LOG_NAME, "can't get mp4 url list from json object.");
                    }
                }else if(VIDEO_M3U8.equals(format)){
                    try {
                        JSONObject m3u8_urls = jsonObj.getJSONObject(VIDEO_M3U8);
                        for (int i = 1; i <= MAX_QUALITY_NUM; i++) {
                            try {
                                String m3u8_url = (String) m3u8_urls.get("quality_" + i);
                                videoUrls.put(i, m3u8_url);
                            } catch (JSONException ex) {
                                videoUrls.put(i, "");
                            }
                        }
                    }catch(JSONException ex){
                        Log.e(LOG_NAME, "can't get m3u8 url list from json object.");
                    }
                }
            }

            // The snapshot and raw URLs are read independently, and either one missing becomes ""
            // without affecting the other.
            try {
                snapshotUrl = jsonObj.getString("pic");
            }catch(JSONException ex){
                snapshotUrl = "";
            }

            try{
                originalUrl = jsonObj.getString("raw");
            }catch(JSONException ex){
                originalUrl = "";
            }
        }catch (JSONException ex){
            Log.e(LOG_NAME, "get video info from videocloud interface failed");
        }
    }

    private static String getPlayUrl(int quality){
        String url;
        int play_quality = quality;
        //fall back to lower qualities, then to the original url
        while (play_quality > 0){
            url = videoUrls.get(play_quality);
            if(!TextUtils.isEmpty(url)){
                return url;
            }
            play_quality -= 1;
        }

        return originalUrl;
    }

    public static String getSnapshotUrl(){
        return snapshotUrl;
    }

    private static void resetVideoPlayInfo(){
        videoUrls.clear();
        originalUrl = "";
        snapshotUrl = "";
    }

    public static VideoUrl getCDNvideoUrl(Context pContext){
        // The pick uses the list already in memory. When the cache is expired, the network load
        // finishes later, so this call sees the previous list, or gets null if none has ever
        // loaded.
        initCDNvideoUrlAsyn(pContext);
        return getUrlInRandom(videoUrlList);
    }

    /**
     * Loads on the caller's thread. An expired cache always goes to the network, and a failed
     * fetch leaves the list null even if local data existed. Otherwise local data is used, with
     * the network as a fallback when it is missing. Non-null network results are saved to the
     * local database.
     */
    public static void initCDNvideoUrl(Context pContext){
        boolean isExpired = ConfigCDNDBHelper.isExpired(pContext);
        Log.i(LOG_NAME, "isExpired:" + isExpired);
        if(isExpired){
            videoUrlList = ConfigCDNDBHelper.getVideoUrlListFromNet(pContext);
            if(videoUrlList != null){
                //saved the url list into local db
                ConfigCDNDBHelper.saveVideoUrlList(pContext, videoUrlList);
            }
        }else{
            videoUrlList = ConfigCDNDBHelper.getVideoUrlListFromLocal(pContext);
            if(videoUrlList == null) {
                videoUrlList = ConfigCDNDBHelper.getVideoUrlListFromNet(pContext);
                if(videoUrlList != null){
                    ConfigCDNDBHelper.saveVideoUrlList(pContext, videoUrlList);
                }
            }
        }
    }

    public static void initCDNvideoUrlAsyn(Context pContext){
            // The context is kept in a static field so the asynchronous callback can save the
            // list, and each call overwrites it.
            mCDNContext=pContext;
            boolean isExpired = ConfigCDNDBHelper.isExpired(pContext);
            Log.i(LOG_NAME, "isExpired:" + isExpired);
            if (isExpired) {
                ConfigCDNDBHelper.getVideoUrlListFromNetAsyn(pContext, new ConfigCDNDBHelper.IAsynCallBack() {
                    @Override
                    public void onRequestComplete(List<VideoUrl> pvideoUrlList) {
                        videoUrlList = pvideoUrlList;
                        Log.i(LOG_NAME, "videoUrlListAsyn:" + videoUrlList);
                        if (videoUrlList != null) {
                            //saved the url list into local db
                            ConfigCDNDBHelper.saveVideoUrlList(mCDNContext, videoUrlList);
                        }
                    }
                });
            } else {
                videoUrlList = ConfigCDNDBHelper.getVideoUrlListFromLocal(pContext);
                if (videoUrlList == null) {
                    ConfigCDNDBHelper.getVideoUrlListFromNetAsyn(pContext, new ConfigCDNDBHelper.IAsynCallBack() {
                        @Override
                        public void onRequestComplete(List<VideoUrl> pvideoUrlList) {
                            videoUrlList = pvideoUrlList;
                            Log.i(LOG_NAME, "videoUrlListAsyn:" + videoUrlList);
                            if (videoUrlList != null) {
                                //saved the url list into local db
                                ConfigCDNDBHelper.saveVideoUrlList(mCDNContext, videoUrlList);
                            }
                        }
                    });
                }
            }
    }

    public static VideoUrl getUrlInRandom(List<VideoUrl> videoUrlList){
        if(videoUrlList != null) {
            boolean is_in_range = false;
            // The random value lies in 1 to 100. Each "on" entry owns the range (begin, begin +
            // percentage], and "off" entries take no range. Example: entries on 30, off 20, on 50
            // cover 1–30 and 31–80, so a random value of 85 returns null. Any gap left by
            // percentages summing below 100 returns null.
            int random = (int)(Math.random()*100) + 1;
            int begin = 0, percentage = 0;

            for(VideoUrl url:videoUrlList){
                Log.i(LOG_NAME, "random:" +random + "  " + begin  + " ~ " + (begin + url.percentage) + " " +url.percentage);
                if(url._switch.equalsIgnoreCase("on")) {
                     percentage = url.percentage;
                    is_in_range = begin < random;
                     begin += percentage;
                    is_in_range = is_in_range & (random <= begin);
                    if(is_in_range){
                        return url;
                    }
                }
            }
            return null;
        }
        return null;
    }

    private static final String GOD_MUSIC_FLAG = "godmusic.";
    private static final String HLS_FLAG = "m3u8";

    /**
     * A URL whose host cannot be parsed yields "", which gives false.
     */
    public static boolean isGodMusic(String url){
        String domain = getHostOfUrl(url);
        if (domain == null)
            return false;

        return domain.contains(GOD_MUSIC_FLAG);
    }

    public static boolean isHLSStream(String url){
        if (url == null)
            return false;
        // This is a plain substring test, so "m3u8" anywhere in the URL, including a query string,
        // counts as HLS.
        return url.contains(HLS_FLAG);
    }

    public static String getHostOfUrl(String url)
    {
        if(null != url ){
            int host_pos = url.indexOf("http://");
            int host_end = -1;
            if(-1 != host_pos)
            {
                host_end = url.indexOf('/', host_pos + 7);
                if(host_end > 0 && host_end < url.length()-1)
                {
                    return url.substring(host_pos+7, host_end).toLowerCase();
                }
            }
            else
            {
                host_end = url.indexOf('/');
                if(host_end > 0 && host_end < url.length()-1)
                {
                    return url.substring(0, host_end).toLowerCase();
                }
            }
        }
        return "";
    }

    public static String replaceCDNHost(String orginallUrl, String OldHost, String newHost)
    {
        // A null or empty newHost leaves the URL unchanged; otherwise every occurrence of OldHost
        // is replaced.
        if(!TextUtils.isEmpty(newHost)){
            if(orginallUrl.contains(OldHost))
                orginallUrl = orginallUrl.replace(OldHost,newHost);

        }
        return orginallUrl;
    }

    /**
     * Receives the chosen play URL, or null when the request returned nothing.
     */
    public  interface ICallBack{
        public void onRequestComplete(String result);
    }
}
