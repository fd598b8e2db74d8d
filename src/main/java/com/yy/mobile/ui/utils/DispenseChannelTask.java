/*
 * Routes a requested channel id to the right screen. The constructor registers the task with
 * CoreManager for IDispenseChannelClient events and reads the stored mobile-channel interval list.
 * triggerTimeoutDetect then arms a three-second fallback on the handler. onRequestChannelType
 * handles the reply: it cancels that fallback, unregisters the task, navigates by the returned
 * type and may store a new interval list. checkRequestTimeoutTask handles a missing reply: it
 * unregisters the task and decides from the local interval list.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.dispensechannel.IDispenseChannelClient;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Resolves the channel type for a requested channel id and navigates to it,
 * falling back to the local mobile channel intervals on timeout.
 */
public class DispenseChannelTask {

    /**
     * Type codes compared against the type argument of onRequestChannelType; TYPE_NONE and any
     * unlisted value both end in the not-exist toast.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_MOBILE = 1;
    public static final int TYPE_GAME = 2;

    /**
     * Preference key for a comma-separated list of bounds; it is read in the constructor and
     * overwritten when a reply carries temporary_interval.
     */
    public static final String KEY_MOBILE_CHANNEL_INTERVAL = "mobile_channel_interval";

    private boolean isTimeOut;
    /**
     * Runs the timeout and toast runnables; a SafeDispatchHandler is created when the caller
     * passes null.
     */
    private Handler mHandler = null;
    private Context mContext = null;
    /**
     * Read once in the constructor, so an interval stored by onRequestChannelType only affects
     * tasks constructed later; the default used when the key is absent is a single pair of bounds.
     */
    private String mobileInterval = "";
    private SharedPreferences pref = null;

    private String topCid;
    private String subCid;
    private String from;

    public DispenseChannelTask(Handler mainHandler, Context context, String topCid, String subCid, String from) {
        if(mainHandler == null) {
            mHandler = new SafeDispatchHandler();
        } else {
            this.mHandler = mainHandler;
        }
        this.mContext = context;
        this.pref = PreferenceManager.getDefaultSharedPreferences(context);
        this.mobileInterval = pref.getString(
                KEY_MOBILE_CHANNEL_INTERVAL, "3080000000,3090000000");
        this.topCid = topCid;
        this.subCid = subCid;
        this.from = from;
        // Registration lets CoreManager deliver onRequestChannelType; both the reply path and the
        // timeout path remove it again.
        CoreManager.addClient(this);
    }

    @CoreEvent(coreClientClass = IDispenseChannelClient.class)
    public void onRequestChannelType(
            String topCid, String subCid, String reTopCid, String reSubCid,
            int type, long uid, Map<String, String> extendInfo) {
        MLog.info(this, "receive requestChannelType topCid:" + topCid + ",subCid:" + subCid + ",reTopCid:" + reTopCid +
            ",reSubCid:" + reSubCid + ",type:" + type + ",uid:" + uid);
        // Cancels the pending fallback first, so a reply that arrives in time does not also
        // trigger the timeout navigation or toast.
        mHandler.removeCallbacks(checkRequestTimeoutTask);
        CoreManager.removeClient(this);
        switch (type) {
            case TYPE_DEFAULT:
                // TYPE_DEFAULT navigates to the ids returned in the reply (reTopCid, reSubCid),
                // not to the ids originally requested.
                long cid = StringUtils.safeParseLong(reTopCid);
                long sid = StringUtils.safeParseLong(reSubCid);
                NavigationUtils.toChannel(mContext, cid, sid, from);
                break;
            case TYPE_MOBILE:
                // A zero uid is treated as no live target and shows the not-exist toast instead.
                if(uid != 0) {
                    NavigationUtils.toMobileLiveWithUid(mContext, uid, "", 5);
                } else {
                    showChannelNotExistToast();
                }
                break;
            case TYPE_GAME:
                long gsid = StringUtils.safeParseLong(reTopCid);
                long gssid = StringUtils.safeParseLong(reSubCid);
                String gChannelId = "";
                // A game channel needs a non-empty "shoupinId" entry; a null map or a missing key
                // leaves gChannelId empty or null, and TextUtils.isEmpty treats both as absent.
                if(extendInfo != null) {
                    gChannelId = extendInfo.get("shoupinId");
                }
                if(!TextUtils.isEmpty(gChannelId)) {
                    NavigationUtils.toGameVoiceChannel(mContext, gsid, gssid, gChannelId, "", "");
                } else {
                    showChannelNotExistToast();
                }
                break;
            case TYPE_NONE:
            default:
                showChannelNotExistToast();
                break;
        }
        // Saved with apply(), so the write is asynchronous and mobileInterval in this instance is
        // not changed.
        if(extendInfo != null) {
            String tempInterval = extendInfo.get("temporary_interval");
            if(!TextUtils.isEmpty(tempInterval)) {
                SharedPreferences.Editor editor = pref.edit();
                editor.putString(KEY_MOBILE_CHANNEL_INTERVAL, tempInterval);
                editor.apply();
            }
        }
    }

    /**
     * Arms the three-second fallback; if this is never called, only a reply removes the task from
     * CoreManager.
     */
    public void triggerTimeoutDetect() {
        mHandler.postDelayed(checkRequestTimeoutTask, TimeUtils.SECONDS.toMillis(3l));
    }

    private Runnable checkRequestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            CoreManager.removeClient(DispenseChannelTask.this);
            isTimeOut = true;
            MLog.info(DispenseChannelTask.this, "requestChannelType timeout");
            // Only an all-digit topCid is checked against the intervals. With the default pair,
            // "3085000000" lies inside the range and shows the toast, while "12345" opens the
            // requested channel with subCid.
            if(StringUtils.isAllDigits(topCid)) {
                ArrayList<Interval> intervalList = parseInterval();
                boolean isMobile = false;
                long cid = StringUtils.safeParseLong(topCid);
                for (Interval interval : intervalList) {
                    if(interval.isBetweenInterval(cid)) {
                        isMobile = true;
                        break;
                    }
                }
                if(isMobile) {
                    Toast.makeText(mContext, R.string.str_channel_not_exist, Toast.LENGTH_SHORT).show();
                } else {
                    long sid = StringUtils.safeParseLong(subCid);
                    NavigationUtils.toChannel(mContext, cid, sid, from);
                }
            } else {
                Toast.makeText(mContext, R.string.str_channel_not_exist, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Runnable showChannelNotExist = new Runnable() {
        @Override
        public void run() {
            SingleToastUtil.showToast(mContext, R.string.str_channel_not_exist);
        }
    };

    /**
     * Posts to the handler so the toast is shown on the handler's thread, not on the thread that
     * delivered the reply.
     */
    private void showChannelNotExistToast() {
        mHandler.post(showChannelNotExist);
    }

    /**
     * Values are taken in consecutive pairs, so "1,5,9,7" gives [1,5] and [7,9]. An odd trailing
     * value is dropped because the loop runs length/2 times, and an empty string yields no
     * intervals. Any exception is logged and the intervals built so far are returned.
     */
    private ArrayList<Interval> parseInterval() {
        ArrayList<Interval> intervalList = new ArrayList<>();
        try {
            String[] intervalStr = mobileInterval.split(",");
            if(intervalStr != null && intervalStr.length > 0)
                for(int i = 0; i < intervalStr.length/2; i++) {
                    String left = intervalStr[i * 2];
                    String right = intervalStr[i * 2 + 1];
                    intervalList.add(new Interval(left, right));
                }
        } catch (Exception e) {
            MLog.error(this, e);
        }
        return intervalList;
    }

    /**
     * Closed range whose constructor orders the two bounds, so left <= right whichever order the
     * pair was stored in.
     */
    static class Interval {
        long left;
        long right;

        public Interval(String left, String right) {
            long tmpLeft = StringUtils.safeParseLong(left);
            long tmpRight = StringUtils.safeParseLong(right);
            if(tmpLeft < tmpRight) {
                this.left = tmpLeft;
                this.right = tmpRight;
            } else {
                this.left = tmpRight;
                this.right = tmpLeft;
            }
        }

        /**
         * Both bounds are inclusive.
         */
        public boolean isBetweenInterval(long cid) {
            return cid >= left && cid <= right;
        }
    }

}
