/*
 * Turns off the remembered password as soon as the password field's text changes, so the next
 * login uses what was typed; only afterTextChanged acts.
 */
package com.duowan.lolbox.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.duowan.lolbox.service.PreferenceService;

/**
 * A password typed by hand replaces the remembered one at the next login.
 */
class PasswordTextWatcher implements TextWatcher {
    private final BoxLoginGlobalActivity activity;

    PasswordTextWatcher(BoxLoginGlobalActivity activity) {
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
        // Any edit counts, text set from code included, since a TextWatcher is told of those too.
        PreferenceService.getInstance().setRememberPassport(false);
    }
}
