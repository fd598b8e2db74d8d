package com.duowan.lolbox.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.duowan.lolbox.service.PreferenceService;

/**
 * Another account typed: the remembered password belongs to the old one, so it is no longer used
 * and its field is emptied.
 */
class AccountTextWatcher implements TextWatcher {
    private final BoxLoginGlobalActivity activity;

    AccountTextWatcher(BoxLoginGlobalActivity activity) {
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
        PreferenceService.getInstance().setRememberPassport(false);
        activity.passwordInput.setText("");
    }
}
