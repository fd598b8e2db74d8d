/*
 * Cancel button of a prompt dialog: it answers the saved request id with the error value "cancel".
 */
package com.duowan.webview.plugins;

import android.content.DialogInterface;

class PromptCancelListener implements DialogInterface.OnClickListener {
    final DuowanUi ui;
    final int requestId;
    PromptCancelListener(DuowanUi ui, int requestId) {
        this.ui = ui;
        this.requestId = requestId;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ui.error(requestId, "cancel");
    }
}
