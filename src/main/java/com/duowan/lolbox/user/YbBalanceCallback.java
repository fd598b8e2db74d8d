/*
 * Writes the account's Y-coin balance into the profile's text when the balance answer arrives;
 * where the data came from is not looked at.
 */
package com.duowan.lolbox.user;

import MDW.GetAccountBalanceRsp;

import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback2;

/**
 * The account's Y-coin balance answered: it shows on the profile.
 */
class YbBalanceCallback implements UICallback2<GetAccountBalanceRsp, DataFrom> {
    private final BoxProfileActivity activity;

    YbBalanceCallback(BoxProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int code, GetAccountBalanceRsp rsp, DataFrom dataFrom) {
        // Skipped while userEventHandler is set, on a code other than 0 or a null answer; a
        // balance of 50 shows as "50".
        if (!activity.userEventHandler && code == 0 && rsp != null) {
            activity.ybCoinText.setText("" + rsp.iAccountBalance);
        }
    }
}
