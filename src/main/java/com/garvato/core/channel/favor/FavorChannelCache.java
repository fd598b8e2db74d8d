/*
 * Keeps the current user's favourite channel list as a JSON string in the private cache client,
 * keyed per user and stored with a seven-day lifetime. Most changes follow one read-modify-write
 * path: read the cached string, turn it into a list with parseList, edit the list, then write it
 * back with putList, which deletes the key instead when the list is blank. Reads go through
 * ReturnCallback, so edits run in the callback, and nothing happens when
 * CacheClientFactory.getPrivate returns null. Online counts are only overwritten with positive
 * values, so a zero never erases a cached count.
 */
package com.garvato.core.channel.favor;

import com.yy.mobile.cache.CacheClient;
import com.yy.mobile.cache.CacheClientFactory;
import com.yy.mobile.cache.CacheException;
import com.yy.mobile.cache.ErrorCallback;
import com.yy.mobile.cache.ReturnCallback;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavorChannelCache {

    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms, passed as the expiry on every put.
     */
    private long favorExpire = 7 * 24 * 3600 * 1000L; //7 day expire
    private static FavorChannelCache favorChannelCache;

    private FavorChannelCache() {
    }

    /**
     * Returns the one shared instance, creating it on the first call; despite the name it does not
     * build a new object each time.
     */
    public static FavorChannelCache newInstance() {
        if (favorChannelCache == null) {
            favorChannelCache = new FavorChannelCache();
        }
        return favorChannelCache;
    }

    /**
     * Built from the logged-in user id at each call, so user 123 gets 123_ch_favor_list and each
     * account keeps its own list.
     */
    public String getCacheKey() {
        return CoreManager.getAuthCore().getUserId() + "_ch_favor_list";
    }

    /**
     * Never returns null: an empty string, a parse that yields null or nothing, or a parse
     * exception all give a new empty ArrayList, so callers can add to the result without a null
     * check.
     */
    public List<MyChannelInfo> parseList(String data) {
        List<MyChannelInfo> chList;
        if (StringUtils.isEmptyString(data)) {
            chList = new ArrayList<MyChannelInfo>();
        } else {
            try {
                chList = JsonParser.parseJsonList(data, MyChannelInfo.class);
                if (chList == null || chList.isEmpty()) {
                    chList = new ArrayList<MyChannelInfo>();
                }
            } catch (Exception e) {
                MLog.error(this, e);
                chList = new ArrayList<MyChannelInfo>();
            }
        }
        return chList;
    }

    /**
     * With no private cache client the callback is never called, so code waiting on it does not
     * run.
     */
    public void reqList(ReturnCallback returncallback) {
        CacheClient cache = CacheClientFactory.getPrivate();
        if (cache != null) {
            cache.get(getCacheKey(), returncallback);
        }
    }

    public void refreshChannelList(final List<MyChannelInfo> infoList, final UpdateCallback update){
        CacheClient cache = CacheClientFactory.getPrivate();
        if(cache != null){
            // A blank list deletes the cached entry and reports that same blank list straight
            // away, without reading the old data.
            if(BlankUtil.isBlank(infoList)){
                cache.remove(getCacheKey());
                if(update != null){
                    update.onUpdata(infoList);
                }
            }else{
                // Reads the old list first so its online counts can be copied into the new list
                // before the new list replaces it.
                cache.get(getCacheKey(),new ReturnCallback() {
                    @Override
                    public void onReturn(String s) throws Exception {
                        List<MyChannelInfo> oldlist = parseList(s);
                        setOnlineFromOldCache(infoList,oldlist);
                        putList(infoList);
                        if(update != null){
                            update.onUpdata(infoList);
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes the list as JSON with the seven-day expiry, or removes the key when the list is
     * blank; cache or JSON errors are only logged.
     */
    public void putList(List<MyChannelInfo> infoList) {
        CacheClient cache = CacheClientFactory.getPrivate();
        if (cache != null) {
            try {
                if (BlankUtil.isBlank(infoList)) {
                    cache.remove(getCacheKey());
                } else {
                    cache.put(getCacheKey(), JsonParser.toJson(infoList), favorExpire);
                }
            } catch (Exception e) {
                MLog.error(this, e);
            }
        }
    }

    /**
     * Copies positive online counts from the old list onto entries with the same top sid; e.g. an
     * old sid 100 with 50 online turns a new sid 100 entry showing 30 into 50, while an old count
     * of 0 leaves 30. If the old list repeats a sid, the last one wins.
     */
    private void setOnlineFromOldCache(List<MyChannelInfo> list, List<MyChannelInfo> oldlist){
        if(!BlankUtil.isBlank(list) && !BlankUtil.isBlank(oldlist)){
            Map<Long,Integer> oldOnlineMap = new HashMap<Long, Integer>();
            for(int i = 0; i < oldlist.size();i++){
                MyChannelInfo mInfo = oldlist.get(i);
                oldOnlineMap.put(mInfo.getTopSid(),mInfo.getOnlineCount());
            }

            Integer online;
            MyChannelInfo mInfo;
            for(int i = 0; i < list.size();i++){
                mInfo = list.get(i);
                online = oldOnlineMap.get(mInfo.getTopSid());
                if(online != null && online > 0){
                    mInfo.setOnlineCount(online);
                }
            }

        }
    }

    /**
     * Loads the cached list and hands it to favorChannel once the read returns, which adds,
     * updates or removes the channel and writes the list back.
     */
    public void asynFavorChannel(final boolean isFavor, final ChannelInfo mInfo) {
        MLog.debug(this, "asynFavorChannel begin sid=" + mInfo.topSid + ",isFavor=" + isFavor);
        reqList(new ReturnCallback() {
            @Override
            public void onReturn(String s) throws Exception {
                List<MyChannelInfo> chList = parseList(s);
                favorChannel(isFavor, mInfo, chList);
            }
        });
    }

    public void asynUpdateChannel(final ChannelInfo mInfo) {
        MLog.debug(this, "asynUpdateChannel begin sid=" + mInfo.topSid);
        CacheClient cacheClient = CacheClientFactory.getPrivate();
        if (cacheClient != null) {
            cacheClient.get(getCacheKey(), new ReturnCallback() {
                @Override
                public void onReturn(String s) throws Exception {
                    List<MyChannelInfo> chList = parseList(s);
                    MLog.debug(this, "asynUpdateChannel sid=" + mInfo.topSid + ",online=" + mInfo.onlineCount + ",chList size=" + chList.size());
                    // Only an entry already in the list is updated; a channel that is not cached
                    // is not added here.
                    for (MyChannelInfo info : chList) {
                        if (info.getTopSid() == mInfo.topSid) {
                            setChannelInfo(info, mInfo);
                            MLog.debug(this, "asynUpdateChannel sid=" + info.getTopSid() + ",online=" + info.getOnlineCount());
                            break;
                        }
                    }
                    // An empty list is not written back, so this path never deletes the cached
                    // key.
                    if (!chList.isEmpty()) {
                        putList(chList);
                    }
                }
            }, new ErrorCallback() {
                // Cache read errors are ignored, leaving the cached list as it was.
                @Override
                public void onError(CacheException e) throws Exception {
                }
            });
        }
    }

    /**
     * Edits the list parsed by parseList and always ends in putList; removing the last favourite
     * leaves an empty list, and putList deletes the key for it.
     */
    private void favorChannel(final boolean isFavor, final ChannelInfo mInfo, List<MyChannelInfo> chList) {
        if (isFavor) {
            boolean isFound = false;
            for (MyChannelInfo info : chList) {
                if (info.getTopSid() == mInfo.topSid) {
                    isFound = true;
                    MLog.info(this, "updata favor channel  sid=" + mInfo.topSid);
                    setChannelInfo(info, mInfo);
                    break;
                }
            }
            if (!isFound) {
                MLog.info(this, "add channel favor sid=" + mInfo.topSid);
                chList.add(createCacheInfo(mInfo));
            }
        } else {
            for (MyChannelInfo info : chList) {
                if (info.getTopSid() == mInfo.topSid) {
                    MLog.info(this, "remove channel favor sid=" + mInfo.topSid);
                    // The break right after remove stops the for-each loop from going on over a
                    // list it just changed, which could throw ConcurrentModificationException.
                    chList.remove(info);
                    break;
                }
            }
        }  
        putList(chList);
    }

    private MyChannelInfo createCacheInfo(ChannelInfo mInfo) {
        MyChannelInfo info = new MyChannelInfo();
        return setChannelInfo(info, mInfo);
    }

    /**
     * Copies ids, logo and name every time, but the online count only when it is above zero, so a
     * count of 0 keeps the cached value; returns info so createCacheInfo can use it directly.
     */
    private MyChannelInfo setChannelInfo(MyChannelInfo info, ChannelInfo mInfo) {
        info.setTopAsid(mInfo.topASid);
        info.setTopSid(mInfo.topSid);
        info.setSubSid(mInfo.subSid);
        info.setChannelLogo(mInfo.channelLogo);
        info.setChannelName(mInfo.channelTopName);
        if (mInfo.onlineCount > 0) {
            info.setOnlineCount(mInfo.onlineCount);
        }
        return info;
    }

    /**
     * Called with the list that refreshChannelList stored, or with the blank list it was given
     * when the entry was removed.
     */
    public interface UpdateCallback {
        public void onUpdata(List<MyChannelInfo> chList);
    }
}
