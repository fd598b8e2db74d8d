/*
 * Click handler for the withdrawal confirm dialog: it closes the dialog first, then has
 * FinanceBoxTicketExchangeActivity send a withdrawal for the ticket count passed in at
 * construction.
 */
package com.duowan.lolbox.finance;

import android.view.View;

import com.duowan.lolbox.dialog.ConfirmDialog;

/**
 * The withdrawal confirmed: sends the request for the count fixed when the dialog opened.
 */
class ExchangeConfirmListener implements View.OnClickListener {
    private final FinanceBoxTicketExchangeActivity activity;
    /**
     * An int taken when the dialog opened, so edits made to the field afterwards do not change
     * what is sent.
     */
    private final int ticketCount;
    private final ConfirmDialog dialog;

    ExchangeConfirmListener(FinanceBoxTicketExchangeActivity activity, int ticketCount, ConfirmDialog dialog) {
        this.activity = activity;
        this.ticketCount = ticketCount;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        FinanceBoxTicketExchangeActivity.requestWithdraw(activity, ticketCount);
    }
}
