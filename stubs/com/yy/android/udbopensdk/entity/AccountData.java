// Stand-in for the account sign-in SDK's AccountData (udbopensdk): sign-in is not rebuilt; it only
// carries what the SDK code reads and writes.
package com.yy.android.udbopensdk.entity;

import android.text.TextUtils;

/**
 * One signed-in account as the SDK keeps it.
 */
public class AccountData {
    public String accountName;
    public String pwd;
    public int last_loginType;
    public String last_loginTime;
    public String logmsg;
    public int loginType;
    public String accountInfo;
    public String mobilePhone;
    public String accessToken;
    public long yyUid;
    public long yyid;
    public long udbUid;

    public String getAccount() {
        return accountName;
    }

    public String getPwd() {
        return pwd;
    }

    public int getLastLoginType() {
        return last_loginType;
    }

    public String getLastLoginTime() {
        return last_loginTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getYyUid() {
        return yyUid;
    }

    /**
     * Signed in: a uid and a token.
     */
    public boolean isLoginDataOK() {
        return yyUid > 0 && !TextUtils.isEmpty(accessToken);
    }

    /**
     * An account to sign in again with: a uid or a name.
     */
    public boolean isLoginDataOK2() {
        return yyUid > 0 || !TextUtils.isEmpty(accountName);
    }

    @Override
    public String toString() {
        return "AccountData [accountName=" + accountName + ", yyUid=" + yyUid + ", yyid=" + yyid + "]";
    }
}
