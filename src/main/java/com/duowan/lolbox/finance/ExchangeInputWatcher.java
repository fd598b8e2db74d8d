/*
 * Text watcher on the withdrawal ticket field: after each edit it parses the count, rewrites the
 * field to the balance when the count is larger, and otherwise shows withdrawRate times the count
 * as money.
 */
package com.duowan.lolbox.finance;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the withdrawal amount beside the typed ticket count; a count above the balance is cut back to it.
 */
class ExchangeInputWatcher implements TextWatcher {
    private final FinanceBoxTicketExchangeActivity activity;

    ExchangeInputWatcher(FinanceBoxTicketExchangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int count;
        try {
            // Empty text counts as 0. Text that fails to parse, such as a number beyond int range,
            // shows the amount for the full balance, but the field text stays as typed.
            count = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            count = activity.availableTicket;
        }
        if (count > activity.availableTicket) {
            // The rewrite fires this watcher again with the clamped value, and that pass fills in
            // the amount. The cursor then moves to the end. Example: with a balance of 50, typing
            // 80 sets the field to 50.
            activity.ticketInput.setText(String.valueOf(activity.availableTicket));
            activity.ticketInput.setSelection(activity.ticketInput.getText().length());
            return;
        }
        double amount = activity.withdrawRate * count;
        activity.amountText.setText(amount == 0 ? "0.00" : activity.decimalFormat.format(amount));
    }
}
