/*
 * Shows a yes/no dialog asking whether to cancel a follow or a booking and reports the answer
 * through a callback. It also decides whether the user should be prompted about push
 * notifications. All access goes through one lazily created shared instance. The dialog takes its
 * wording from TYPE, dismisses itself on either button, then calls the callback with true for OK
 * or false for cancel. The push check saves the current OS permission on every call, so a change
 * is reported only once, by the first check after it happens.
 */
package com.yy.mobile.ui.subscribeNotify;

import android.content.Context;

import com.yy.mobile.ui.notify.NotificationsUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreFactory;
import com.garvato.core.setting.ISettingCore;

public class SubscribedNotify {
    private final static String PERF_FRIST_TIME_USE_APP = "PERF_FRIST_TIME_USE_APP";
    private final static String PERF_OS_PUSH_STATE = "PERF_OS_PUSH_STATE";
    public final static String PERF_APP_PUSH_STATE = "PERF_APP_PUSH_STATE";
    public final static String PERF_APP_PUSH_STATE_CHANG = "PERF_APP_PUSH_STATE_CHANG";

    private boolean mAppPushStatus;//是否接受推送
    private boolean mOSPushPermission;//推送权限

    public enum TYPE {
        Subcribe, //关注
        Booking,    // 预约
    }

    private static SubscribedNotify sInst;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized SubscribedNotify instance() {
        if (sInst == null) {
            sInst = new SubscribedNotify();
        }

        return sInst;
    }

    public void subcribedSuceefulNotifyMessage(Context context, TYPE type){
    }

    public void cancelSubcribedNotifyMessage(Context context, TYPE type, final cancelSubcribedCallback callback) {
        // With no context, no dialog is shown and the callback is never called.
        if (context == null) {
            MLog.warn(this, "context null ");
            return;
        }
        String tile = "是否取消关注？";
        String message = "取消后将不再收到主播的直播通知";
        // Subcribe keeps the default follow wording; Booking swaps in the booking title and
        // message.
        if (type == TYPE.Booking) {
            tile = "是否取消预订？";
            message = "取消后将无法收到该节目开播通知";
        }

        // Any failure while building or showing the dialog is logged, and the callback is then not
        // called.
        try {
            final DialogLinkManager dialogManager = new DialogLinkManager(context);
            if (dialogManager == null) {
                MLog.warn(this, "mDialogManager null ");
            } else {
                dialogManager.showOkCancelFollowDialog(tile, message, "是", "暂不取消", true, false, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        dialogManager.dismissDialog();
                        if (callback != null) {
                            // Exceptions from the callback are logged so they do not escape the
                            // button handler.
                            try {
                                callback.callBack(false);
                            } catch (Throwable e) {
                                MLog.error(this, e);
                            }
                        }
                    }

                    @Override
                    public void onOk() {
                        dialogManager.dismissDialog();
                        // The callback is told about OK for every type.
                        if (callback != null) {
                            try {
                                callback.callBack(true);
                            } catch (Throwable e) {
                                MLog.error(this, e);
                            }
                        }
                    }
                });
            }
        } catch (Throwable t) {
            MLog.error(this, t);
        }
    }

    /**
     * 获取推送状态，当app权限变化则需要提示用户
     */
    private boolean needPopupNotify(Context context) {
        // Returns true on first use, or when the OS permission or the app push switch has changed.
        // Any exception gives false.
        try {
            // A push status of 0 counts as app push being on.
            if (CoreFactory.getCore(ISettingCore.class).getPushStatus() == 0) {
                mAppPushStatus = true;
            } else {
                mAppPushStatus = false;
            }

            boolean changAPPPushSwitch = CoreFactory.getCore(ISettingCore.class).getPushChangeStatus();

            int isNotificationEnabled = NotificationsUtils.isNotificationEnabled(context);
            MLog.info(this, "needPopupNotify changAPPPushSwitch = " + changAPPPushSwitch + " isNotificationEnabled=" + isNotificationEnabled);
            // A result of 0 means OS notifications are off; any other value counts as on.
            if (isNotificationEnabled == 0) {
                mOSPushPermission = false;
            } else {
                mOSPushPermission = true;
            }
            boolean changOSPushSwitch = false;
            // The stored value defaults to true. For example, if nothing is stored yet and
            // notifications are off (0), then false differs from true and a change is reported.
            if (CommonPref.instance().getBoolean(PERF_OS_PUSH_STATE, true) != mOSPushPermission) {
                changOSPushSwitch = true;
            }
            // Written before the decision so that the next call compares against today's state.
            CommonPref.instance().putBoolean(PERF_OS_PUSH_STATE, mOSPushPermission);//不管如何，都记录一下

            // If the first-use flag has never been stored, it reads as true.
            boolean firstTimeUse = CommonPref.instance().getBoolean(PERF_FRIST_TIME_USE_APP, true);
            MLog.info(this, "mAppPushStatus=" + mAppPushStatus + " mOSPushPermission=" + mOSPushPermission + " changOSPushSwitch=" + changOSPushSwitch + " changAPPPushSwitch=" + changAPPPushSwitch + " firstTimeUse=" + firstTimeUse);
            //第一次使用APP或者推送状态变化则需要提示用户
            if (firstTimeUse || changOSPushSwitch || changAPPPushSwitch) {
                return true;
            }
            return false;
        } catch (Throwable t) {
            MLog.error(this, t);
        }
        return false;
    }

    public interface cancelSubcribedCallback {
        void callBack(boolean cancelSubcsribed);
    }

}
