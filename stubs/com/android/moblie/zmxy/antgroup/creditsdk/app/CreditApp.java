/*
 * Stand-in for the Zhima credit SDK (com.android.moblie.zmxy): credit sign-in is not available here; every request ends as cancelled.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

public class CreditApp {

    private static final CreditApp INSTANCE = new CreditApp();

    public static CreditApp getOrCreateInstance(Context context) {
        return INSTANCE;
    }

    /** Asks the credit service to certify the user: the request ends as cancelled. */
    public void authenticate(Activity activity, String appId, String channelId, String params, String sign,
            Map<String, String> extParams, ICreditListener listener) {
        listener.onCancel();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void destroy() {
    }
}
