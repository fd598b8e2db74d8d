// Stand-in for the account sign-in SDK's ITransferAccountBack (udbopensdk): accounts handed over by
// other apps.
package com.yy.android.udbopensdk.callback;

import com.yy.android.udbopensdk.entity.TransferAccount;

import java.util.List;

public interface ITransferAccountBack {
    void onSuc(List<TransferAccount> transferAccountList);

    void onFail(int errorCode);
}
