package com.duowan.lolbox.finance;

import android.view.View;

import com.duowan.lolbox.dialog.ConfirmDialog;

/**
 * Closes the notice about the minimum withdrawal and clears the typed count.
 */
class ExchangeCancelListener implements View.OnClickListener {
    private final FinanceBoxTicketExchangeActivity activity;
    private final ConfirmDialog dialog;

    ExchangeCancelListener(FinanceBoxTicketExchangeActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.ticketInput.setText("");
    }
}
