// Stand-in for the account sign-in SDK's ClientCenter (udbopensdk): asking other apps for their
// signed-in accounts; none answers (onFail).
package com.yy.android.udbopensdk.client;

import android.content.Context;

import com.yy.android.udbopensdk.callback.ITransferAccountBack;

public class ClientCenter {
    public ClientCenter(Context context) {
    }

    public void requestAccountList(ITransferAccountBack back) {
        if (back != null) {
            back.onFail(-1);
        }
    }
}
