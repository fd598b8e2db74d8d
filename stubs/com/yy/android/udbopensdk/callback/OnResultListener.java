// Stand-in for the account sign-in SDK's OnResultListener (udbopensdk): the app's side of a sign-in
// call.
package com.yy.android.udbopensdk.callback;

import com.yy.android.udbopensdk.entity.JumpCode;

public interface OnResultListener {
    void onResult(IUdbResult result);

    void onResult(JumpCode jumpCode);

    void onFail(String msg);
}
