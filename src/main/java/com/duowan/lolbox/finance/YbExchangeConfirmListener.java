/*
 * Click handler for the exchange confirm dialog: it closes the dialog first, then has
 * FinanceYbExchangeActivity send an exchange for the ticket count passed in at construction.
 */
package com.duowan.lolbox.finance;

import android.view.View;

import com.duowan.lolbox.dialog.ConfirmDialog;

/**
 * The exchange confirmed: sends the request for the count fixed when the dialog opened.
 */
class YbExchangeConfirmListener implements View.OnClickListener {
    private final FinanceYbExchangeActivity activity;
    /**
     * An int taken when the dialog opened, so later edits to the field are not sent.
     */
    private final int ticketCount;
    private final ConfirmDialog dialog;

    YbExchangeConfirmListener(FinanceYbExchangeActivity activity, int ticketCount, ConfirmDialog dialog) {
        this.activity = activity;
        this.ticketCount = ticketCount;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        FinanceYbExchangeActivity.requestExchange(activity, ticketCount);
    }
}
