package com.yy.mobile.ylink.bridge;

import android.app.Activity;

import com.yy.mobile.ylink.bridge.coreapi.BaseApi;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds one implementation of each core API (registered by the app through putApi) and the
 * activity that hosts the live pages.
 */
public class CoreApiManager {

    private static final CoreApiManager sInstance = new CoreApiManager();

    private final Map<Class<? extends BaseApi>, BaseApi> mApis = new ConcurrentHashMap<Class<? extends BaseApi>, BaseApi>();
    private WeakReference<Activity> mActivity;

    public static CoreApiManager getInstance() {
        return sInstance;
    }

    public void putApi(Class<? extends BaseApi> key, BaseApi api) {
        if (key != null && api != null) {
            mApis.put(key, api);
        }
    }

    /** The registered implementation of apiClass, or null when none is. */
    @SuppressWarnings("unchecked")
    public <T extends BaseApi> T getApi(Class<T> apiClass) {
        return (T) mApis.get(apiClass);
    }

    public void setActivity(Activity activity) {
        mActivity = activity == null ? null : new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        return mActivity == null ? null : mActivity.get();
    }
}
