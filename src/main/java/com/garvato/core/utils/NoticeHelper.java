/*
 * Every method reopens the notice_settings cache and reads one raw string per switch; only a
 * non-null value is parsed, so a null read or an IOException leaves the switch at true. notice and
 * the getOuter methods use voice_switch and vibrate_switch, innnerNotice and getInnerVibrate use
 * the inner_ keys, and updateMsgNoticeSetting writes the strings they read back.
 */
package com.garvato.core.utils;

import android.content.Context;

import com.duowan.mobile.YYApp;
import com.yy.mobile.cache.StringDiskCache;
import com.yy.mobile.http.DiskCache;
import com.yy.mobile.util.NoticeUtils;
import com.yy.mobile.util.log.MLog;

import java.io.File;
import java.io.IOException;

/**
 * Reads notification switches stored as "true"/"false" strings in garvato/notice_settings. A
 * missing or unreadable key means on.
 */
public class NoticeHelper {

    /**
     * Uses the process-wide static context for callers that have none.
     */
    public static void notice() {
        notice(YYApp.gContext);
    }

    public static void notice(Context context) {
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + "notice_settings"), 1000);
        String voiceStr = null;
        try {
            voiceStr = mCache.getRaw("voice_switch");
            MLog.verbose("NoticeHelper", "notice voice raw = " + voiceStr);
        } catch (IOException e) {
            MLog.verbose("NoticeHelper", "notice error = " + e);
        }
        boolean voice = true;
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" turns the
        // switch on while "1", "on" or an empty string turn it off.
        if (voiceStr != null) {
            voice = Boolean.parseBoolean(voiceStr);
        }

        String vibrateStr = null;
        try {
            vibrateStr = mCache.getRaw("vibrate_switch");
            MLog.verbose("NoticeHelper", "notice vibrate raw = " + vibrateStr);
        } catch (IOException e) {
            MLog.verbose("NoticeHelper", "notice error = " + e);
        }
        boolean vibrate = true;
        if (vibrateStr != null) {
            vibrate = Boolean.parseBoolean(vibrateStr);
        }

        // Both switches are read before the single playNotification call, which gets them as
        // separate flags.
        NoticeUtils.playNotification(context, voice, vibrate);
    }


    /**
     *  获取外部通知声音开关，未设置时默认开启
     *
     * */
    public static boolean getOuterVoice(Context context){
        // Reads the same key with the same default as notice, so it reports what notice would use
        // for sound.
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + "notice_settings"), 1000);
        String voiceStr = null;
        try {
            voiceStr = mCache.getRaw("voice_switch");
            MLog.verbose("NoticeHelper", "notice voice raw = " + voiceStr);
        } catch (IOException e) {
            MLog.verbose("NoticeHelper", "notice error = " + e);
        }
        boolean voice = true;
        if (voiceStr != null) {
            voice = Boolean.parseBoolean(voiceStr);
        }

        return voice;
    }


    /**
     * Counterpart of getOuterVoice for vibrate_switch, matching the vibrate flag notice passes.
     */
    public static boolean getOuterVibrate(Context context) {
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + "notice_settings"), 1000);
        String vibrateStr = null;
        try {
            vibrateStr = mCache.getRaw("vibrate_switch");
            MLog.verbose("NoticeHelper", "notice vibrate raw = " + vibrateStr);
        } catch (IOException e) {
            MLog.verbose("NoticeHelper", "notice error = " + e);
        }
        boolean vibrate = true;
        if (vibrateStr != null) {
            vibrate = Boolean.parseBoolean(vibrateStr);
        }

        return vibrate;
    }

    /**
     *  获取内部震动配置
     */
    public static boolean getInnerVibrate(Context context) {
        // Uses inner_vibrate_switch, the key innnerNotice reads for vibration, not the outer
        // vibrate_switch.
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + "notice_settings"), 1000);
        String vibrateStr = null;
        try {
            vibrateStr = mCache.getRaw("inner_vibrate_switch");
            MLog.verbose("NoticeHelper", "notice vibrate raw = " + vibrateStr);
        } catch (IOException e) {
            MLog.verbose("NoticeHelper", "notice error = " + e);
        }
        boolean vibrate = true;
        if (vibrateStr != null) {
            vibrate = Boolean.parseBoolean(vibrateStr);
        }

        return vibrate;
    }

    /**
     *  内部消息提醒，受内部开关及调用参数影响
     *  */
    public static void innnerNotice(Context context,boolean noVoice,boolean noVibrate){
        // Reads the inner_ keys only, so the outer switches have no effect here.
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + "notice_settings"), 1000);
        String voiceStr = null;
        try {
            voiceStr = mCache.getRaw("inner_voice_switch");
            MLog.verbose("NoticeHelper", "notice voice raw = " + voiceStr);
        } catch (IOException e) {
            MLog.verbose("NoticeHelper", "notice error = " + e);
        }
        boolean voice = true;
        if (voiceStr != null) {
            voice = Boolean.parseBoolean(voiceStr);
        }

        String vibrateStr = null;
        try {
            vibrateStr = mCache.getRaw("inner_vibrate_switch");
            MLog.verbose("NoticeHelper", "notice vibrate raw = " + vibrateStr);
        } catch (IOException e) {
            MLog.verbose("NoticeHelper", "notice error = " + e);
        }
        boolean vibrate = true;
        if (vibrateStr != null) {
            vibrate = Boolean.parseBoolean(vibrateStr);
        }

        // The arguments can only silence: stored inner_voice_switch "true" with noVoice true gives
        // no sound, and stored "false" stays silent whatever noVoice is.
        NoticeUtils.playNotification(context, voice&&!noVoice, vibrate&&!noVibrate);
    }


    /**
     * The value is stored verbatim; for the boolean readers to treat it as on it has to be "true"
     * in some letter case, and a write failure is not caught here.
     */
    public static void updateMsgNoticeSetting(Context context, String key, String value) {
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + "notice_settings"), 1000);
        mCache.putText(key, value);
        MLog.verbose("NoticeHelper", "[updateMsgNoticeSetting] " + key + " is enable " + value);
    }

    /**
     * Returns the raw string with no parsing and no default, so a caller gets null after an
     * IOException instead of the true the boolean readers assume.
     */
    public static String getMsgNoticeSetting(Context context, String key) {
        StringDiskCache mCache = StringDiskCache.openCache(DiskCache.getCacheDir(context.getApplicationContext(), "garvato" + File.separator + "notice_settings"), 1000);
        String value = null;
        try {
            value = mCache.getRaw(key);
            MLog.verbose("NoticeHelper", "[getMsgNoticeSetting] " + key + " is enable " + value);
        } catch (IOException e) {
            MLog.verbose("NoticeHelper", "notice error = " + e);
        }
        return value;
    }
}
