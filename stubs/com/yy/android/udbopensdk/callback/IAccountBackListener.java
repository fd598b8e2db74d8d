// Stand-in for the account sign-in SDK's IAccountBackListener (udbopensdk): the app's side of
// asking for other apps' accounts.
package com.yy.android.udbopensdk.callback;

import com.yy.android.udbopensdk.entity.AccountData;

import java.util.List;

public interface IAccountBackListener {
    void onSuc(List<AccountData> accounts);

    void onFail(int errorCode);
}
