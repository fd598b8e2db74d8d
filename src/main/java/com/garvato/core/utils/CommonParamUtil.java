/*
 * Builds the common parameters attached to HTTP requests. Device and app fields that do not change
 * during a run are cached in a lazily created ParamValues, while ISP type, network type, user id
 * and hdid are read again on each call, so they follow the current network and login.
 * getNetworkType and getIspType reduce platform readings to small integer codes, and getMac falls
 * back to a placeholder when no address can be read.
 */
package com.garvato.core.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.duowan.mobile.YYApp;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.util.AppMetaDataUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class CommonParamUtil {
    /**
     * Created on the first fillCommonParam call and then kept for the life of the process.
     */
    private static ParamValues sParamValues;

    /**
     * Always returns a param, possibly only partly filled: the puts run in order and any throwable
     * ends them early, e.g. if getUserId throws, uid, imei, sdkVersion, mac and hdid are left out
     * while os through channel are present.
     */
    public static RequestParam fillCommonParam() {
        DefaultRequestParam param = new DefaultRequestParam();
        try {

            if (sParamValues == null) {
                sParamValues = new ParamValues();
            }
            param.put("os", sParamValues.getOs());
            param.put("osVersion", sParamValues.getOsVersion());
            param.put("yyVersion", sParamValues.getYyVersion());
            // The integer codes go out as decimal strings, e.g. ISP code 1 becomes "1".
            param.put("ispType", String.valueOf(getIspType()));
            param.put("netType", String.valueOf(getNetworkType()));
            param.put("model", sParamValues.getModel());
            param.put("channel", sParamValues.getChannel());
            param.put("uid", String.valueOf(ICoreManager.getCore(IAuthCore.class).getUserId()));
            param.put("imei", sParamValues.getImei());
            param.put("sdkVersion", sParamValues.getSdkVersion());
            param.put("mac", sParamValues.getMac());
            param.put("hdid", ICoreManager.getCore(IHiidoStatisticCore.class).getHdid());
        } catch (Throwable e) {
            MLog.error("CommonParamUtil", "[carrow] getAuthCore null");
        }
        return param;
    }


    /**
     * Maps the device network type to the core type: 2 when NetworkUtils reports 1, otherwise 1.
     * */
    public static int getNetworkType() {
        int coreType = 1;
        if (NetworkUtils.getNetworkType(BasicConfig.getInstance().getAppContext()) == 1) {
            coreType = 2;
        } else {
            coreType = 1;
        }
        return coreType;
    }

    /**
     * Maps the SIM operator to an ISP type: CMCC 1, UNICOM 2, CTL 3, anything else 4.
     * */
    public static int getIspType() {
        // Matching is exact and case-sensitive, so "cmcc" or " CMCC" falls through to 4.
        String isp = NetworkUtils.getOperator(BasicConfig.getInstance().getAppContext());
        int ispType = 4;
        if (isp.equals("CMCC")) {
            ispType = 1;
        } else if (isp.equals("UNICOM")) {
            ispType = 2;
        } else if (isp.equals("CTL")) {
            ispType = 3;
        }
        return ispType;
    }

    /**
     *  get phone model (Build.MODEL)
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     *  get the wifi MAC address
     *
     * @return the MAC address, or "YY_FAKE_MAC" if it can't be read
     */
    public static String getMac() {
        // Any throwable from the service lookup or WifiInfo is logged and leads to the
        // placeholder; an empty but non-null address is returned as is.
        try {
            WifiManager wifiMgr = (WifiManager) YYApp.gContext.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (null != info) {
                    String macAddres = info.getMacAddress();
                    if (null != macAddres) {
                        return macAddres;
                    }
                }
            }
        } catch (Throwable e) {
            MLog.error("CommonParamUtil", "getMac error! " + e);
        }
        return "YY_FAKE_MAC";
    }

    /**
     * Each getter fills its field on first use and returns the cached copy afterwards;
     * TextUtils.isEmpty treats null and "" alike, so a lookup that yields an empty value is
     * repeated on the next call, e.g. a null IMEI makes every fillCommonParam query TelephonyUtils
     * again.
     */
    private static class ParamValues {
        private String os;
        private String osVersion;
        private String yyVersion;
        private String model;
        private String channel;
        private String imei;
        private String sdkVersion;
        private String mac;

        public String getOs() {
            if (TextUtils.isEmpty(os)) {
                os = "android";
            }
            return os;
        }

        public String getOsVersion() {
            if (TextUtils.isEmpty(osVersion)) {
                osVersion = Build.VERSION.RELEASE;
            }
            return osVersion;
        }

        public String getYyVersion() {
            if (TextUtils.isEmpty(yyVersion)) {
                yyVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
            }
            return yyVersion;
        }

        public String getModel() {
            if (TextUtils.isEmpty(model)) {
                model = CommonParamUtil.getPhoneModel();
            }
            return model;
        }

        public String getChannel() {
            if (TextUtils.isEmpty(channel)) {
                channel = AppMetaDataUtil.getChannelID(YYApp.gContext);
            }
            return channel;
        }

        public String getImei() {
            if (TextUtils.isEmpty(imei)) {
                imei = TelephonyUtils.getImei(YYApp.gContext);
            }
            return imei;
        }

        public String getSdkVersion() {
            if (TextUtils.isEmpty(sdkVersion)) {
                // Read from the same local version name as yyVersion, so both parameters carry the
                // same string.
                sdkVersion = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
            }
            return sdkVersion;
        }

        public String getMac() {
            if (TextUtils.isEmpty(mac)) {
                // The outer getMac never returns null and its placeholder is not empty, so once
                // the placeholder is cached the real address is not read again in this process.
                mac = CommonParamUtil.getMac();
            }
            return mac;
        }
    }
}
