// Stand-in for the hiido statistics SDK's DefaultPreference: the SDK's shared preferences.
package com.yy.hiidostatis.inner.util;

import android.content.Context;

public class DefaultPreference {
    private static final DefaultPreference sInstance = new DefaultPreference();

    public static DefaultPreference getPreference() {
        return sInstance;
    }

    public String getPrefString(Context context, String key, String defValue) {
        return context.getSharedPreferences("hiido_statis", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
