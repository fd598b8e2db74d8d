/*
 * Builds and shows one dialog at a time for a single context and keeps it in mDialog, so each new
 * request first hides or dismisses whatever is on screen and then replaces it. Every full show
 * method first calls checkActivityValid. It then creates a dialog, usually from the shared
 * AlertDialog.Builder, shows it, installs a layout resource, and binds texts, gravities and click
 * handlers. Most handlers close the dialog and call a caller-supplied listener interface, in an
 * order that varies by method. Overloads fill in defaults and delegate to a fuller variant, and
 * setUrlSpans swaps the link spans in HTML text for YYUrlSpan.
 */
package com.yy.mobile.ui.utils.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.CommonPopupDialog;
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class DialogLinkManager {
    /**
     * Held weakly, so this manager does not by itself keep the Context alive. get() returns null
     * once the referent is collected, and checkActivityValid reports that case as invalid before
     * any dialog is built.
     */
    protected WeakReference<Context> mContext;
    /**
     * Shared builder from which most show methods create a new AlertDialog on every call. It is
     * configured with nothing but the context, so each dialog it creates starts without content
     * and gets its layout from the calling method after show().
     */
    private AlertDialog.Builder mBuilder;
    /**
     * The single dialog this manager currently owns. Show methods replace it, while dismissDialog,
     * hideProgressDialog and isDialogShowing act on it. Click handlers attached earlier also read
     * this field at click time, so they act on whichever dialog is held then, not necessarily the
     * one they were attached to.
     */
    protected Dialog mDialog;
    /**
     * Starts true, so showProgressDialog and showProgressBarDialog each create a new dialog from
     * mBuilder instead of reusing the one held in mDialog.
     */
    private boolean mReCreate = true;

    /**
     * Creates an initial dialog right away so mDialog is non-null before any show method runs.
     * Those methods call mDialog.isShowing() without a null check.
     */
    public DialogLinkManager(Context context) {
        mContext = new WeakReference<>(context);
        mBuilder = new AlertDialog.Builder(context);
        mDialog = mBuilder.create();
    }

    @TargetApi(17)
    public boolean checkActivityValid() {
        if (mContext == null || mContext.get() == null) {
            MLog.warn(this, "Fragment " + this + " not attached to Activity");
            return false;
        }
        // Tests the dialog currently held, not the one about to be created. A held dialog without
        // a window therefore makes every show method return early.
        if (mDialog != null && mDialog.getWindow() == null) {
            MLog.warn(this, "window null");
            return false;
        }
        if (mContext.get() instanceof Activity) {
            Activity activity = (Activity) mContext.get();
            if (activity.isFinishing()) {
                MLog.warn(this, "activity is finishing");
                return false;
            }
        }

        //兼容android 17
        if (Build.VERSION.SDK_INT >= 17) {
            // Activity.isDestroyed exists only from API 17, so this check sits behind the SDK
            // guard. Below API 17, an activity that is destroyed but not marked finishing passes.
            if (mContext.get() instanceof Activity) {
                Activity activity = (Activity) mContext.get();
                if (activity.isDestroyed()) {
                    MLog.warn(this, "activity is isDestroyed");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 对话框是否正在显示
     */
    public boolean isDialogShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 关闭加载框
     */
    public void hideProgressDialog() {
        // hide() only makes the window invisible. The dialog is not dismissed, so a dismiss
        // listener passed to showProgressDialog does not run on this path.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    /**
     * 关闭提示框
     */
    public void dismissDialog() {
        // Dismisses only when the context is still reachable and the held dialog has a window. For
        // an Activity context, the dismiss is skipped while the activity is finishing; any other
        // context type dismisses without that check.
        if (mContext != null && mContext.get() != null && mDialog != null && mDialog.getWindow() != null) {
            if (mContext.get() instanceof Activity) {
                Activity activity = (Activity) mContext.get();
                if (!activity.isFinishing())
                    mDialog.dismiss();
            } else {
                mDialog.dismiss();
            }

        }
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog(CharSequence msg) {
        // Defaults: the back key does not cancel, an outside touch does not cancel, and there is
        // no dismiss listener.
        showProgressDialog(msg, false);
    }

    public void showProgressDialog(CharSequence msg, boolean cancelable) {
        // No dismiss listener is attached.
        showProgressDialog(msg, cancelable, null);
    }

    public void showProgressDialog(CharSequence msg, boolean cancelable, DialogInterface.OnDismissListener listener) {
        // An outside touch does not cancel.
        showProgressDialog(msg, cancelable, false, listener);
    }

    /**
     * Shows msg in tv_tip of the progress layout. A visible dialog is hidden first, then a new one
     * is created because mReCreate is true. show() comes before setContentView because an
     * AlertDialog installs its own content when it is first shown, which would overwrite a layout
     * set earlier. The dismiss listener is attached only when non-null; it runs when this dialog
     * is dismissed, not when it is merely hidden.
     */
    public void showProgressDialog(CharSequence msg, boolean cancelable, boolean outSideCancelable, DialogInterface.OnDismissListener listener) {
        if (!checkActivityValid()) {
            MLog.info(this, "showProgressDialog ActivityInvalid");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        if (mReCreate) {
            mDialog = mBuilder.create();
        }
        if (mDialog == null) {
            mDialog = mBuilder.create();
        }
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(outSideCancelable);
        if (mContext != null) {
            mDialog.show();
        }
        mDialog.setContentView(R.layout.layout_progress_link_dialog);
        TextView tvTip = (TextView) mDialog.findViewById(R.id.tv_tip);
        tvTip.setText(msg);

        if (listener != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    /**
     * Uses the fixed labels 确定 and 取消 as the OK and Cancel texts, and one flag for both back-key
     * and outside-touch cancellation.
     */
    public void showOkCancelDialog(CharSequence message, boolean canceledOnClickOutside, OkCancelDialogListener l) {
        showOkCancelDialog(message, "确定", "取消", canceledOnClickOutside, l);
    }

    public void showOkCancelDialog(CharSequence message, CharSequence okLabel, CharSequence cancelLabel, OkCancelDialogListener l) {
        // Both the back key and an outside touch cancel.
        showOkCancelDialog(message, okLabel, cancelLabel, true, l);
    }

    /**
     * Passes canceledOnClickOutside for both back-key and outside-touch cancellation into the
     * colored variant.
     */
    public void showOkCancelDialog(CharSequence message, CharSequence okLabel, int okLabelColor, String cancelLabel, int cancelLabelColor, boolean canceledOnClickOutside, OkCancelDialogListener l) {
        showOkCancelColorDialog(message, okLabel, okLabelColor, cancelLabel, cancelLabelColor, canceledOnClickOutside, canceledOnClickOutside, l);
    }

    /**
     * One flag controls both back-key and outside-touch cancellation. An empty or null message or
     * label leaves the layout's own text in place, because TextUtils.isEmpty treats null as empty.
     * Each button dismisses first and then calls the listener, so a listener that opens another
     * dialog through this manager does not have it closed straight away.
     */
    public void showOkCancelDialog(CharSequence message, CharSequence okLabel, CharSequence cancelLabel, boolean canceledOnClickOutside, OkCancelDialogListener l) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnClickOutside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        // show() must come before window.setContentView: AlertDialog sets up its own content on
        // first show, which would replace a layout installed earlier.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_dialog);
        TextView tip = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message))
            tip.setText(message);

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLabel))
            ok.setText(okLabel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null)
                    l.onOk();
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelLabel))
            cancel.setText(cancelLabel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null)
                    l.onCancel();
            }
        });
    }

    /**
     * Back-key cancellation follows canceledOnClickOutside and outside-touch cancellation follows
     * outSideCancel. Unlike the plain OK/Cancel variants, message and labels are set without an
     * empty check. A null therefore blanks the view instead of keeping the layout text.
     */
    public void showOkCancelColorDialog(CharSequence message, CharSequence okLabel, int okLabelColor, String cancelLabel, int cancelLabelColor, boolean canceledOnClickOutside, boolean outSideCancel, OkCancelDialogListener l) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkCancelColorDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnClickOutside);
        mDialog.setCanceledOnTouchOutside(outSideCancel);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_color_link_dialog);
        TextView tip = (TextView) window.findViewById(R.id.message);
        tip.setText(message);

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        // A color of 0 means the color from the layout is kept; any other int is applied as an
        // ARGB color. For example, 0xFFFF0000 makes the label opaque red.
        if (okLabelColor != 0) {
            ok.setTextColor(okLabelColor);
        }
        ok.setText(okLabel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        // The same rule applies here: 0 keeps the layout color for the cancel label.
        if (cancelLabelColor != 0) {
            cancel.setTextColor(cancelLabelColor);
        }
        cancel.setText(cancelLabel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null) {
                    l.onCancel();
                }
            }
        });
    }

    /**
     * Uses the same layout as the colored variant but keeps its default colors. Back-key and
     * outside-touch cancellation are controlled separately. isNeedCenter centers the message;
     * false aligns it left while keeping it vertically centered.
     */
    public void showOkCancelDialog(CharSequence message, CharSequence okLabel, CharSequence cancelLabel, boolean canceledOnClickOutside,
                                   boolean outSideCancel, OkCancelDialogListener l, final boolean isNeedCenter) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnClickOutside);
        mDialog.setCanceledOnTouchOutside(outSideCancel);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_color_link_dialog);
        TextView tip = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            tip.setText(message);
        }

        if (isNeedCenter) {
            tip.setGravity(Gravity.CENTER);
        } else {
            tip.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }


        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLabel))
            ok.setText(okLabel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancel.setText(cancelLabel);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null) {
                    l.onCancel();
                }
            }
        });
    }

    public void showContentMessageOkCancelDialog(CharSequence contentMessage, CharSequence okLabel, CharSequence cancelLabel
            , boolean canceledOnClickOutside, boolean outSideCancel, OkCancelDialogListener l) {
        // Centers the content text by default.
        boolean isCenter = true;
        showContentMessageOkCancelDialog(contentMessage, okLabel, cancelLabel, canceledOnClickOutside, outSideCancel, l, isCenter);
    }

    /**
     * Uses the content layout, whose text view is message_content rather than message; otherwise
     * it behaves like the centered OK/Cancel variant, and empty texts keep the layout's own.
     */
    public void showContentMessageOkCancelDialog(CharSequence contentMessage, CharSequence okLabel, CharSequence cancelLabel
            , boolean canceledOnClickOutside, boolean outSideCancel, OkCancelDialogListener l, boolean isNeedCenter) {
        if (!checkActivityValid()) {
            MLog.info(this, "showNeedCenterOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnClickOutside);
        mDialog.setCanceledOnTouchOutside(outSideCancel);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_color_context_link_dialog);
        TextView tip = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(contentMessage)) {
            tip.setText(contentMessage);
        }

        if (isNeedCenter) {
            tip.setGravity(Gravity.CENTER);
        } else {
            tip.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancel.setText(cancelLabel);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null) {
                    l.onCancel();
                }
            }
        });
    }

    public void showOkCancelDialog(CharSequence message, CharSequence okLabel, CharSequence cancelLabel,
                                   boolean canceledOnClickOutside, boolean outSideCancel, OkCancelDialogListener l) {
        // Delegates with the message text centered.
        showOkCancelDialog(message, okLabel, cancelLabel, canceledOnClickOutside, outSideCancel, l, true);

    }


    /**
     * Sets the title into message and the text into message_content as given, so a null blanks the
     * view. Back key and outside touch share one flag. The final block swaps button backgrounds to
     * match which buttons are visible: with isHideOk only Cancel shows, otherwise both show with
     * separate backgrounds.
     */
    public void showOkCancelFollowDialog(CharSequence title, CharSequence message, CharSequence okLabel, CharSequence cancelLabel,
                                         boolean canceledOnClickOutside, boolean isHideOk, OkCancelDialogListener l) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnClickOutside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog);
        TextView titleView = (TextView) window.findViewById(R.id.message);
        titleView.setText(title);

        TextView tip = (TextView) window.findViewById(R.id.message_content);
        tip.setText(message);


        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        ok.setText(okLabel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null)
                    l.onOk();
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelLabel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null)
                    l.onCancel();
            }
        });

        if (isHideOk) {
            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
            // Loaded through the application context held by BasicConfig rather than mContext.
            // setBackgroundDrawable is the older name of setBackground.
            Drawable bgCancel = BasicConfig.getInstance().getAppContext().getResources().getDrawable(R.drawable.dialog_btn_color_2bottom_corner);
            cancel.setBackgroundDrawable(bgCancel);
        } else {
            ok.setVisibility(View.VISIBLE);
            Drawable bgOK = BasicConfig.getInstance().getAppContext().getResources().getDrawable(R.drawable.dialog_btn_color_ok_rb_corner);
            ok.setBackgroundDrawable(bgOK);
            cancel.setVisibility(View.VISIBLE);
            Drawable bgCancel = BasicConfig.getInstance().getAppContext().getResources().getDrawable(R.drawable.dialog_btn_color_cancel_lb_corner);
            cancel.setBackgroundDrawable(bgCancel);
        }
    }

    public void showTitleMessageOkCancelDialog(CharSequence title, CharSequence message, CharSequence okLabel, CharSequence cancelLabel, boolean outsideCancelable, boolean backCancelable, OkCancelDialogListener listener) {
        // Delegates to the clickable variant with a centered title and a message that does not
        // respond to link taps.
        showTitleMessageClickableOkCancelDialog(title, true, message, false, okLabel, cancelLabel, outsideCancelable, backCancelable, listener);
    }

    /**
     * Unlike most show methods, this one dismisses a visible dialog rather than hiding it. Both
     * buttons close the dialog only when a listener is given. With a null listener, neither button
     * does anything, and the dialog can close only by back key or outside touch if those are
     * enabled. okLabel and cancelLabel must be non-null, because their length() is read.
     */
    public void showTitleMessageOkCancelDialog(CharSequence title, CharSequence message, boolean messageClickable, CharSequence okLabel, CharSequence cancelLabel, boolean outsideCancelable, boolean backCancelable, OkCancelDialogListener listener) {

        if (!checkActivityValid()) {
            MLog.info(this, "showTitleMessageClickableOkCancelDialog ActivityInvalid....");
            return;
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(backCancelable);
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog);

        TextView titleTv = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        TextView messageTv = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        // LinkMovementMethod makes the clickable spans in a Spanned message respond to taps. Plain
        // text is unaffected.
        if (messageClickable) {
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        // Labels longer than four characters get an explicit size: 14sp on a display at most 480
        // pixels wide, otherwise 16sp, and 16sp when the context is gone. For example, a
        // seven-character label on a 480-pixel-wide screen gets 14sp and on a 1080-pixel-wide one
        // 16sp. A label of four or fewer characters keeps the layout's size.
        if (okLabel.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                if (mContext.get().getResources().getDisplayMetrics().widthPixels <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    mDialog.dismiss();
                    listener.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancel.setText(cancelLabel);
        }
        // The same length and width rule sizes the cancel label.
        if (cancelLabel.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                if (mContext.get().getResources().getDisplayMetrics().widthPixels <= 480) {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    mDialog.dismiss();
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Title, message and labels are set without empty checks, so a null title or message shows as
     * blank, and null labels fail at the length() call. isTitleCenter picks centered or
     * left-aligned, vertically centered title text. Unlike the method above, both buttons always
     * dismiss and then call the listener if one is present.
     */
    public void showTitleMessageClickableOkCancelDialog(CharSequence title, boolean isTitleCenter, CharSequence message, boolean messageClickable, CharSequence okLabel, CharSequence cancelLabel, boolean outsideCancelable, boolean backCancelable, OkCancelDialogListener listener) {
        if (!checkActivityValid()) {
            MLog.info(this, "showTitleMessageClickableOkCancelDialog ActivityInvalid....");
            return;
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(backCancelable);
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog);

        TextView titleTv = (TextView) window.findViewById(R.id.message);
        if (isTitleCenter) {
            titleTv.setGravity(Gravity.CENTER);
        } else {
            titleTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        titleTv.setText(title);

        TextView messageTv = (TextView) window.findViewById(R.id.message_content);
        messageTv.setText(message);
        if (messageClickable) {
            messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        ok.setText(okLabel);
        // Uses the same four-character threshold and 480-pixel width rule as the other
        // title/message variant.
        if (okLabel.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                if (mContext.get().getResources().getDisplayMetrics().widthPixels <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null)
                    listener.onOk();
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelLabel);
        if (cancelLabel.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                if (mContext.get().getResources().getDisplayMetrics().widthPixels <= 480) {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * 输入对话框
     *
     * @param inputHint
     *            输入提示
     * @param showClose
     *            是否显示关闭按钮
     */
    public void showInputDialog(CharSequence message, CharSequence desc, CharSequence defaultInput, CharSequence inputHint,
                                String okBtnText,
                                boolean cancelable, final boolean autoShowIme, final boolean autoHideIme, final InputDialogListener listener,
                                boolean showClose) {
        // The cancelable flag covers only the back key; outside-touch behavior is left at the
        // dialog's default. The Cancel button, the optional close button and a successful OK all
        // go through dismissDialog, which skips the dismiss while an Activity is finishing.
        if (!checkActivityValid()) {
            MLog.info(this, "showInputDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }

        mDialog = mBuilder.create();
        mDialog.setCancelable(cancelable);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_link_input_dialog);
        // AlertDialog can mark its window as not needing the soft keyboard when its built-in
        // content has no text field. Clearing that flag and requesting a visible input state lets
        // the keyboard serve et_input_text in the replaced layout.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(message)) {
            tvTitle.setText(message);
        }
        final EditText etInput = (EditText) window.findViewById(R.id.et_input_text);
        // When requested, a global layout listener runs after each layout pass until the field has
        // focus. It then asks for the keyboard once and unregisters itself; if the field never
        // gains focus, the listener stays registered. The keyboard is only requested for an
        // Activity context, because ImeUtil.showIME takes an Activity.
        if (autoShowIme) {
            //获取焦点，输入框选中，虚拟键盘出现
            etInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (etInput.isFocused()) {
                        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity) {
                            ImeUtil.showIME((Activity) mContext.get(), etInput);
                        }
                        // removeOnGlobalLayoutListener exists from API 16. Older versions only
                        // offer the deprecated removeGlobalOnLayoutListener, which does the same
                        // thing.
                        if (Build.VERSION.SDK_INT >= 16) {
                            etInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            etInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(inputHint)) {
            etInput.setHint(inputHint);
        }
        // The description view is shown only when text is given; otherwise it keeps its visibility
        // from the layout.
        if (!TextUtils.isEmpty(desc)) {
            TextView tvDesc = (TextView) window.findViewById(R.id.tv_description);
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        }

        // The close button calls onExit first, then hides the keyboard if autoHideIme is set, and
        // then calls dismissDialog. The keyboard step casts the context to Activity without an
        // instanceof check, so autoHideIme assumes an Activity context.
        if (showClose) {
            window.findViewById(R.id.exit_dismiss).setVisibility(View.VISIBLE);
            window.findViewById(R.id.exit_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onExit();
                    }
                    if (autoHideIme && mContext != null && mContext.get() != null) {
                        //隐藏虚拟键盘
                        ImeUtil.hideIME((Activity) mContext.get(), etInput);
                    }
                    dismissDialog();

                }
            });
        } else {
            window.findViewById(R.id.exit_dismiss).setVisibility(View.GONE);
        }
        final TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        if (okBtnText != null) {
            btnOk.setText(okBtnText);
        }
        // setText runs before the TextWatcher is added, so the watcher never sees the initial
        // text, and the OK button is enabled explicitly instead. With no default input, the button
        // keeps its enabled state from the layout until the first edit.
        if (defaultInput != null) {
            etInput.setText(defaultInput);
            btnOk.setEnabled(true);
        }
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit. Text that BlankUtil.isBlank reports as blank disables OK and
            // anything else enables it, so clearing the field disables the button again.
            @Override
            public void afterTextChanged(Editable s) {
                //自动判断输入框内容是否为空
                if (BlankUtil.isBlank(s.toString())) {
                    btnOk.setEnabled(false);
                } else {
                    btnOk.setEnabled(true);
                }
            }
        });
        // confirmResult starts true, so with no listener OK always closes. With a listener,
        // confirm decides: returning false keeps the dialog open, for example so the user can
        // correct the input. The keyboard is hidden before that decision, so it goes away even
        // when the dialog stays.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean confirmResult = true;
                if (listener != null) {
                    String input = etInput.getText().toString();
                    confirmResult = listener.confirm(input);
                }
                if (autoHideIme && mContext != null && mContext.get() != null) {
                    ImeUtil.hideIME((Activity) mContext.get(), etInput);
                }
                if (confirmResult)
                    dismissDialog();
            }
        });
        // Cancel always closes after notifying listener.cancel, hiding the keyboard first when
        // autoHideIme is set and the context is still reachable.
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
                if (autoHideIme && mContext != null && mContext.get() != null) {
                    ImeUtil.hideIME((Activity) mContext.get(), etInput);
                }
                dismissDialog();
            }
        });

    }

    public void showInputDialog(String message, String desc, String defaultInput, String inputHint, boolean cancelable, final boolean autoShowIme, final boolean autoHideIme, final InputDialogListener listener, boolean showClose) {
        // A null okBtnText keeps the OK label from the layout.
        showInputDialog(message, desc, defaultInput, inputHint, null, cancelable, autoShowIme, autoHideIme, listener, showClose);
    }

    public void showInputDialog(String message, String desc, String inputHint, boolean cancelable, final boolean autoShowIme, final boolean autoHideIme, final InputDialogListener listener, boolean showClose) {
        // No default input, so the OK button starts in its layout state.
        showInputDialog(message, desc, null, inputHint, cancelable, autoShowIme, autoHideIme, listener, showClose);
    }

    public void showInputDialog(String message, String desc, boolean cancelable, final boolean autoShowIme, final boolean autoHideIme, final InputDialogListener listener, boolean showClose) {
        // No input hint.
        showInputDialog(message, desc, null, cancelable, autoShowIme, autoHideIme, listener, showClose);
    }

    public void showInputDialog(String message, boolean cancelable, final boolean autoShowIme, final boolean autoHideIme, final InputDialogListener listener, boolean showClose) {
        // No description, so the description view stays as the layout defines it.
        showInputDialog(message, null, cancelable, autoShowIme, autoHideIme, listener, showClose);
    }

    public void showInputDialog(String message, boolean cancelable, final boolean autoShowIme, final boolean autoHideIme, final InputDialogListener listener) {
        // The close button is hidden.
        showInputDialog(message, null, cancelable, autoShowIme, autoHideIme, listener, false);
    }

    public void showOkDialog(CharSequence message, OkDialogListener l) {
        // Neither the back key nor an outside touch cancels.
        showOkDialog(message, false, l);
    }

    public void showOkDialog(CharSequence message, boolean canceledOnClickOutside, OkDialogListener l) {
        // Plain text and the layout's own OK label.
        showOkDialog(message, canceledOnClickOutside, false, l, false);
    }

    public void showOkDialog(CharSequence message, boolean canceledOnLauottside, OkDialogListener l, boolean IsHtmlText) {
        // An outside touch always cancels here; the boolean argument controls only back-key
        // cancellation.
        showOkDialog(message, canceledOnLauottside, true, l, IsHtmlText);
    }

    public void showOkDialog(CharSequence message, boolean canceledOnLauottside, boolean canceledOnClickOutside, OkDialogListener l) {
        showOkDialog(message, canceledOnLauottside, canceledOnClickOutside, l, false);
    }

    public void showOkDialog(CharSequence message, boolean canceledOnLauottside, boolean canceledOnClickOutside, OkDialogListener l, boolean IsHtmlText) {
        // An empty OK label keeps the layout's text.
        showOkDialog(message, canceledOnLauottside, canceledOnClickOutside, l, IsHtmlText, "");
    }

    /**
     * The first flag controls back-key cancellation and the second controls outside touch. HTML
     * rendering applies only when message is a String: Html.fromHtml parses it, LinkMovementMethod
     * makes links tappable, and setUrlSpans replaces them with YYUrlSpan. Any other CharSequence
     * is shown as is, even with IsHtmlText true. OK calls cancel(), which also notifies a cancel
     * listener if one is set, before dismissing and then calling onOk.
     */
    public void showOkDialog(CharSequence message, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l, boolean IsHtmlText, CharSequence okLabel) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkDialog ActivityInvalid..");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnLauottside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);
        TextView msg = (TextView) window.findViewById(R.id.message);
        if (IsHtmlText && (message instanceof String)) {
            if (!TextUtils.isEmpty(message)) {
                msg.setText(Html.fromHtml((String) message));
                msg.setMovementMethod(LinkMovementMethod.getInstance());
                setUrlSpans(msg);
            }
        } else {
            if (!TextUtils.isEmpty(message)) {
                msg.setText(message);
            }
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (l != null)
                    l.onOk();
            }
        });
    }

    /**
     * One flag controls both back key and outside touch. OK dismisses rather than cancels, then
     * calls onOk. A color of 0 keeps the layout color, and empty texts keep the layout's own.
     */
    public void showOkDialog(CharSequence message, CharSequence okLabel, final int okLabelColor, boolean canceledOnClickOutside, final OkDialogListener l) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkCancelDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnClickOutside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);
        TextView tip = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message))
            tip.setText(message);

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (okLabelColor != 0) {
            ok.setTextColor(okLabelColor);
        }
        if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null)
                    l.onOk();
            }
        });
    }

    public void showTitleAndMessageOkDialog(CharSequence message, final CharSequence content, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l) {
        // Uses an empty OK label, which keeps the layout text, and plain text rendering.
        showTitleAndMessageOkDialog(message, content, "", canceledOnLauottside, canceledOnClickOutside, l);
    }

    public void showTitleAndMessageOkDialog(CharSequence message, CharSequence content, CharSequence okLable, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l) {
        // Renders both texts as plain text.
        showTitleAndMessageOkDialog(message, content, okLable, canceledOnLauottside, canceledOnClickOutside, l, false);
    }

    public void showTitleAndMessageOkDialog(CharSequence message, CharSequence content, CharSequence okLable, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l, boolean IsHtmlText) {
        // No listener for taps on the body text.
        showTitleAndMessageOkDialog(message, content, okLable, canceledOnLauottside, canceledOnClickOutside, l, null, IsHtmlText);
    }

    /**
     * message fills the title view (R.id.message) and content fills the body (message_content).
     * With IsHtmlText, each is parsed only when it is a non-empty String; otherwise that view
     * keeps its layout text. Links in both views are replaced by YYUrlSpan. A tap on the body
     * cancels the dialog even when textListener is null, and then calls textListener if present.
     */
    public void showTitleAndMessageOkDialog(CharSequence message, CharSequence content, CharSequence okLable, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l, final TipTextListener textListener, boolean IsHtmlText) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkDialog ActivityInvalid..");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnLauottside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_double_text_link_dialog);
        TextView msg = (TextView) window.findViewById(R.id.message);
        TextView tip = (TextView) window.findViewById(R.id.message_content);

        if (IsHtmlText) {
            if (!TextUtils.isEmpty(message) && (message instanceof String)) {
                msg.setText(Html.fromHtml((String) message));
            }
            if (!TextUtils.isEmpty(content) && (content instanceof String)) {
                tip.setText(Html.fromHtml((String) content));
            }
            msg.setMovementMethod(LinkMovementMethod.getInstance());
            setUrlSpans(msg);
            setUrlSpans(tip);
        } else {
            if (!TextUtils.isEmpty(message)) {
                msg.setText(message);
            }
            if (!TextUtils.isEmpty(content))
                tip.setText(content);
        }

        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
                if (textListener != null) {
                    textListener.onClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLable))
            ok.setText(okLable);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (l != null)
                    l.onOk();
            }
        });
    }

    /**
     * Same flow as the eight-argument variant, with separate gravity for title and body. true
     * centers the text; false aligns it left while keeping it vertically centered. Gravity is set
     * before the text, and the order does not matter because gravity does not depend on the
     * content.
     */
    public void showTitleAndMessageOkDialog(CharSequence message, CharSequence content, CharSequence okLable, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l, final TipTextListener textListener, boolean IsHtmlText, boolean tilteIsCenter, boolean contenIsCenter) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkDialog ActivityInvalid..");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnLauottside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_double_text_link_dialog);
        TextView msg = (TextView) window.findViewById(R.id.message);
        if (tilteIsCenter) {
            msg.setGravity(Gravity.CENTER);
        } else {
            msg.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
        TextView tip = (TextView) window.findViewById(R.id.message_content);
        if (contenIsCenter) {
            tip.setGravity(Gravity.CENTER);
        } else {
            tip.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }

        if (IsHtmlText) {
            if (!TextUtils.isEmpty(message) && (message instanceof String)) {
                msg.setText(Html.fromHtml((String) message));
            }
            if (!TextUtils.isEmpty(content) && (content instanceof String)) {
                tip.setText(Html.fromHtml((String) content));
            }
            msg.setMovementMethod(LinkMovementMethod.getInstance());
            setUrlSpans(msg);
            setUrlSpans(tip);
        } else {
            if (!TextUtils.isEmpty(message)) {
                msg.setText(message);
            }
            if (!TextUtils.isEmpty(content))
                tip.setText(content);
        }

        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
                if (textListener != null) {
                    textListener.onClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLable))
            ok.setText(okLable);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (l != null)
                    l.onOk();
            }
        });
    }

    public void showContentOkDialog(CharSequence content, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l) {
        // Defaults: empty label, no body-tap listener, plain text, centered content.
        showContentOkDialog(content, "", canceledOnLauottside, canceledOnClickOutside, l, null, false, true);
    }

    public void showContentOkDialog(CharSequence content, CharSequence okLable, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l) {
        // No body-tap listener, plain text, centered content.
        showContentOkDialog(content, okLable, canceledOnLauottside, canceledOnClickOutside, l, null, false, true);
    }

    public void showContentOkDialog(CharSequence content, CharSequence okLable, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l, boolean IsHtmlText) {
        // No body-tap listener, centered content.
        showContentOkDialog(content, okLable, canceledOnLauottside, canceledOnClickOutside, l, null, IsHtmlText, true);
    }

    /**
     * Single-text variant of the title/message dialog. With IsHtmlText, a non-empty String is
     * parsed and its links are replaced by YYUrlSpan; other content keeps the layout text. A body
     * tap and OK both cancel the dialog before calling their listener, each only when that
     * listener is non-null.
     */
    public void showContentOkDialog(CharSequence content, CharSequence okLable, boolean canceledOnLauottside, boolean canceledOnClickOutside, final OkDialogListener l, final TipTextListener textListener, boolean IsHtmlText, boolean isNeedCenter) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkDialog ActivityInvalid..");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnLauottside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_content_text_link_dialog);
        TextView tip = (TextView) window.findViewById(R.id.message_content);
        if (IsHtmlText) {
            if (!TextUtils.isEmpty(content) && (content instanceof String)) {
                tip.setText(Html.fromHtml((String) content));
            }
            setUrlSpans(tip);
        } else {
            if (!TextUtils.isEmpty(content))
                tip.setText(content);
        }

        if (isNeedCenter) {
            tip.setGravity(Gravity.CENTER);
        } else {
            int gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            tip.setGravity(gravity);
        }


        tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.cancel();
                if (textListener != null) {
                    textListener.onClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLable))
            ok.setText(okLable);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                if (l != null)
                    l.onOk();
            }
        });
    }

    /**
     * 带不在提醒checkbox的ok对话框
     *
     * @param backCancelable    点击返回取消
     * @param outsideCancelable 点击外部取消
     */
    public void showNoMoreNoticeOkDialog(CharSequence message, CharSequence noMoreMsg, boolean backCancelable, boolean outsideCancelable, final NoMoreNoticeOkDialogListener listener) {
        if (!checkActivityValid()) {
            MLog.info(this, "showNoMoreNoticeOkDialog ActivityInvalid....");
            return;
        }

        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(backCancelable);
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancle_no_more_notice);
        TextView tvMessage = (TextView) window.findViewById(R.id.message);
        tvMessage.setText(message);

        // The checkbox is read when OK is tapped, so onOk receives its state at that moment.
        // Cancel does not report it.
        final CheckBox checkBox = (CheckBox) window.findViewById(R.id.cb_no_more_notice);
        TextView tvNoMoreMsg = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(noMoreMsg)) {
            tvNoMoreMsg.setText(noMoreMsg);
        }

        // Here the listener runs before dismissDialog, the reverse of the OK/Cancel dialogs. If
        // the listener opens another dialog through this manager, the following dismissDialog
        // closes that new one.
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onOk(checkBox.isChecked());
                dismissDialog();
            }
        });
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel();
                dismissDialog();
            }
        });
    }

    /**
     * 简单数字输入框
     */
    public void showSimpleNumberInputDialog(String inputHint, boolean backCancelable, boolean outsideCancelable, int maxLength, final InputDialogListener listener) {
        if (!checkActivityValid()) {
            MLog.info(this, "showSimpleNumberInputDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }

        if (mContext == null || mContext.get() == null) {
            return;
        }
        // Uses a plain Dialog with the Dialog_Simple_Number_Input style instead of an AlertDialog
        // from mBuilder. Its look therefore comes from that style and the number layout.
        mDialog = new Dialog(mContext.get(), R.style.Dialog_Simple_Number_Input);
        mDialog.setCancelable(backCancelable);
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_link_input_number);

        // In landscape the window gets FLAG_FULLSCREEN, which hides the status bar while the
        // dialog shows.
        if (Configuration.ORIENTATION_LANDSCAPE == mContext.get().getResources().getConfiguration().orientation) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // ADJUST_RESIZE shrinks the window to make room for the keyboard, and ALWAYS_VISIBLE asks
        // for the keyboard whenever the window gains focus.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // A tap on rl_root only tells the listener to cancel. It does not close the dialog, so
        // closing is left to the caller.
        window.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.cancel();
            }
        });

        final EditText etInput = (EditText) window.findViewById(R.id.et_input_text);
        if (!TextUtils.isEmpty(inputHint)) {
            etInput.setHint(inputHint);
        }
        // The length filter replaces any filters set in the layout. For example, a maxLength of 3
        // lets the user enter at most three characters.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the editor's default handling continue. confirm's result
                // is ignored here, and the dialog is not dismissed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (listener != null) {
                        String input = etInput.getText().toString();
                        listener.confirm(input);
                    }
                }
                return false;
            }
        });

        // Posted to run 100 ms later on the view's queue, after this method has returned.
        // mContext.get() is read and cast to Activity only when the runnable runs, so the context
        // must still be an Activity at that point.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImeUtil.showIME((Activity) mContext.get(), etInput);
            }
        }, 100);


        // OK passes the text to confirm and ignores its result. The dialog stays open until the
        // caller closes it, for example through dismissDialogHideIME.
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String input = etInput.getText().toString();
                    listener.confirm(input);
                }
            }
        });

        // Cancellation by back key or outside touch, when enabled, reaches the listener as
        // cancel().
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    /**
     * Acts only for an Activity context: it hides the keyboard for whichever view has focus in the
     * dialog, then goes through dismissDialog. That call skips the dismiss while the activity is
     * finishing.
     */
    public void dismissDialogHideIME() {
        if (mContext != null && mContext.get() != null && mDialog != null && mDialog.getWindow() != null) {
            if (mContext.get() instanceof Activity) {
                Activity activity = (Activity) mContext.get();
                ImeUtil.hideIME(activity, mDialog.getCurrentFocus());
                dismissDialog();
            }
        }
    }

    /**
     * Rebuilds the text so each URLSpan becomes a YYUrlSpan over the same range. clearSpans on the
     * copy removes every span, not only links, so formatting from Html.fromHtml such as bold is
     * not carried over. SPAN_EXCLUSIVE_INCLUSIVE makes text inserted at a link's end join the
     * link. Non-Spannable text, or a collected context, leaves the view unchanged.
     */
    private void setUrlSpans(TextView tv) {
        CharSequence text = tv.getText();

        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();

            if (mContext != null && mContext.get() != null) {
                for (URLSpan url : urls) {
                    YYUrlSpan myURLSpan = new YYUrlSpan(mContext.get(), url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                tv.setText(style);
            }
        }
    }

    /**
     * Unlike most show methods, this one dismisses a visible dialog and builds a plain Dialog
     * whose style depends on orientation. The window is pinned to the top at full width, and in
     * landscape to a fixed height. Window attributes are applied before setContentView. Only
     * non-empty texts make their views visible, so an empty text1 or text2 leaves that view in its
     * layout state.
     */
    public void showOkCancelTwoTextDialogFromTop(CharSequence text1, CharSequence text2, CharSequence okLabel, CharSequence cancelLabel, boolean canceledOnClickOutside, OkCancelDialogListener l) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkCancelTwoTextDialogFromTop ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDialog = new Dialog(mContext.get(), R.style.fullscreen_dialog);
        } else {
            mDialog = new Dialog(mContext.get(), R.style.not_fullscreen_dialog);
        }
        mDialog.setCancelable(canceledOnClickOutside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        mDialog.show();

        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.DialogAnimationTop);

        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.gravity = Gravity.TOP;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (mContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            wmlp.height = mContext.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_landscape_height);
        }
        window.setAttributes(wmlp);
        window.setContentView(R.layout.layout_ok_cancel_double_text2_link_dialog);

        LinearLayout btnLayout = (LinearLayout) window.findViewById(R.id.live_btn_layout);
        TextView textView1 = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(text1)) {
            textView1.setVisibility(View.VISIBLE);
            textView1.setText(text1);
            if (mContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams params01 = (LinearLayout.LayoutParams) textView1.getLayoutParams();
                params01.topMargin = mContext.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_landscape_text1_top_height);
                textView1.setLayoutParams(params01);
            }
        }

        TextView textView2 = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(text2)) {
            // text2 gets its own top margin only when text1 is empty. That margin comes from a
            // landscape or portrait dimension resource, depending on orientation.
            if (TextUtils.isEmpty(text1)) {
                LinearLayout.LayoutParams params02 = (LinearLayout.LayoutParams) textView2.getLayoutParams();
                if (mContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params02.topMargin = mContext.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_landscape_text2_top_height);
                } else {
                    params02.topMargin = mContext.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_portrait_text_top_height);
                }
                textView2.setLayoutParams(params02);
            }
            textView2.setVisibility(View.VISIBLE);
            textView2.setText(text2);
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLabel))
            ok.setText(okLabel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null)
                    l.onOk();
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (mContext.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams btnPar = (LinearLayout.LayoutParams) btnLayout.getLayoutParams();
            LinearLayout.LayoutParams okPar = (LinearLayout.LayoutParams) ok.getLayoutParams();
            LinearLayout.LayoutParams cancelPar = (LinearLayout.LayoutParams) cancel.getLayoutParams();
            // Weight 0 with a fixed width stops the two buttons from sharing the row by weight.
            // CENTER_HORIZONTAL on their parent then centers them as a pair.
            okPar.weight = 0.0f;
            okPar.width = mContext.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_portrait_text_btn_width);
            cancelPar.width = mContext.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_portrait_text_btn_width);
            cancelPar.weight = 0.0f;
            ok.setLayoutParams(okPar);
            cancel.setLayoutParams(cancelPar);
            btnPar.topMargin = mContext.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_landscape_btn_top_height);
            btnLayout.setLayoutParams(btnPar);
            btnLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (!TextUtils.isEmpty(cancelLabel)) {
            cancel.setText(cancelLabel);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null)
                    l.onCancel();
            }
        });
    }

    /**
     * Back key and outside touch share one flag. When animate is true the window uses
     * slide_in_from_top, and 0 means no window animation. The width is the display width in pixels
     * from the deprecated Display.getWidth, and it is set before the content view.
     */
    public void showOkTopTips(String title, String message, boolean canceledOnClickOutside, boolean animate, OkDialogListener l) {
        if (!checkActivityValid()) {
            MLog.info(this, "showOkTopTips ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(canceledOnClickOutside);
        mDialog.setCanceledOnTouchOutside(canceledOnClickOutside);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setWindowAnimations(animate ? R.anim.slide_in_from_top : 0);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.gravity = Gravity.TOP;
        wmlp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(wmlp);
        window.setContentView(R.layout.layout_ok_tip_top_dialog2);
        TextView tip = (TextView) window.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title))
            tip.setText(title);

        TextView message_tips = (TextView) window.findViewById(R.id.message_tips);
        if (!TextUtils.isEmpty(message))
            message_tips.setText(message);

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (l != null)
                    l.onOk();
            }
        });
    }


    /**
     * 显示有多个选项的PopupDialog
     *
     * @param btnItems      选项列表
     * @param cancelBtnText 取消按钮的文案
     */
    public void showCommonPopupDialog(String title, List<ButtonItem> btnItems, String cancelBtnText, boolean cancelable, boolean outsideCancelable) {
        if (!checkActivityValid()) {
            MLog.info(this, "showCommonPopupDialog ActivityInvalid..");
            return;
        }

        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        if (mContext == null || mContext.get() == null) {
            return;
        }
        // CommonPopupDialog builds its own content from the title, btnItems and cancelBtnText.
        // This method only sets the two cancel flags and shows it.
        mDialog = new CommonPopupDialog(mContext.get(), title, btnItems, cancelBtnText);
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        mDialog.show();
    }

    /**
     * 带标题、内容和关闭按钮的ok对话框
     */
    public void showOkDisDialog(CharSequence title, CharSequence message, CharSequence okLabel, boolean outsideCancelable, boolean backCancelable, final OkExitDialogListener listener) {

        // Dismisses a visible dialog rather than hiding it. OK and the close button act only when
        // a listener exists; with a null listener they do nothing, and the dialog can then close
        // only by back key or outside touch if enabled. A message tap calls onMessageClick without
        // closing. okLabel must be non-null because its length() is read.
        if (!checkActivityValid()) {
            MLog.info(this, "showOkDisDialog ActivityInvalid....");
            return;
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(backCancelable);
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_double_text_dis_link_dialog);

        TextView titleTv = (TextView) window.findViewById(R.id.message);
        titleTv.setText(title);
        TextView messageTv = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        messageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        // Uses the same four-character threshold and 480-pixel width rule as the title/message
        // dialogs.
        if (okLabel.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                if (mContext.get().getResources().getDisplayMetrics().widthPixels <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    mDialog.dismiss();
                    listener.onOk();
                }
            }
        });

        window.findViewById(R.id.exit_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    mDialog.dismiss();
                    listener.onExit();
                }
            }
        });
    }

    public void showProgressCtrlMissDialog(Context context, String msg, boolean cancelable, boolean outSideCancel) {
        // Delegates to the four-argument showProgressDialog without a dismiss listener.
        showProgressDialog(msg, cancelable, outSideCancel, null);
    }

    /**
     * 带标题、内容和关闭按钮的ok/cancel对话框
     */
    public void showOkCancelDisDialog(CharSequence title, CharSequence message, CharSequence cancelLabel, CharSequence okLabel, boolean outsideCancelable, boolean backCancelable, final OkExitDialogListener listener) {

        // The cancel label comes before the ok label in the parameter list. All three buttons
        // close the dialog only when a listener is present. The title keeps the layout text when
        // empty, while the message and cancelLabel are set as given. cancelLabel and okLabel must
        // be non-null because their length() is read.
        if (!checkActivityValid()) {
            MLog.info(this, "showOkDisDialog ActivityInvalid....");
            return;
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = mBuilder.create();
        mDialog.setCancelable(backCancelable);
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_dis_link_dialog);

        TextView titleTv = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        TextView messageTv = (TextView) window.findViewById(R.id.message_content);
        messageTv.setText(message);
        messageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okLabel)) {
            ok.setText(okLabel);
        }
        if (okLabel.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                if (mContext.get().getResources().getDisplayMetrics().widthPixels <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    mDialog.dismiss();
                    listener.onOk();
                }
            }
        });

        // The close button reports onExit, and the Cancel button below reports onCancel, so the
        // caller can tell the two apart.
        window.findViewById(R.id.exit_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    mDialog.dismiss();
                    listener.onExit();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelLabel);
        if (cancelLabel.length() > 4) {
            if (mContext != null && mContext.get() != null) {
                if (mContext.get().getResources().getDisplayMetrics().widthPixels <= 480) {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    mDialog.dismiss();
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Returns the horizontal bar yylive_progress_horizontal so the caller can drive its progress,
     * or null when checkActivityValid fails. visibility is a View constant such as View.GONE and
     * applies only to the circular loading_progress view. As in showProgressDialog, the content is
     * set after show().
     */
    public ProgressBar showProgressBarDialog(String msg, boolean backCancelable, boolean outsideCancelable, int visibility, DialogInterface.OnDismissListener listener) {
        if (!checkActivityValid()) {
            MLog.info(this, "showProgressBarDialog ActivityInvalid");
            return null;
        }
        if (mDialog.isShowing()) {
            mDialog.hide();
        }
        if (mReCreate) {
            mDialog = mBuilder.create();
        }
        mDialog.setCancelable(backCancelable);
        mDialog.setCanceledOnTouchOutside(outsideCancelable);
        if (mContext != null) {
            mDialog.show();
        }
        mDialog.setContentView(R.layout.layout_progress_bar_dialog);
        ProgressBar circleProgressBar = (ProgressBar) mDialog.findViewById(R.id.loading_progress);
        circleProgressBar.setVisibility(visibility);
        TextView tvTip = (TextView) mDialog.findViewById(R.id.tv_tip);
        if (!TextUtils.isEmpty(msg)) {
            tvTip.setText(msg);
        }

        if (listener != null) {
            mDialog.setOnDismissListener(listener);
        }
        ProgressBar mProgressBar = (ProgressBar) mDialog.findViewById(R.id.yylive_progress_horizontal);
        return mProgressBar;
    }


    public void showReportDialog(Context context, int type, long chid, long suid, String content,
                                 String extParUrlEncoder, String extProductorParm, Map<String, String> extendInfo,
                                 ReportPopupDialog.OnReportItemClickListener mOnReportItemClickListener,
                                 DialogInterface.OnDismissListener dismissListner) {
        if (!checkActivityValid()) {
            MLog.info(this, "showReportPopupDialog ActivityInvalid....");
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Built with the context passed in, not mContext, although checkActivityValid still tests
        // mContext. The back key and an outside touch both cancel, and the dismiss listener is
        // attached before show.
        mDialog = new ReportPopupDialog(context, type, chid, suid, content, extParUrlEncoder, extProductorParm, extendInfo, mOnReportItemClickListener);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(dismissListner);
        mDialog.show();
    }

    /**
     * In showInputDialog, confirm returns whether the dialog may close;
     * showSimpleNumberInputDialog ignores the value. cancel comes from the Cancel button, and in
     * the number dialog also from a tap on the root or a dialog cancel. onExit comes only from the
     * close button of showInputDialog.
     */
    public interface InputDialogListener {

        boolean confirm(String input);

        void cancel();
        void onExit() ;

    }


    /**
     * Called after the dialog closes in most variants. In the title/message variant that dismisses
     * a visible dialog, a null listener means the buttons neither close nor call anything.
     */
    public interface OkCancelDialogListener {
        void onOk();

        void onCancel();
    }

    /**
     * onOk runs after the dialog is cancelled or dismissed, depending on the method that showed
     * it.
     */
    public interface OkDialogListener {
        void onOk();
    }

    /**
     * onCancel is called only by showOkCancelDisDialog. onMessageClick fires on body taps without
     * closing the dialog.
     */
    public interface OkExitDialogListener {
        void onOk();

        void onExit();

        void onCancel();

        void onMessageClick();
    }

    /**
     * onOk receives the checkbox state read when OK was tapped.
     */
    public interface NoMoreNoticeOkDialogListener {
        void onOk(boolean isChecked);

        void onCancel();
    }

    /**
     * Called after a tap on the body text has cancelled the dialog.
     */
    public interface TipTextListener {
        void onClick();
    }

}
