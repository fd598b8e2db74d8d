/*
 * Creates one shared ApiProvider on the first call and returns that same one afterwards; the
 * method is synchronized so concurrent first calls cannot build two.
 */
package com.duowan.fanhe.api;

import android.content.Context;

/**
 * The app's one ApiProvider.
 */
public class ApiProviderFactory {
    private static ApiProvider instance;

    public static synchronized ApiProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ApiProvider();
        }
        return instance;
    }
}
