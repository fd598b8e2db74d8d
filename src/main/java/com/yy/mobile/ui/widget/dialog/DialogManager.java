/*
 * Adds to the inherited dialog helper a set of dialogs built in code, plus bookkeeping of which
 * dialog is up. Dialogs built here go through showOwn, which dismisses the previous one, stores
 * the new one in the inherited mDialog and records an id; wrappers around inherited methods reset
 * the id to 0 instead. getShowingDialogId lets callers such as the login flow recognise their own
 * dialog, and refreshPicLoginDialog reaches into the picture code dialog through the views kept in
 * fields. Each dialog built in this class first checks checkActivityValid and returns without
 * showing anything when the check fails.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activities' dialogs: the dialogs of {@link DialogLinkManager} plus the login checks (picture
 * code, dynamic token), update, report and channel dialogs. At most one dialog shows at a time;
 * the one showing may carry an id (login dialogs: {@link #LOGIN_DIALOG_ID}).
 */
public class DialogManager extends DialogLinkManager {
    /** id of the login dialogs, dismissed once the login has succeeded */
    public static final int LOGIN_DIALOG_ID = 11;

    /**
     * Defaults for the progress, progress bar and action-sheet dialogs; the other dialogs take
     * their own flags per call.
     */
    private final boolean mCancelable;
    private final boolean mCanceledOnTouchOutside;
    /**
     * Recorded by showOwn and cleared to 0 by the wrappers; getShowingDialogId reads it only while
     * a dialog shows.
     */
    private int mShowingDialogId;
    /**
     * Views of the latest picture code dialog; each new one overwrites them, so only the last one
     * can be refreshed.
     */
    private ImageView mPicCodeView;
    private TextView mPicCodeTip;
    /**
     * Built by setText; until the first setText they are null, and setMax and setProgress do
     * nothing.
     */
    private ProgressBar mProgressBar;
    private TextView mProgressText;

    /** An input dialog's listener; the close button is not offered. */
    public interface InputDialogListener extends DialogLinkManager.InputDialogListener {
        /**
         * A do-nothing default, so implementers only handle the remaining callbacks.
         */
        @Override
        default void onExit() {
        }
    }

    /**
     * Confirming does not close the dialog; onConfirm gets the dialog and the input so it can read
     * the code and dismiss the dialog when done.
     */
    public interface PicLoginDialogListener {
        void onConfirm(Dialog dialog, EditText editPicCode);

        /**
         * Called for the cancel button and, when the dialog is cancelable, for back; both go
         * through the dialog's cancel.
         */
        void onCancel();

        /**
         * Called on a tap on the picture; refreshPicLoginDialog can then put in a new picture.
         */
        void onChangePic(Dialog dialog);
    }

    public interface DynamicTokenLoginDialogListener {
        /**
         * Gets the input with surrounding spaces removed.
         */
        void onOK(String token);

        /**
         * Called once, whether the user taps the cancel button or closes with back.
         */
        void onCancle();
    }

    /** Choosing one of several ids (a channel) or none. */
    public interface OkCancelWithLongDialogListener {
        void onOk(Long id);

        void onCancel();
    }

    public DialogManager(Context context) {
        // By default, dialogs close on back and on an outside touch.
        this(context, true, true);
    }

    /**
     * @param cancelable             whether the dialogs it shows (progress, messages) close on back
     * @param canceledOnTouchOutside whether they close on a touch outside
     */
    public DialogManager(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context);
        mCancelable = cancelable;
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }

    private Context context() {
        // Returns null when no context is held or the held one has been released.
        return mContext == null ? null : mContext.get();
    }

    /** Puts the dialog up as the one showing, replacing the last one. */
    private void showOwn(Dialog dialog, int id) {
        // Only a dialog that is still showing needs dismissing; the old reference is dropped
        // either way.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // mDialog and the id change together, so getShowingDialogId reports this id for as long as
        // this dialog shows.
        mDialog = dialog;
        mShowingDialogId = id;
        dialog.show();
    }

    public int getShowingDialogId() {
        // Returns 0 when isDialogShowing is false, even if an id is still stored.
        return isDialogShowing() ? mShowingDialogId : 0;
    }

    public void setCanceledOnClickOutside(boolean cancel) {
        // Affects only the current dialog; later dialogs take the constructor's flags again.
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setCanceledOnClickBackKey(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCancelable(cancel);
        }
    }

    /* progress */

    public void showProgressDialog(Context context, String msg) {
        showProgressDialog(context, msg, mCancelable);
    }

    public void showProgressDialog(Context context, String msg, boolean cancelable) {
        showProgressDialog(context, msg, cancelable, null);
    }

    public void showProgressDialog(Context context, String msg, boolean cancelable, DialogInterface.OnDismissListener listener) {
        // Cleared so that a login id from an earlier dialog is not reported while the progress
        // dialog is up.
        mShowingDialogId = 0;
        showProgressDialog(msg, cancelable, mCanceledOnTouchOutside, listener);
    }

    /** Shows a progress bar dialog with the text (for downloads: setMax, setProgress). */
    public void setText(String text) {
        if (!checkActivityValid()) {
            return;
        }
        // A dialog is built on the first call, or whenever no dialog is showing; later calls while
        // one shows only change the text. Typical use: setText with a label, then setMax(100) and
        // setProgress(40) for a bar that is 40% full.
        if (mProgressBar == null || mDialog == null || !mDialog.isShowing()) {
            Context context = context();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            mProgressText = new TextView(context);
            // The horizontal style gives a determinate bar that setMax and setProgress can fill.
            mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            layout.addView(mProgressText);
            layout.addView(mProgressBar);
            Dialog dialog = new AlertDialog.Builder(context).setView(layout).create();
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // Shown with id 0, so it never counts as a login dialog.
            showOwn(dialog, 0);
        }
        mProgressText.setText(text);
    }

    public void setMax(int max) {
        // Does nothing before the first setText has built the bar.
        if (mProgressBar != null) {
            mProgressBar.setMax(max);
        }
    }

    public void setProgress(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
    }

    /* action sheets and messages */

    public void showCommonPopupDialog(List<ButtonItem> items, String cancelText) {
        showCommonPopupDialog(null, items, cancelText);
    }

    public void showCommonPopupDialog(String title, List<ButtonItem> items, String cancelText) {
        showCommonPopupDialog(title, items, cancelText, true, true);
        // Reset after the inherited call, which cannot go through the private showOwn.
        mShowingDialogId = 0;
    }

    /** An action sheet with its own cancel entry, shown under the given id. */
    public void showCommonPopupDialog(int id, String title, List<ButtonItem> items, ButtonItem cancelItem) {
        if (!checkActivityValid()) {
            return;
        }
        // Built here rather than by the inherited method, so the sheet can carry its own cancel
        // item and an id.
        Dialog dialog = new CommonPopupDialog(0, context(), title, items, cancelItem);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        showOwn(dialog, id);
    }

    public void showOkCancelColorDialog(CharSequence message, CharSequence okLabel, int okLabelColor, String cancelLabel,
                                        int cancelLabelColor, boolean canceledOnClickOutside, OkCancelDialogListener l) {
        mShowingDialogId = 0;
        showOkCancelColorDialog(message, okLabel, okLabelColor, cancelLabel, cancelLabelColor, canceledOnClickOutside, canceledOnClickOutside, l);
    }

    /** Title, message and two buttons; a color of 0 keeps the button's own color. */
    public void showTitleMessageOkCancelDialog(CharSequence title, CharSequence message, CharSequence okLabel, int okLabelColor,
                                               CharSequence cancelLabel, int cancelLabelColor, boolean canceledOnClickOutside,
                                               OkCancelDialogListener listener) {
        mShowingDialogId = 0;
        showTitleMessageOkCancelDialog(title, message, okLabel, cancelLabel, canceledOnClickOutside, true, listener);
        // Recolours after the inherited method has shown the dialog, finding the buttons by id in
        // mDialog; a button whose view is missing keeps its color.
        if (mDialog != null && mDialog.isShowing()) {
            TextView ok = (TextView) mDialog.findViewById(R.id.btn_ok);
            TextView cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
            if (ok != null && okLabelColor != 0) {
                ok.setTextColor(okLabelColor);
            }
            if (cancel != null && cancelLabelColor != 0) {
                cancel.setTextColor(cancelLabelColor);
            }
        }
    }

    public void showUpdateDialog(CharSequence message, CharSequence okLabel, CharSequence cancelLabel,
                                 boolean canceledOnClickOutside, OkCancelDialogListener listener) {
        mShowingDialogId = 0;
        showOkCancelDialog(message, okLabel, cancelLabel, canceledOnClickOutside, listener);
    }

    /**
     * @param force a forced update: back does not close the dialog
     */
    public void showSilentUpdateDialog(boolean force, CharSequence message, CharSequence okLabel, CharSequence cancelLabel,
                                       boolean canceledOnClickOutside, OkCancelDialogListener listener) {
        // The update dialog is shown first, then back handling is switched off for a forced
        // update; outside touches are left to canceledOnClickOutside.
        showUpdateDialog(message, okLabel, cancelLabel, canceledOnClickOutside, listener);
        if (mDialog != null) {
            mDialog.setCancelable(!force);
        }
    }

    public void showStartLiveInviteInputDialog(String title, String defaultInput, String inputHint, String okLabel, boolean cancelable,
                                               boolean autoShowIme, boolean autoHideIme, InputDialogListener listener) {
        mShowingDialogId = 0;
        showInputDialog(title, null, defaultInput, inputHint, okLabel, cancelable, autoShowIme, autoHideIme, listener, false);
    }

    /* report */

    public void showReportPopupDialog(int type, long chid, long suid, String content, String extParUrlEncoder, String extProductorParm,
                                      Map<String, String> extendInfo, ReportPopupDialog.OnReportItemClickListener listener,
                                      DialogInterface.OnDismissListener dismissListener) {
        mShowingDialogId = 0;
        showReportDialog(context(), type, chid, suid, content, extParUrlEncoder, extProductorParm, extendInfo, listener, dismissListener);
    }

    /** A report dialog whose data is given later (notifySendReport). */
    public ReportPopupDialog showReportPopupDialogWithoutData() {
        // Returns null in this case, so callers must check the result before sending data to the
        // dialog.
        if (!checkActivityValid()) {
            return null;
        }
        ReportPopupDialog dialog = new ReportPopupDialog(context());
        // Always cancelable, whatever the manager's flags.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        showOwn(dialog, 0);
        return dialog;
    }

    /* login checks */

    /**
     * The picture code check: the picture, an input for its code, a link for another picture.
     */
    public void showPicLoginDialog(String message, String okLabel, String cancelLabel, boolean cancelable, Bitmap picture,
                                   PicLoginDialogListener listener) {
        // Shown under LOGIN_DIALOG_ID so the login flow can find it through getShowingDialogId.
        showPicDialog(message, okLabel, cancelLabel, cancelable, picture, listener, LOGIN_DIALOG_ID);
    }

    /** The picture code asked by the verification core (same dialog, not a login one). */
    public void showVerificationDialog(String message, String okLabel, String cancelLabel, int codeId, Bitmap picture,
                                       PicLoginDialogListener listener) {
        // codeId is only logged.
        MLog.info(this, "showVerificationDialog codeId=" + codeId);
        // Back never closes this dialog, and its id is 0, so it does not count as a login dialog.
        showPicDialog(message, okLabel, cancelLabel, false, picture, listener, 0);
    }

    private void showPicDialog(String message, String okLabel, String cancelLabel, boolean cancelable, Bitmap picture,
                               final PicLoginDialogListener listener, int id) {
        if (!checkActivityValid()) {
            return;
        }
        Context context = context();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        // An empty message falls back to the app's default tip string.
        text.setText(TextUtils.isEmpty(message) ? context.getString(R.string.str_pic_login_tip) : message);
        layout.addView(text);
        mPicCodeView = new ImageView(context);
        mPicCodeView.setImageBitmap(picture);
        layout.addView(mPicCodeView);
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(input);
        mPicCodeTip = new TextView(context);
        mPicCodeTip.setTextColor(0xffff4444);
        mPicCodeTip.setVisibility(View.GONE);
        layout.addView(mPicCodeTip);
        // The buttons start without listeners; the real ones are set after the dialog is shown.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(TextUtils.isEmpty(okLabel) ? "确定" : okLabel, null)
                .setNegativeButton(TextUtils.isEmpty(cancelLabel) ? "取消" : cancelLabel, null)
                .create();
        dialog.setCancelable(cancelable);
        // An outside touch never closes this dialog, whatever the manager's flags.
        dialog.setCanceledOnTouchOutside(false);
        mPicCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onChangePic(dialog);
            }
        });
        // Back (when cancelable) and the cancel button both end up here, since the cancel button
        // calls cancel().
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel();
            }
        });
        // Must come before getButton: an AlertDialog creates its buttons only when it is first
        // shown, so getButton would return null before this.
        showOwn(dialog, id);
        // A view listener replaces the dialog's own button handling, so confirming does not
        // dismiss; the dialog stays up for a wrong-code tip.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog, input);
            }
        });
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Puts a new picture into the picture code dialog showing (null keeps the old one) and shows
     * the wrong-code tip if asked.
     *
     * @return false when no picture code dialog is showing
     */
    public boolean refreshPicLoginDialog(Bitmap picture, boolean wrongCodeTip) {
        // Fails when no picture dialog was built, nothing is showing, the picture view is
        // detached, or the dialog showing is a different one (its window's root view differs).
        if (mPicCodeView == null || !isDialogShowing() || mPicCodeView.getParent() == null
                || mPicCodeView.getRootView() != mDialog.getWindow().getDecorView()) {
            return false;
        }
        if (picture != null) {
            mPicCodeView.setImageBitmap(picture);
        }
        // The tip text is set every time; a false flag hides a tip shown earlier.
        mPicCodeTip.setText("验证码错误，请重新输入");
        mPicCodeTip.setVisibility(wrongCodeTip ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * The dynamic token check: the strategy's titles and an input for the token.
     */
    public void showDynamicTokenLoginDialog(String selectTitle, String promptTitle, String promptContent, boolean cancelable,
                                            final DynamicTokenLoginDialogListener listener) {
        if (!checkActivityValid()) {
            return;
        }
        Context context = context();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        TextView prompt = new TextView(context);
        // Shows the content, or the prompt title when the content is empty.
        prompt.setText(TextUtils.isEmpty(promptContent) ? promptTitle : promptContent);
        layout.addView(prompt);
        final EditText input = new EditText(context);
        // Number keyboard for a numeric token.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(input);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(TextUtils.isEmpty(selectTitle) ? "动态口令" : selectTitle)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // " 123456 ", for example, becomes "123456"; the dialog then closes, as
                        // AlertDialog buttons do.
                        listener.onOK(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The negative button dismisses rather than cancels, so the cancel
                        // listener below does not call onCancle a second time.
                        listener.onCancle();
                    }
                })
                .create();
        dialog.setCancelable(cancelable);
        // Covers back when the dialog is cancelable.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancle();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        // Shown as a login dialog, so getShowingDialogId reports LOGIN_DIALOG_ID.
        showOwn(dialog, LOGIN_DIALOG_ID);
    }

    /* channel */

    /**
     * The anchor's channels to go live in, one entry each (with the reason one cannot be used),
     * plus an entry for not binding any.
     */
    public <K extends Number> void showMobileLiveChooseCidDialog(Map<K, String> cidAndReason,
                                                               final OkCancelWithLongDialogListener listener,
                                                               final View.OnClickListener notBindListener) {
        List<ButtonItem> items = new ArrayList<>();
        if (cidAndReason != null) {
            for (final Map.Entry<K, String> entry : cidAndReason.entrySet()) {
                // longValue accepts Integer, Long or any other Number key; key 123 with the reason
                // "full", for example, gives the entry "123 full".
                final long cid = entry.getKey().longValue();
                String reason = entry.getValue();
                items.add(new ButtonItem(TextUtils.isEmpty(reason) ? String.valueOf(cid) : cid + " " + reason, new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Every channel entry reports its id, whether or not it shows a reason.
                        listener.onOk(cid);
                    }
                }));
            }
        }
        // Always present, after the channels, which follow the map's iteration order.
        items.add(new ButtonItem("不绑定频道", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if (notBindListener != null) {
                    // Called with a null view; with no listener, the entry only closes the sheet.
                    notBindListener.onClick(null);
                }
            }
        }));
        // Shown with id 0. Back or an outside touch closes the sheet without calling onCancel,
        // which runs only from this cancel entry.
        showCommonPopupDialog(0, "选择开播频道", items, new ButtonItem("取消", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                listener.onCancel();
            }
        }));
    }
}
