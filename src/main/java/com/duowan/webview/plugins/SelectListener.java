/*
 * Answers a select dialog tap by sending the tapped row's name and then its text to the saved
 * request id.
 */
package com.duowan.webview.plugins;

import android.content.DialogInterface;

class SelectListener implements DialogInterface.OnClickListener {
    final DuowanUi ui;
    final int requestId;
    final String[][] items;
    SelectListener(DuowanUi ui, int requestId, String[][] items){
        this.ui = ui;
        this.requestId = requestId;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the index of the tapped item, and it matches the row order of items.
        ui.success(requestId, items[which][1],items[which][0]);
    }
}
