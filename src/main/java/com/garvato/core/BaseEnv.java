/*
 * Holds environment settings that debuggable builds can override through CommonPref, while other
 * builds always get fixed defaults. Each getter checks BasicConfig's debuggable flag first and
 * reads a stored value only then, falling back to the built-in default when nothing usable is
 * stored. Each setter writes only in debuggable builds. Callers reach it through the single object
 * from instance().
 */
package com.garvato.core;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.CommonPref;

/**
 * 调试、测试、产品环境等参数
 *
 */
public class BaseEnv {


    /**服务器环境相关的标记**/
    public static final String PREF_SVC_SETTING = "PREF_SVC_SETTING";
    /*
     * 设备环境枚举变量
     */
    public enum SvcSetting {
        /**
         * getSvcSetting maps the stored int to these constants by ordinal, so reordering them
         * changes which setting a stored value selects.
         */
        Dev,
        Product,
        Test
    }

    /**设备 基本环境单例**/
    private static final BaseEnv mEnv = new BaseEnv();

    /**显示 单例实例，外部调用 使用本类请使用单例 方式**/
    public static BaseEnv instance() {
        return mEnv;
    }

    public final static String PRE_CAMERA_RECORD_CUSTOM_LONGITUDE = "PRE_CAMERA_RECORD_CUSTOM_LONGITUDE";
    public final static String PRE_CAMERA_RECORD_CUSTOM_LATITUDE = "PRE_CAMERA_RECORD_CUSTOM_LATITUDE";

    /**
     * Returns the built-in default unless a debuggable build has a non-empty stored string, which
     * Double.valueOf parses; a malformed string makes it throw NumberFormatException.
     */
    public double getCameraVideoLongitude() {
        double longitude = 113.270793;
        if (BasicConfig.getInstance().isDebuggable()) {
            String logitudestr =
                    CommonPref.instance().getString(PRE_CAMERA_RECORD_CUSTOM_LONGITUDE);
            if (!StringUtils.isEmpty(logitudestr)) {
                longitude = Double.valueOf(logitudestr);
            }
        }
        return longitude;
    }

    /**
     * Stored as text so the getter can parse it back; does nothing in non-debuggable builds.
     */
    public void setCameraVideoLongitude(double longitude) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putString(PRE_CAMERA_RECORD_CUSTOM_LONGITUDE,
                    String.valueOf(longitude));
        }

    }

    /**
     * Same rule as the longitude getter, with its own key and default.
     */
    public double getCameraVideoLatitude() {
        double latitude = 23.135308;
        if (BasicConfig.getInstance().isDebuggable()) {
            String latitudestr =
                    CommonPref.instance().getString(PRE_CAMERA_RECORD_CUSTOM_LATITUDE);
            if (!StringUtils.isEmpty(latitudestr)) {
                latitude = Double.valueOf(latitudestr);
            }
        }
        return latitude;
    }

    public void setCameraVideoLatitude(double latitude) {
        if (BasicConfig.getInstance().isDebuggable()) {
            CommonPref.instance().putString(PRE_CAMERA_RECORD_CUSTOM_LATITUDE,
                    String.valueOf(latitude));
        }

    }

    /**
     * Reads the stored ordinal with -1 as the default and accepts only 0 to 2: a stored 2 gives
     * Test, while -1 or 3 gives Product, as does every non-debuggable build.
     */
    public SvcSetting getSvcSetting() {
        if (BasicConfig.getInstance().isDebuggable()) {
            int ordinal = CommonPref.instance().getInt(PREF_SVC_SETTING, -1);
            if (ordinal > -1 && ordinal < SvcSetting.values().length) {
                return SvcSetting.values()[ordinal];
            }
        }
        return SvcSetting.Product;

    }



}
