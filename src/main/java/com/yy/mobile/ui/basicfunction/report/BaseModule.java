/*
 * Base for feature modules tied to a host Activity. It holds the Activity weakly and registers
 * itself with ICoreManager on construction so that its annotated handlers can receive core events.
 * destroy undoes both steps.
 */
package com.yy.mobile.ui.basicfunction.report;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.garvato.core.ICoreManager;

import java.lang.ref.WeakReference;

public abstract class BaseModule {

    private WeakReference<Activity> mActivity;

    public BaseModule(Activity context) {
        mActivity = new WeakReference<Activity>(context);
        ICoreManager.addClient(this);
    }

    /**
     * 判断宿主Activity对象是否有效
     */
    @TargetApi(17)
    protected boolean checkActivityValid() {
        // Invalid when destroy has cleared the reference, the Activity was collected, or it is
        // finishing, or, on API 17 and above, when it is already destroyed.
        if (mActivity == null)
            return false;
        if (mActivity.get() == null)
            return false;
        if (mActivity.get().isFinishing())
            return false;
        if (Build.VERSION.SDK_INT >= 17) {
            if (mActivity.get().isDestroyed())
                return false;
        }
        return true;
    }

    public Activity getActivity(){
        return mActivity == null ? null : mActivity.get();
    }

    /**
     * Afterwards getActivity returns null and the module is no longer registered with
     * ICoreManager.
     */
    public void destroy() {
        if (mActivity != null) {
            mActivity = null;
        }
        ICoreManager.removeClient(this);
    }
}
