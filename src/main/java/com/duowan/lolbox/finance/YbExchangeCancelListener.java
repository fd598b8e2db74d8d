/*
 * Click handler for the notice about a short ticket balance: it only dismisses that dialog, so the
 * typed count stays in the field.
 */
package com.duowan.lolbox.finance;

import android.view.View;

import com.duowan.lolbox.dialog.ConfirmDialog;

/**
 * Closes the notice about a short ticket balance.
 */
class YbExchangeCancelListener implements View.OnClickListener {
    private final ConfirmDialog dialog;

    YbExchangeCancelListener(FinanceYbExchangeActivity activity, ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
