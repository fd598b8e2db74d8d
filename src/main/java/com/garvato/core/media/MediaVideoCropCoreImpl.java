/*
 * Decides whether a channel is on a whitelist loaded from a config fetched over HTTP once, at
 * construction. A parsed response sets a global enable flag and a map from top channel id to
 * allowed sub-channel ids. isChannelInWhiteList reads that state, and onJoinChannelSuccess only
 * logs its result. Until a response is parsed the flag is false and the map is empty, so every
 * query returns false.
 */
package com.garvato.core.media;

import android.support.v4.util.LongSparseArray;

import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.utils.CommonParamUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaVideoCropCoreImpl extends AbstractBaseCore implements IMediaVideoCropCore {

    /**
     * When true, every channel passes, whatever the whitelist holds.
     */
    private boolean mEnableAll = false;
    /**
     * Keyed by top sid; an empty list means every sub-channel of that top channel passes.
     */
    private LongSparseArray<ArrayList<Long>> mChannelWhiteList;

    public MediaVideoCropCoreImpl() {
        CoreManager.addClient(this);
        mChannelWhiteList = new LongSparseArray<>();
        // Field initializers run before the constructor body, so both listeners are already
        // non-null when the request is submitted here.
        queryConfig();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo info) {
        if (info != null) {
            MLog.info(this, "onJoinChannelSuccess isChannelInWhiteList:" + isChannelInWhiteList(info.topSid, info.subSid));
        }
    }

    @Override
    public boolean isChannelInWhiteList(long topSid, long subSid) {
        if (mEnableAll) {
            MLog.info(this, "isChannelInWhiteList topSid:" + topSid + ", subSid:" + subSid + " true");
            return true;
        }
        // Example: whitelist {100: [], 200: [5]} gives true for (100, any), true for (200, 5),
        // false for (200, 6) and false for (300, any).
        ArrayList<Long> list = mChannelWhiteList.get(topSid);
        if (list == null) {
            MLog.info(this, "isChannelInWhiteList topSid:" + topSid + ", subSid:" + subSid + " false");
            return false;
        }
        MLog.info(this, "isChannelInWhiteList topSid:" + topSid + ", subSid:" + subSid + " true");
        // 空列表表示整个顶级频道都在白名单内
        return list.size() == 0 || list.contains(subSid);
    }

    public void queryConfig() {
        MLog.info(this, "queryConfig");
        RequestManager.instance().submitStringQueryRequest(
                UriProvider.MEDIA_VIDEO_CUT_URL,
                CommonParamUtil.fillCommonParam(),
                mConfigResponseListener,
                mConfigResponseErrorListener);
    }

    private ResponseListener<String> mConfigResponseListener = new ResponseListener<String>() {

        @Override
        public void onResponse(String response) {
            MLog.info(this, "onResponse " + response);
            if (response != null && response.length() != 0) {
                try {

                    // Resets state before parsing; if parsing throws partway through, whatever was
                    // set before the throw stays, e.g. the flag with an empty whitelist.
                    mEnableAll = false;
                    mChannelWhiteList.clear();

                    JSONObject object = new JSONObject(response);
                    mEnableAll = object.optInt("videoCut", 0) == 1;

                    JSONObject whiteObject = object.optJSONObject("white");
                    Iterator<String> iter = whiteObject.keys();
                    while (iter.hasNext()) {
                        String topSidStr = iter.next();
                        // Keys that don't yield a positive id are skipped; two keys that parse to
                        // the same id share one list.
                        long topSid = StringUtils.safeParseLong(topSidStr);
                        if (topSid > 0) {
                            ArrayList<Long> list = mChannelWhiteList.get(topSid);
                            if (list == null) {
                                list = new ArrayList<>();
                                mChannelWhiteList.put(topSid, list);
                            }
                            JSONArray array = whiteObject.optJSONArray(topSidStr);
                            for (int i = 0; i < array.length(); i++) {
                                // Entries that are non-numeric or not positive read as 0 or less
                                // and are dropped.
                                long subSid = array.optLong(i, 0);
                                if (subSid > 0) {
                                    list.add(subSid);
                                }
                            }
                        }
                    }
                    MLog.info(this, "onResponse parse ok, enableAll:" + mEnableAll + ", whiteList:" + String.valueOf(mChannelWhiteList));
                } catch (Throwable e) {
                    MLog.error(this, "onResponse parse error! " + e);
                }
            }
        }
    };

    private ResponseErrorListener mConfigResponseErrorListener = new ResponseErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {
            // A failed request only logs, so the state from the last successful parse, or the
            // initial empty state, stays in use.
            MLog.error(this, "onErrorResponse " + error);
        }
    };
}
