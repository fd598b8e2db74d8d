/*
 * Keeps a most-recent-first list of at most ten visited channels as one JSON string in a private
 * SharedPreferences file, reached through a lazily created singleton. Entries are matched by
 * topSid, so adding a channel that is already stored moves it to the front with refreshed fields.
 * The public methods always pass uid 0, so every caller shares the single key myAccessList|0.
 */
package com.garvato.core.profile;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.YSharedPref;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 访问历史信息
 */

public class LatestAccessPref extends YSharedPref {
    private static final String ACCESS_KEY = "myAccessList";

    private LatestAccessPref(SharedPreferences preferences) {
	    super(preferences);
    }

    private static LatestAccessPref sInst;


    /**
     * 获取单例
     */
    public static synchronized LatestAccessPref instance() {
	    if (sInst == null) {
	        SharedPreferences pref = BasicConfig.getInstance().getAppContext().getSharedPreferences("LatestAccessPref", Context.MODE_PRIVATE);
	        sInst = new LatestAccessPref(pref);
	    }
	    return sInst;
    }

    /**
     * Builds the per-user storage key; for example, uid 0 gives myAccessList|0.
     */
    private String getAccessKey(long uid) {
	    return ACCESS_KEY + "|" + uid;
    }

    /* 最近访问的频道列表 */
    public List<MyChannelInfo> getChannelList() {
	    return getChannelList(0);
    }


    /**
     * Returns an empty list when nothing is stored. If parsing throws, the error is logged and the
     * empty list made before the try is returned, because the assignment never happens. Reads
     * through instance(), which is this same object since the constructor is private.
     */
    private List<MyChannelInfo> getChannelList(long uid) {
        String channelsJson = instance().get(getAccessKey(uid));
        List<MyChannelInfo> chList = new ArrayList<MyChannelInfo>();
        if (!StringUtils.isEmptyString(channelsJson)) {
            try {
                chList = JsonParser.parseJsonList(channelsJson, MyChannelInfo.class);
            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }
        return chList;
    }

    public void addChannelList(ChannelInfo mInfo) {
        addChannelList(0, mInfo);
    }

    /**
     * Ignores channels whose topSid is 0. Otherwise it removes the first stored entry with the
     * same topSid, copies the new fields onto it and puts it back at index 0, or puts a fresh
     * entry there if none matched. It then writes the whole list back as JSON. Any exception is
     * logged, and nothing is stored in that case.
     */
    private void addChannelList(long uid, ChannelInfo mInfo) {
        if (mInfo.topSid != 0) {
            try {
                List<MyChannelInfo> chList = getChannelList(uid);
                MyChannelInfo foundCh = null;
                // Built up front but stored only when no entry with this topSid exists.
                MyChannelInfo info = new MyChannelInfo();
                info.setTopAsid(mInfo.topASid);
                info.setTopSid(mInfo.topSid);
                info.setSubSid(mInfo.subSid);
                info.setChannelLogo(mInfo.channelLogo);
                info.setChannelName(mInfo.channelTopName);
                info.setOnlineCount(mInfo.onlineCount);
                info.setTemplateid(mInfo.templateid);
                
                int k = -1;
                for (int i = 0; i < chList.size(); i++) {
                    MyChannelInfo infoTemp = chList.get(i);
                    if (infoTemp.getTopSid() == mInfo.topSid) {
                        k = i;
                        foundCh = infoTemp;
                        break;
                    }
                }
                if (k != -1) {
                    chList.remove(k);
                }
                if (foundCh != null) {
                    foundCh.setTopAsid(mInfo.topASid);
                    foundCh.setTopSid(mInfo.topSid);
                    foundCh.setSubSid(mInfo.subSid);
                    foundCh.setChannelLogo(mInfo.channelLogo);
                    foundCh.setChannelName(mInfo.channelTopName);
                    foundCh.setOnlineCount(mInfo.onlineCount);
                    foundCh.setTemplateid(mInfo.templateid);
                    chList.add(0, foundCh);
                } else {
                    chList.add(0, info);
                }
                // 最多保留10条记录
                if (chList.size() > 10) {
                    // Each call adds one entry, so dropping one from the end keeps the limit: a
                    // full list of 10 plus a new channel becomes 11 and the oldest goes, while
                    // moving an existing channel leaves the size unchanged.
                    chList.remove(chList.size() - 1);
                }
                String json = JsonParser.toJson(chList);
                put(getAccessKey(uid), json);
            } catch (Throwable e) {
                MLog.error(this, e);
            }
        }
    }

}
