/*
 * Shows the report popup for an activity when the user is logged in, and otherwise sends them to
 * login. A BaseActivity supplies its own DialogManager, and any other activity gets a new
 * DialogManager built for it. showReportDialog posts this work to the main thread and checks the
 * activity first. showReportDialogWithoutData runs at once on the caller's thread.
 */
package com.yy.mobile.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;

import java.util.Map;

public class ReportManager {
    /**
     * Bound to the main looper, so posted dialog work runs on the UI thread whatever thread calls
     * showReportDialog.
     */
    public static final SafeDispatchHandler hanlder =
            new SafeDispatchHandler(Looper.getMainLooper());

    public static void showReportDialog(final Activity activity, final int type, final long child, final long suid,
                                        final String content, final String extParUrlEncoder,
                                        final String extProductorParm, final Map<String, String> extendInfo,
                                        final ReportPopupDialog.OnReportItemClickListener mOnReportItemClickListener,
                                        final DialogInterface.OnDismissListener dismissListener) {
        // The runnable runs later, so the activity may have finished by then. That is why the
        // validity check sits inside it, and nothing is returned to the caller.
        hanlder.post(new Runnable() {
            @Override
            public void run() {
                if (checkActivityValid(activity)) {
                    BaseActivity mBaseActivity = null;
                    if (activity instanceof BaseActivity) {
                        mBaseActivity = (BaseActivity) activity;
                    }
                    if (CoreManager.getAuthCore().isLogined()) {
                        if (mBaseActivity != null) {
                            mBaseActivity.getDialogManager().showReportPopupDialog(type,
                                    child, suid,
                                    content, extParUrlEncoder, extProductorParm, extendInfo, mOnReportItemClickListener, dismissListener);
                        } else {
                            DialogManager mDialogManager = new DialogManager(activity);
                            mDialogManager.showReportPopupDialog(type,
                                    child, suid,
                                    content, extParUrlEncoder, extProductorParm, extendInfo, mOnReportItemClickListener, dismissListener);
                        }
                    } else {
                        // A BaseActivity shows its own login prompt, while any other activity is
                        // navigated to the login screen instead.
                        if (mBaseActivity != null) {
                            mBaseActivity.showLoginDialog();
                        } else {
                            NavigationUtils.toLogin(activity, true, false);
                        }
                    }
                }
            }

        });

    }


    /**
     * Returns the shown dialog, or null when the user is not logged in and a login prompt or login
     * navigation happened instead. Unlike showReportDialog, it neither posts to the main thread
     * nor checks the activity's state.
     */
    public static ReportPopupDialog showReportDialogWithoutData(Activity activity) {
        BaseActivity mBaseActivity = null;
        if (activity instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) activity;
        }
        ReportPopupDialog dialog = null;
        if (CoreManager.getAuthCore().isLogined()) {
            if (mBaseActivity != null) {
                dialog = mBaseActivity.getDialogManager().showReportPopupDialogWithoutData();
            } else {
                DialogManager mDialogManager = new DialogManager(activity);
                dialog = mDialogManager.showReportPopupDialogWithoutData();
            }
        } else {
            if (mBaseActivity != null) {
                mBaseActivity.showLoginDialog();
            } else {
                NavigationUtils.toLogin(activity, true, false);
            }
        }
        return dialog;
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean checkActivityValid(Activity act) {
        // Checks run in order, so a null activity is rejected before isFinishing or isDestroyed is
        // called on it. Each failed check logs its reason and leaves the result false.
        boolean isValid = true;
        if (act == null) {
            isValid = false;
            MLog.warn("ReportManager", " not attached to Activity");
        } else if (act.isFinishing()) {
            isValid = false;
            MLog.warn("ReportManager", "activity is finishing");
        } else if (act.isDestroyed()) {
            isValid = false;
            MLog.warn("ReportManager", "activity is isDestroyed");
        }
        return isValid;
    }
}
