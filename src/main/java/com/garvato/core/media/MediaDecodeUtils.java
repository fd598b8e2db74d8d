/*
 * Decides whether live video uses H.264 hardware decoding, and turns it off by itself after
 * repeated decoder crashes. initHardwareDecodeState requests a server config, and both the success
 * and the error callback lead to handleReportAndIllegalState. That method reports the current
 * decode state to the statistics core and then runs checkHardwareDecodeIllegalState. The check
 * compares the decoder's crash timestamp with values stored in CommonPref and counts newly seen
 * crashes. When the count reaches MAX_ILLEGAL_STATE_COUNT, it writes false to the user's
 * hardware-decode preference, which shouldUseHardwareDecode then obeys.
 */
package com.garvato.core.media;

import android.os.Build;

import com.duowan.mobile.media.H264DecRender;
import com.norletix.video.HwCodecConfig;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播过程中的硬解相关的逻辑在这里开放给外界调用
 */
public class MediaDecodeUtils {
    public static final String PREF_SETTING_MEDIA_HARDWARE_DECODE_OLD = "PREF_SETTING_MEDIA_HARDWARE_DECODE_V2";
    /**
     * Holds the user's explicit choice. In shouldUseHardwareDecode, whether this key exists at all
     * decides if the default applies, and checkHardwareDecodeIllegalState writes false here to
     * disable hardware decoding.
     */
    public static final String PREF_SETTING_MEDIA_HARDWARE_DECODE = "PREF_SETTING_MEDIA_HARDWARE_DECODE_V4";
    /**
     * Number of counted illegal states so far, persisted across runs and reset to 0 each time it
     * reaches MAX_ILLEGAL_STATE_COUNT.
     */
    public static final String PREF_ILLEGAL_STATE_COUNT = "PREF_ILLEGAL_STATE_COUNT_V3";
    /**
     * Crash timestamp already handled; isNewHardwareDecode treats a larger runtime timestamp as a
     * new crash.
     */
    public static final String PREF_LAST_HARDWARE_DECODE_TIME = "PREF_LAST_HARDWARE_DECODE_TIME_V3";
    /**
     * Crash timestamp that last caused an automatic disable, so the same crash record cannot add
     * to the count again.
     */
    public static final String PREF_PROGRAM_DISABLE_HARDWARE_TIME = "PREF_PROGRAM_DISABLE_HARDWARE_TIME_V3";
    // 硬解无帧次数的上限
    public static final int MAX_ILLEGAL_NO_FRAME_COUNT = 30;
    // 硬解的情况异常次数的上限, 达到此上限, 自动切换到软解
    public static final int MAX_ILLEGAL_STATE_COUNT = 3;

    public static final String PREF_LIVE_VIDEO_QUALITY = "pref_live_bitrate_level";
    public static final String PREF_LAST_CODE_RATE_WIFI = "pref_last_code_rate_wifi";
    public static final String PREF_LAST_CODE_RATE_TRAFFIC = "pref_last_code_rate_traffic";

    /**
     * Server switch rules: null until a non-empty response is parsed, and replaced by a fresh
     * object on each parse.
     */
    private static DecodeSwitchInfo mDecodeSwitchInfo;
    /**
     * Set only at init and only when the renderer reports no available decoder; otherwise it keeps
     * its initial false.
     */
    public static boolean isCodecOutOfWhiteList = false;

    /**
     * Starts the config request; the illegal-state check runs later from the request callbacks,
     * not from here.
     */
    public static void initHardwareDecodeState(String mediaDecodeConfigUrl) {
        MLog.info("MediaCore", "initHardwareDecodeState");
        if (!H264DecRender.IsAvailable()) {
            isCodecOutOfWhiteList = H264DecRender.upDateCodecIgnoreCodecWhiteList();
        }
        queryMediaDecodeConfig(mediaDecodeConfigUrl);
    }

    /**
     * 处理硬解相关的错误, 以及与服务端的交互.
     */
    public static void handleReportAndIllegalState(boolean isSwitch) {
        MLog.info("MediaCore", "handleReportAndIllegalState " + isSwitch);
        // The third argument is true only when the previous run crashed and its timestamp is not
        // yet stored. It must be computed before checkHardwareDecodeIllegalState stores that
        // timestamp; in the other order it would always be false.
        ICoreManager.getCore(IHiidoStatisticCore.class).sendHardwareDecodePrevCrashed(capableHardwareDecode(),
                MediaDecodeUtils.shouldUseHardwareDecode(),
                HwCodecConfig.IsPrevH264DecoderCrashed() && MediaDecodeUtils.isNewHardwareDecode());

        // Passing true means a crash counts only when the decoder flags the previous run as
        // crashed, not by a no-frame count.
        checkHardwareDecodeIllegalState(true);
    }

    /**
     * 当前手机硬解配置是否支持硬解
     */
    public static boolean capableHardwareDecode() {
        MLog.info("MediaCore", "capableHardwareDecode " +
                "HwCodecConfig.getH264DecoderSupport() = " + HwCodecConfig.getH264DecoderSupport()
                + ", SDK_INT:" + Build.VERSION.SDK_INT
                + ", H264DecRender.IsAvailable:" + H264DecRender.IsAvailable()
                + ", codecName:" + H264DecRender.getCodecName());
        // All three conditions must hold: API 16 (JELLY_BEAN) or newer, decoder support not
        // UNSUPPORTED, and the renderer available.
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN
                && HwCodecConfig.getH264DecoderSupport() != HwCodecConfig.Support.UNSUPPORTED
                && H264DecRender.IsAvailable();
    }

    /**
     * 是否使用硬件解码
     *
     * @return 是, 则使用, 否则不会使用
     */
    public static boolean shouldUseHardwareDecode() {
        MLog.info("MediaCore", "shouldUseHardwareDecode " +
                "IsPrevCrashed = " + HwCodecConfig.IsPrevH264DecoderCrashed()
                + ", SDK_INT:" + Build.VERSION.SDK_INT);

        // A device that cannot decode in hardware returns false even if the user preference is
        // true.
        if (!capableHardwareDecode()) {
            return false;
        }

        // 如果手机满足使用硬解条件， 则判断用户是否有手动设置
        if (CommonPref.instance().contain(PREF_SETTING_MEDIA_HARDWARE_DECODE)) {
            // 用户手动设置
            return CommonPref.instance().getBoolean(PREF_SETTING_MEDIA_HARDWARE_DECODE, false);
        } else {
            // 用户没有手动设置
            return isLoginUserDefaultEnableHardwareDecode();
        }
    }

    /**
     * 默认登录用户是否可以开硬解
     */
    public static boolean isLoginUserDefaultEnableHardwareDecode() {
        MLog.info("MediaCore", "isLoginUserCanSwitchDecode uid:" + ICoreManager.getCore(IAuthCore.class).getUserId()
                + ", H264DecRender.IsAvailable:" + H264DecRender.IsAvailable()
                + ", HwCodecConfig.getH264DecoderSupport():" + HwCodecConfig.getH264DecoderSupport()
                + ", mDecodeSwitchInfo:" + mDecodeSwitchInfo);
        // The result depends only on the decoder support level.
        if (HwCodecConfig.getH264DecoderSupport() == HwCodecConfig.Support.UNSUPPORTED) {
            // 当使用的视频编码器硬解码不支持所以也无法切换到硬解
            MLog.info("MediaCore", "isLoginUserCanSwitchDecode false!");
            return false;
        } else {
            MLog.info("MediaCore", "isLoginUserCanSwitchDecode true!");
            return true;
        }
    }

    /**
     * Applies the server rules in order (OS level, app version, then guest flag or uid digits),
     * returning false at the first rule that fails. With no parsed rules it returns true.
     */
    private static boolean isUidDefaultEnable() {
        MLog.info("MediaCore", "isUidDefaultEnable");
        if (mDecodeSwitchInfo == null) {
            // 默认开
            return true;
        }

        // Devices whose API level is below the configured osVersion are rejected.
        if (Build.VERSION.SDK_INT < mDecodeSwitchInfo.osVersion) {
            return false;
        }

        VersionUtil.Ver curVer = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext());
        VersionUtil.Ver needVer = VersionUtil.getVerFromStr(mDecodeSwitchInfo.yyVersion);
        // If either version is unknown or unparsable, the result is false rather than assuming the
        // user qualifies.
        if (curVer == null || needVer == null) {
            return false;
        }

        if (curVer.smallThan(needVer)) {
            return false;
        }

        long uid = ICoreManager.getCore(IAuthCore.class).getUserId();
        // Guests, and users whose uid is 0, get the guestEnable flag instead of the digit rules.
        if (uid == 0 || !ICoreManager.getCore(IAuthCore.class).isLogined()) {
            return mDecodeSwitchInfo.guestEnable;
        }

        // Each inner list constrains one decimal digit of the uid, starting from the last digit.
        // For example, uid 1234 with rules [[4,5],[3]] passes 4 in [4,5], then 3 in [3], and
        // returns true; uid 1236 fails at the first list. An empty rule list accepts every uid.
        for (List<Integer> array : mDecodeSwitchInfo.uidList) {
            int tail = (int) (uid % 10);
            if (!array.contains(tail)) {
                return false;
            }
            uid = uid / 10;
        }
        MLog.info("MediaCore", "isUidDefaultEnable true!");
        return true;
    }

    public static void queryMediaDecodeConfig(String url) {
        MLog.info("MediaCore", "queryMediaDecodeConfig");
        RequestManager.instance().submitStringQueryRequest(url,
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing comes first, so mDecodeSwitchInfo is already updated when the
                        // report and check run.
                        parseHardwareDecodeJson(response);
                        // The boolean passed here only reaches the log line, marking whether the
                        // config request succeeded.
                        handleReportAndIllegalState(true);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.error("MediaCore", "queryMediaDecodeConfig error!" + error);
                        handleReportAndIllegalState(false);
                    }
                }
        );
    }

    private static void parseHardwareDecodeJson(String response) {
        MLog.info("MediaCore", "parseHardwareDecodeJson response:" + response);
        // A null or empty response keeps any previously parsed info.
        if (response == null || response.length() == 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A new object is assigned before any field is read. An exception later in parsing
            // therefore leaves this partly filled object in place, not the previous one.
            mDecodeSwitchInfo = new DecodeSwitchInfo();
            mDecodeSwitchInfo.osVersion = StringUtils.safeParseInt(jsonObject.optString("osVersion"));
            mDecodeSwitchInfo.yyVersion = jsonObject.optString("yyVersion");
            mDecodeSwitchInfo.guestEnable = jsonObject.optBoolean("guestEnable");

            // optJSONArray returns null when uidEnable is absent; the length call then throws, the
            // catch logs it, and uidList stays empty.
            JSONArray array = jsonObject.optJSONArray("uidEnable");

            for (int i = 0; i < array.length(); i++) {
                List<Integer> list = new ArrayList<>();
                for (int j = 0; j < array.getJSONArray(i).length(); j++) {
                    // optInt gives 0 for entries it cannot read as a number, so such an entry
                    // allows digit 0.
                    list.add(array.getJSONArray(i).optInt(j));
                }
                mDecodeSwitchInfo.uidList.add(list);
            }
        } catch (Throwable throwable) {
            MLog.error("MediaCore", "parseHardwareDecodeJson error!" + throwable);
        }
    }

    /**
     * True only for a positive crash timestamp newer than the stored one. For example, runtime
     * 5000 against stored -1 (never stored) gives true; once 5000 is stored, the same record gives
     * false.
     */
    public static boolean isNewHardwareDecode() {
        long hardwareDecodeTime = getLastHardwareDecodeTime();
        long prefHardwareDecodeTime = CommonPref.instance().getLong(PREF_LAST_HARDWARE_DECODE_TIME, -1);

        MLog.info("MediaCore", "isNewHardwareDecode lastHwDecodeTime:" + hardwareDecodeTime
                + ", prefLastHwDecodeTime:" + prefHardwareDecodeTime);

        if (hardwareDecodeTime > 0 && hardwareDecodeTime > prefHardwareDecodeTime) {
            return true;
        }
        return false;
    }

    /**
     * Returns 0 if the lookup throws, and isNewHardwareDecode treats 0 as no crash.
     */
    public static long getLastHardwareDecodeTime() {
        long hardwareDecodeTime = 0;
        try {
            hardwareDecodeTime = HwCodecConfig.getRunTimeStamp("H264DecRenderCrashTsFirst");
        } catch (Throwable throwable) {
            MLog.error("MediaCore", "getLastHardwareDecodeTime error! " + throwable);
        }
        return hardwareDecodeTime;
    }

    /**
     * With true, a crash counts when the decoder flags the previous run as crashed. With false, it
     * counts when the no-frame count exceeds MAX_ILLEGAL_NO_FRAME_COUNT, and that count is nonzero
     * only in debuggable builds with the debug preference set.
     */
    public static void checkHardwareDecodeIllegalState(boolean isInitOrIrregular) {
        long hardwareDecodeTime = getLastHardwareDecodeTime();
        boolean isNewHardwareDecodeCrash = isNewHardwareDecode();

        int testNoFrameCount = 0;

        MLog.info("MediaCore", "checkHardwareDecodeIllegalState isInit:" + isInitOrIrregular
                + ", IsPrevCrashed:" + HwCodecConfig.IsPrevH264DecoderCrashed()
                + ", getNoFrameCnt:" + testNoFrameCount
                + ", lastHardwareDecodeTime:" + hardwareDecodeTime
                + ", isNewHardwareDecode:" + isNewHardwareDecodeCrash);

        if (isNewHardwareDecodeCrash) {
            // The timestamp is stored before any counting, so each crash record is examined only
            // once, even if nothing is counted below.
            CommonPref.instance().putLong(PREF_LAST_HARDWARE_DECODE_TIME, hardwareDecodeTime);

            if (BasicConfig.getInstance().isDebuggable() &&
                    CommonPref.instance().getInt("PREF_HARDWARE_DECODE_NO_FRAME_COUNT", 0) > 0) {
                testNoFrameCount =
                        CommonPref.instance().getInt("PREF_HARDWARE_DECODE_NO_FRAME_COUNT", 0);

                MLog.info("MediaCore", "checkHardwareDecodeIllegalState testNoFrameCount:" + testNoFrameCount);
            }

            // Example for the false case: a no-frame count of 31 exceeds 30 and counts, while 30
            // does not.
            boolean shouldCheckIllegalState = isInitOrIrregular ? HwCodecConfig.IsPrevH264DecoderCrashed()
                    : testNoFrameCount > MAX_ILLEGAL_NO_FRAME_COUNT;

            // A crash whose timestamp equals this stored value already caused a disable and is
            // skipped.
            long programDisableHardwareDecodeTime =
                    CommonPref.instance().getLong(PREF_PROGRAM_DISABLE_HARDWARE_TIME, 0);

            /**
             * 非当前硬解时间记录的异常校验
             */
            if (programDisableHardwareDecodeTime != hardwareDecodeTime && shouldCheckIllegalState) {
                int illegalCount = CommonPref.instance().getInt(PREF_ILLEGAL_STATE_COUNT, 0) + 1;

                MLog.info("MediaCore", "checkHardwareDecodeIllegalState illegalStateCount:" + illegalCount);

                CommonPref.instance().putInt(PREF_ILLEGAL_STATE_COUNT, illegalCount);

                // Example: the third counted crash brings the count to 3. The preference is then
                // forced to false, the timestamp recorded, and the counter reset to 0, so counting
                // starts fresh if the user turns hardware decoding back on.
                if (illegalCount >= MAX_ILLEGAL_STATE_COUNT) {
                    CommonPref.instance().putBoolean(PREF_SETTING_MEDIA_HARDWARE_DECODE, false);
                    CommonPref.instance().putLong(PREF_PROGRAM_DISABLE_HARDWARE_TIME, hardwareDecodeTime);
                    CommonPref.instance().putInt(PREF_ILLEGAL_STATE_COUNT, 0);
                }
            }
        }
    }

    public static final int MOBILE_LIVE_MEDIA_MIN_BUFFER = 2000;//直播音视频同步最小缓存
    public static final int MOBILE_LIVE_AUDIO_FADEIN_MS = 1000;//混音淡入淡出时间
    public static final int CHANNEL_MEDIA_MIN_BUFFER = 2000;

    /**
     * Holder for the parsed server rules. uidList starts empty, so a response without uid rules
     * adds no digit constraints.
     */
    public static class DecodeSwitchInfo {
        public int osVersion;
        public String yyVersion;
        public boolean guestEnable;
        public List<List<Integer>> uidList;

        public DecodeSwitchInfo() {
            guestEnable = false;
            uidList = new ArrayList<List<Integer>>();
        }

        @Override
        public String toString() {
            return "DecodeSwitchInfo{" +
                    "osVersion=" + osVersion +
                    ", yyVersion='" + yyVersion + '\'' +
                    ", guestEnable=" + guestEnable +
                    ", uidList=" + uidList +
                    '}';
        }
    }
}
