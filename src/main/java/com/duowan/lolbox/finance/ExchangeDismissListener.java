package com.duowan.lolbox.finance;

import android.view.View;

import com.duowan.lolbox.dialog.ConfirmDialog;

/**
 * Closes the notice about a short balance, keeping the typed count.
 */
class ExchangeDismissListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    ExchangeDismissListener(FinanceBoxTicketExchangeActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
