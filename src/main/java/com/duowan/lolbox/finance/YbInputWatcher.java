/*
 * Text watcher on the yuanbao exchange field: after each edit it parses the ticket count, rewrites
 * the field to the balance when the count is larger, and otherwise shows count times exchangeRate
 * through decimalFormat.
 */
package com.duowan.lolbox.finance;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the yuanbao amount beside the typed ticket count; a count above the balance is cut back to it.
 */
class YbInputWatcher implements TextWatcher {
    private final FinanceYbExchangeActivity activity;

    YbInputWatcher(FinanceYbExchangeActivity activity) {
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
            // Empty text counts as 0. Unparsable text shows the amount for the full balance but
            // leaves the field text unchanged.
            count = s.length() == 0 ? 0 : Integer.parseInt(s.toString());
        } catch (NumberFormatException e) {
            count = activity.availableTicket;
        }
        if (count > activity.availableTicket) {
            // The rewrite fires this watcher again with the clamped count, and that pass fills in
            // the amount.
            activity.ybInput.setText(String.valueOf(activity.availableTicket));
            activity.ybInput.setSelection(activity.ybInput.getText().length());
            return;
        }
        activity.ybAmountText.setText(activity.decimalFormat.format(count * activity.exchangeRate));
    }
}
