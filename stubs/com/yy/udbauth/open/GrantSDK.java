// Stand-in for the account sign-in SDK's GrantSDK: sign-in grants for other apps; not rebuilt, it does nothing.
package com.yy.udbauth.open;

import android.content.Context;

public class GrantSDK {
    private static final GrantSDK sInstance = new GrantSDK();

    public static GrantSDK getInstance() {
        return sInstance;
    }

    public void init(Context context, String appId, String appKey) {
    }
}
