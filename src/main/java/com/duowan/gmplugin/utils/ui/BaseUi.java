/*
 * Shows Android user feedback: one-button message dialogs, two-button confirm dialogs, a
 * text-input prompt, a loading dialog that can close itself after a timeout, toast tips with an
 * optional left icon, and a static click-rate limiter. getInstance caches one shared instance and
 * replaces it whenever it gets a non-null context other than the cached Activity. The showDialog
 * and showConfirm overloads fill in default title and button text from app string resources and
 * pass them on to one full-argument version. showLoading, hideLoading, isLoading and destroy share
 * mDialog and mTimer, and hideLoading clears both.
 */
package com.duowan.gmplugin.utils.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.OnSuccessListener;
import com.duowan.gmplugin.utils.SystemUtils;
import com.duowan.yb.plugin.R;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class BaseUi {
    /**
     * Shared instance returned by getInstance; being static, it keeps the last context it was
     * built with alive.
     */
    public static BaseUi m_obj = null;
    /**
     * Set only when the constructor receives an Activity, otherwise stays null; showLoading builds
     * its dialog on it.
     */
    public Activity m_ac;
    public Context mContext;
    /**
     * Loading dialog, held from showLoading until hideLoading sets it back to null; isLoading
     * reports on it.
     */
    public Dialog mDialog = null;
    /**
     * One Toast reused for every tip, so a new tip replaces the text, icon and duration of the
     * previous one.
     */
    public Toast m_toast = null;
    /**
     * Timer behind the timeout overloads of showLoading; at most one is kept, as each new one
     * cancels the last.
     */
    public Timer mTimer;

    public BaseUi(Context ac) {
        if (ac instanceof Activity) {
            m_ac = (Activity) ac;
        }
        mContext = ac;
    }

    /**
     * The cache compares against m_ac, which is null for a non-Activity context, so two calls with
     * the same application context each build a new instance, while two calls with the same
     * Activity return the same one.
     */
    public static BaseUi getInstance(Context ac) {
        Activity lastActivity = m_obj == null ? null : m_obj.m_ac;
        if (ac != null && ac != lastActivity) {
            m_obj = new BaseUi(ac);
        }
        return m_obj;
    }

    @SuppressLint("NewApi")
    private AlertDialog.Builder getBuilder() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT > 10) {
            builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }

        return builder;
    }

    /**
     * 显示对话框
     * 
     * @param str 消息显示内容
     */
    public void showDialog(String str) {
        showDialog(null, str);
    }

    public void showDialog(String title, String message) {
        showDialog(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * The ensure string becomes the button text, so the dialog shows one confirm button that
     * reports clicks to listener.
     */
    public void showDialog(String title, String message, final DialogInterface.OnClickListener listener) {
        final String ensure = GlobalData.app.getString(R.string.dw_gc_ensure);
        showDialog(title, message, ensure, listener);
    }

    public void showDialog(String title, String message, String btnText, final DialogInterface.OnClickListener listener) {
        showDialog(title, message, btnText, listener, true);
    }

    /**
     * A null title falls back to the default tip title and a null btnText falls back to the ensure
     * string. A null listener leaves out the button entirely, so the dialog can then be closed
     * only by cancelling, and only if cancelable.
     */
    public void showDialog(String title, String message, String btnText, final DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = getBuilder();
        final String tipTitle = GlobalData.app.getString(R.string.dw_gc_default_tip_title);
        builder.setTitle(title == null ? tipTitle : title);
        builder.setMessage(message);
        builder.setCancelable(cancelable);
        final String ensure = GlobalData.app.getResources().getString(R.string.dw_gc_ensure);
        if (listener != null) {
            builder.setPositiveButton(btnText == null ? ensure : btnText, listener);
        }

        // Cancelling with back or an outside touch is reported to the same listener as
        // BUTTON_NEGATIVE, so callers handle every way of closing in one place.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.onClick(arg0, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        // Without an Activity the dialog needs a system alert window type; that type is applied to
        // the created dialog, which is then shown directly.
        if (!(mContext instanceof Activity)) {
            Dialog dialog = builder.create();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.show();
            return;
        } else {
            // Showing a dialog over a finishing Activity is skipped, and only a log line records
            // it.
            Activity ac = ((Activity) mContext);
            if (ac == null || ac.isFinishing()) {
                SystemUtils.d("Activity has been finished, stop showDialog.");
                return;
            }
        }
        builder.show();
    }

    public void showConfirm(String str, DialogInterface.OnClickListener listener) {
        showConfirm(null, str, listener);
    }

    public void showConfirm(String title, String message, final DialogInterface.OnClickListener listener) {
        showConfirm(title, message, null, null, listener);
    }

    public void showConfirm(String title, String message, String btnPositiveText, String btnNegativeText, final DialogInterface.OnClickListener listener) {
        showConfirm(title, message, btnPositiveText, btnNegativeText, listener, true);
    }

    /**
     * Both buttons share one listener, and which tells them apart (BUTTON_POSITIVE or
     * BUTTON_NEGATIVE). A cancel is also reported as BUTTON_NEGATIVE, so it looks the same as
     * pressing the negative button. The cancel callback calls listener without a null check, so
     * listener must be non-null.
     */
    public void showConfirm(String title, String message, String btnPositiveText, String btnNegativeText, final DialogInterface.OnClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = getBuilder();
        final String tipTitle = GlobalData.app.getResources().getString(R.string.dw_gc_default_tip_title);
        builder.setTitle(title == null ? tipTitle : title);
        builder.setMessage(message);

        final String ensure = GlobalData.app.getResources().getString(R.string.dw_gc_ensure);
        final String cancel = GlobalData.app.getResources().getString(R.string.dw_gc_cancel);
        builder.setPositiveButton(btnPositiveText == null ? ensure : btnPositiveText, listener);
        builder.setNegativeButton(btnNegativeText == null ? cancel : btnNegativeText, listener);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                listener.onClick(arg0, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        // On this path the dialog is already created, so cancelable is applied to the dialog
        // itself; the Activity path sets it on the builder before show.
        if (!(mContext instanceof Activity)) {
            Dialog dialog = builder.create();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.setCancelable(cancelable);
            dialog.show();
            return;
        } else {
            Activity ac = ((Activity) mContext);
            if (ac == null || ac.isFinishing()) {
                SystemUtils.d("Activity has been finished, stop showDialog.");
                return;
            }
        }
        builder.setCancelable(cancelable);
        builder.show();
    }

    /**
     * Wraps an EditText in a padded LinearLayout as the dialog view. Its hint, input type, title
     * and button texts come from info.
     */
    public void prompt(PromptInfo info, final OnSuccessListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = getBuilder();
        final EditText text = new EditText(mContext);
        text.setInputType(info.inputType);
        text.setHint(info.hint);
        builder.setTitle(info.title);
        builder.setPositiveButton(info.confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read when the button is clicked, so the listener gets what the user
                // typed last, and an empty string if nothing was typed.
                String value = text.getEditableText().toString();
                confirmListener.onSuccess(value);
            }
        });
        builder.setNegativeButton(info.cancelText, cancelListener);

        LinearLayout layout = new LinearLayout(mContext);
        layout.addView(text, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // The padding values are raw pixels, not dp.
        layout.setPadding(20, 30, 20, 30);
        builder.setView(layout);
        builder.show();
    }

    public boolean isLoading() {
        return this.mDialog != null;
    }

    public void showLoading() {
        this.showLoading("");
    }

    @SuppressLint("InlinedApi")
    public void showLoading(String message) {
        this.showLoading(message, true, null);
    }

    /**
     * An empty or null message falls back to the default loading string. An existing mDialog is
     * reused, so repeated calls change the text instead of stacking dialogs. A null cancelListener
     * leaves any listener already set on a reused dialog in place.
     */
    @SuppressLint("InlinedApi")
    public void showLoading(String message, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        if (m_ac.isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            final String isloadnig = GlobalData.app.getResources().getString(R.string.dw_gc_isloadnig);
            message = isloadnig;
        }
        if (this.mDialog == null) {
            this.mDialog = new Dialog(m_ac, R.style.duowan_gc_dialog);
            this.mDialog.setContentView(R.layout.dw_gc_loading);
        }
        TextView tv = (TextView) this.mDialog.findViewById(R.id.msg);
        tv.setText(message);
        this.mDialog.setCancelable(isCancelable);
        if (cancelListener != null) {
            this.mDialog.setOnCancelListener(cancelListener);
        }
        this.mDialog.setCanceledOnTouchOutside(isCancelable);
        this.mDialog.show();
    }

    /**
     * 
     * @param message
     * @param timeout
     *            读取数据超时，会关闭dialog,单位ms
     */
    public void showLoading(String message, int timeout) {
        showLoading(message, timeout, true);
    }

    /**
     * Any earlier timer is cancelled first, so only the latest timeout counts. For example,
     * showLoading("a", 3000) followed one second later by showLoading("b", 5000) closes the dialog
     * at about six seconds. The task calls hideLoading on the Timer's own thread.
     */
    public void showLoading(String message, int timeout, boolean isCancelable) {
        showLoading(message, isCancelable, null);
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }

        this.mTimer = new Timer();
        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                hideLoading();
            }
        }, timeout);
    }

    /**
     * Setting mDialog to null makes the next showLoading build a fresh dialog, and cancelling the
     * timer stops a pending timeout from closing that new one.
     */
    public void hideLoading() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }

    /**
     * 显示提示，可带左侧图标
     * 
     * @param message 提示信息
     * @param timeOut 显示的时间
     * @param iconResId 图标资源id，不大于0时不显示图标
     */
    public void showCustomTip(final String message, final int timeOut, final int iconResId) {
        if (TextUtils.isEmpty(message)) { // 如果为空直接退出
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                if (m_toast == null) {
                    m_toast = Toast.makeText(mContext, message, timeOut);
                }
                m_toast.setDuration(timeOut);
                LinearLayout toastLayout = (LinearLayout) m_toast.getView();
                TextView tips = (TextView) toastLayout.getChildAt(0);
                if (iconResId > 0) {
                    Drawable drawableLeft = mContext.getResources().getDrawable(iconResId);
                    // setCompoundDrawables draws with the bounds as given, so they are set to the
                    // drawable's minimum size first.
                    drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                    tips.setCompoundDrawablePadding(12);
                    tips.setCompoundDrawables(drawableLeft, null, null, null);
                } else {
                    // Because the toast is reused, a plain tip must remove the icon left by an
                    // earlier error tip.
                    tips.setCompoundDrawables(null, null, null, null);
                }
                tips.setText(message);
                m_toast.show();
            }
        });
    }

    public void showErrorTip(String message) {
        // The 1000 is passed on as the toast duration argument.
        showErrorTip(message, 1000);
    }

    /**
     * 显示错误提示
     * 
     * @param message 错误信息
     * @param timeOut 显示的时间
     */
    public void showErrorTip(String message, int timeOut) {
        showCustomTip(message, timeOut, R.drawable.dw_icon_errortip);
    }

    public void showTip(String message) {
        showTip(message, 1000);
    }

    /**
     * 显示普通提示
     * 
     * @param message 提示信息
     * @param timeOut 显示的时间
     */
    public void showTip(String message, int timeOut) {
        showCustomTip(message, timeOut, 0);
    }

    /**
     * Time in ms of the last accepted click, shared by all instances and all callers of isTooFast.
     */
    private static long clickTime = 0;

    public static boolean isTooFast() {
        return isTooFast(200);
    }

    /**
     * A click is rejected when fewer than period ms have passed since the last accepted one, and
     * only accepted clicks update clickTime. With period 200: a click at 0 ms is accepted, one at
     * 150 ms is rejected, and one at 250 ms is accepted.
     */
    public static boolean isTooFast(int period) {
        boolean ret;
        Date date = new Date();
        long curTime = date.getTime();
        long span = curTime - BaseUi.clickTime;
        if (span < period) {
            ret = true;
            SystemUtils.d("click too fast. span:" + span);
        } else {
            BaseUi.clickTime = curTime;
            ret = false;
        }
        return ret;
    }

    /**
     * Only the timeout timer is cancelled here; a loading dialog that is showing stays open.
     */
    public void destroy() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
            this.mTimer = null;
        }
    }
}
