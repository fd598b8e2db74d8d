/*
 * Holds one process-wide UdbClient that lazily builds a LianYunLogin instance with a
 * UdbResponseHandler as its listener. It forwards login, auto-login and logout calls to that
 * instance.
 */
package com.duowan.imbox.lorlator;

import android.app.Activity;
import android.util.Log;

import com.yy.mobile.ui.login.LianYunLogin;

public class UdbClient {
    private LianYunLogin mLianyunApi;
    private UdbResponseHandler mResponseHandler;

    private UdbClient() {
    }

    /**
     * Creates the handler before the api because LianYunLogin.getInstance takes the handler as its
     * listener; after that, calls return the cached api.
     */
    public LianYunLogin getLianyunApi() {
        if (mResponseHandler == null) {
            mResponseHandler = new UdbResponseHandler();
        }
        if (mLianyunApi == null) {
            mLianyunApi = LianYunLogin.getInstance(mResponseHandler);
        }
        return mLianyunApi;
    }

    private static UdbClient mInstance;

    /**
     * Always replaces any existing holder with a fresh one and builds its api eagerly.
     */
    public static void init() {
        mInstance = new UdbClient();
        mInstance.getLianyunApi();
    }

    public static UdbClient getInstance() {
        if (mInstance == null) {
            mInstance = new UdbClient();
        }
        return mInstance;
    }

    /**
     * The handler exists only after getLianyunApi has run on this instance, as init does, so call
     * one of them before setting a callback.
     */
    public void setLoginCallback(LoginCallback callback) {
        mResponseHandler.setLoginCallback(callback);
    }

    public void toLogin(Activity activity) {
        Log.d("www", "toLogin===");
        getLianyunApi().login(activity);
    }

    public void autoLogin() {
        Log.d("www", "autoLogin===");
        getLianyunApi().autoLogin();
    }

    public void logout(Activity activity) {
        getLianyunApi().logout(activity);
    }
}
