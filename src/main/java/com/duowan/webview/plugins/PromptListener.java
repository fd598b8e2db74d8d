/*
 * Confirm callback of a prompt dialog: it answers the saved request id with the first value it
 * receives, so at least one value is required.
 */
package com.duowan.webview.plugins;

import com.duowan.utils.OnSuccessListener;

class PromptListener implements OnSuccessListener {
    final DuowanUi ui;
    final int requestId;
    PromptListener(DuowanUi ui, int requestId) {
        this.ui = ui;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(Object... objects) {
        ui.success(requestId, objects[0]);
    }
}
