// Stand-in for the account sign-in SDK's InfoStore (udbopensdk): the SDK's store of accounts and
// callbacks, kept by AccountFactory.
package com.yy.android.udbopensdk.db;

import android.content.Context;

import com.yy.android.udbopensdk.entity.AccountData;
import com.yy.android.udbopensdk.entity.Info;

import java.util.List;

public class InfoStore {

    public static void init(Context context) {
        AccountFactory.INSTANCE.initDb(context);
    }

    public static List<AccountData> getAccounts() {
        return AccountFactory.INSTANCE.getAccountList();
    }

    public static void clearAccounts() {
        AccountFactory.INSTANCE.clearAccount();
    }

    public static void deleteAccount(String accountName) {
        AccountFactory.INSTANCE.deleteAccount(accountName);
    }

    public static AccountData findAccount(String accountName) {
        return AccountFactory.INSTANCE.queryAccount(accountName);
    }

    public static void saveAccount(AccountData d) {
        AccountFactory.INSTANCE.insertAccount(d.accountName, d.pwd, d.last_loginType, d.last_loginTime, d.logmsg,
                d.loginType, d.accountInfo, d.yyUid, d.yyid, d.udbUid, d.accessToken, d.mobilePhone);
    }

    /**
     * The named account gets newStatus and every other account oldStatus.
     */
    public static void saveLoginInfo(int oldStatus, String account, int newStatus) {
        AccountFactory.INSTANCE.updateAllStatusExcept(oldStatus, account, newStatus);
    }

    public static Info getInfo(String uid) {
        return AccountFactory.INSTANCE.getInfo(uid);
    }

    public static void saveIndex(String uid, long index) {
        AccountFactory.INSTANCE.updateInfoIndex(uid, index);
    }

    public static void saveCallback(String uid, String callback) {
        AccountFactory.INSTANCE.updateInfoCB(uid, callback);
    }
}
