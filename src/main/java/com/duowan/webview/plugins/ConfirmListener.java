/*
 * Answers a confirm dialog: the positive button sends success 1 to the saved request id, and any
 * other button sends error 2.
 */
package com.duowan.webview.plugins;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
    final DuowanUi ui;
    final int requestId;
    ConfirmListener(DuowanUi ui, int requestId) {
        this.ui = ui;
        this.requestId = requestId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ui.success(requestId, 1);
        } else {
            ui.error(requestId, 2);
        }
    }
}
