/*
 * Process-wide singleton, created on the first getInstance call, that keeps the app id in an
 * AtomicReference starting at DEFAULT_APP_ID; the product list defaults are plain constants.
 */
package com.garvato.core.pay;

import java.util.concurrent.atomic.AtomicReference;

public class PayConfig {

    public final static String DEFAULT_PRODUCT_LIST_APP_ID = "com.yy.iap.universal.wap-zhifubao";
    public final static String DEFAULT_PRODUCT_LIST_VERSION = "1.0.0";

    public final static String DEFAULT_APP_ID = "104";
    private AtomicReference<String> mAppId = new AtomicReference<String>(DEFAULT_APP_ID);

    private static PayConfig sInst = null;

    /**
     * Synchronized so that racing first calls build only one instance.
     */
    public static synchronized PayConfig getInstance() {
        if (sInst == null) {
            sInst = new PayConfig();
        }
        return sInst;
    }

    public void setAppId(String appId) {
        mAppId.set(appId);
    }

    public String getAppId() {
        return mAppId.get();
    }

}
