/*
 * Stand-in for the Zhima credit SDK (com.android.moblie.zmxy): credit sign-in is not available here; every request ends as cancelled.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.content.Intent;

public class CreditApp {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void destroy() {
    }
}
