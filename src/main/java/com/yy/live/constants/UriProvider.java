/*
 * Chooses a per-environment URI setup routine from an EnvUriSetting and holds the live module's
 * public, non-final static URL strings, which other code reads directly.
 */
package com.yy.live.constants;

import com.garvato.core.EnvUriSetting;

public class UriProvider {
    /**
     * 根据环境设置uri
     */
    public static void init(EnvUriSetting envUriSetting) {
        // Compared by identity, so a value matching none of the three, including null, runs no
        // setup at all.
        if (envUriSetting == EnvUriSetting.Dev) {
            initDevUri();
        } else if (envUriSetting == EnvUriSetting.Product) {
            initProductUri();
        } else if (envUriSetting == EnvUriSetting.Test) {
            initTestUri();
        }
    }

    public static void initDevUri() {

    }

    public static void initTestUri() {
        // The Test environment reuses the Dev setup.
        initDevUri();

    }

    public static void initProductUri() {

    }

    public static String REQUEST_AMBIGENT_LIGHT_CONFIG = "http://earn.static.example/earn/file/mobile/switch.txt";

    /**
     * 分享地址
     */
    public static String SHARE_LIVE_URL = "http://www.live.example/share/";


}
