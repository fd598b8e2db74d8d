/*
 * Wraps DialogLinkManager so that callers show an OK/Cancel dialog through this class's own
 * listener type.
 */
package com.yy.live.helper;

import android.content.Context;

import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * 直播模块的对话框，由DialogLinkManager显示。
 */
public class DialogFactory {

    public interface OkCancelDialogListener {
        void onOk();

        void onCancel();
    }

    private final DialogLinkManager mDialogManager;

    public DialogFactory(Context context) {
        mDialogManager = new DialogLinkManager(context);
    }

    public void showOkCancelDialog(CharSequence message, CharSequence okLabel, CharSequence cancelLabel,
                                   boolean canceledOnClickOutside, final OkCancelDialogListener l) {
        mDialogManager.showOkCancelDialog(message, okLabel, cancelLabel, canceledOnClickOutside,
                new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        if (l != null) {
                            l.onOk();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (l != null) {
                            l.onCancel();
                        }
                    }
                });
    }
}
