// Stand-in for the account sign-in SDK's ISocketCallBack (udbopensdk): the answer to one request
// sent to the sign-in server.
package com.yy.android.udbopensdk.callback;

public interface ISocketCallBack {
    void onResult(IUdbResult result, Object callbackData);

    void onFail(String errmsg);
}
