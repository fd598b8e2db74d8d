/*
 * Copies account data kept in older storage formats into the current auth store.
 * checkLastLoginInfoUpdate reads the last login from an old SharedPreferences file, decrypting it
 * when that file is flagged as encrypted, and saves it through IAuthDbCore.
 * checkAuthAccountInfoUpdate opens the old "accounts" database on its own DbThread; the helper's
 * upgrade callback picks a row class from the old version, queries every row as a DbCommand,
 * converts each row to AccountInfo and saves it. Each method is gated by its own CommonPref
 * boolean; once that flag is set, later calls only log.
 */
package com.garvato.core.override;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.CipherHelper;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.auth.IAuthDbCore;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;
import com.garvato.core.db.DbHelper;
import com.garvato.core.db.DbThread;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends AbstractBaseDb, which supplies the dbContext field that the account migration builds and
 * reuses.
 */
public class OverrideCoreImpl extends AbstractBaseDb implements IOverrideCore {
    /**
     * Version handed to the old database helper; onDbUpgrade gets oldVersion and the branches
     * below split it into below 6, 6 to 7, and 8 or more.
     */
    private static final int OLD_ACCOUNTS_DATABASE_VERSION = 9;
    @Override
    public void checkLastLoginInfoUpdate() {
        MLog.info(this, "checkLastLoginInfoUpdate");
        // Once this flag is true the method only logs, so the old preferences are read only until
        // one pass sets it.
        boolean updated = CommonPref.instance().getBoolean("OVERRIDE_LAST_LOGIN_INFO_UPDATE_FLAG", false);
        if (!updated) {
            // Only keys are read from this old file; nothing is written back to it.
            SharedPreferences oldPref = BasicConfig.getInstance().getAppContext().getSharedPreferences("com.duowan.mobile.configuration", Context.MODE_PRIVATE);
            if (oldPref == null) {
                // A null file leaves the flag false, so the next call tries again.
                MLog.error(this, "get old last login info sharedPreference null!");
            } else {
                // Without a UID key there is nothing to migrate, but the flag is still set so
                // later calls skip the file.
                if (!oldPref.contains("UID")) {
                    MLog.info(this, "no UID found, do not update");
                    CommonPref.instance().putBoolean("OVERRIDE_LAST_LOGIN_INFO_UPDATE_FLAG", true);
                    return;
                }
                MLog.info(this, "checkLastLoginInfoUpdate should update");
                LastLoginAccountInfo info = new LastLoginAccountInfo();
                // E_FLAG chooses encrypted or plain reading, and LOGIN_AS_MOBILE chooses the
                // USER_MOBILE and PASSWORD_MOBILE pair over USER_NAME and PASSWORD; both default
                // to false when absent.
                boolean eFlag = oldPref.getBoolean("E_FLAG", false);
                boolean loginAsMobile = oldPref.getBoolean("LOGIN_AS_MOBILE", false);
                if (eFlag) {

                    // This decrypt sits outside the try below, so an exception from it leaves the
                    // method before the flag is set, and the migration runs again on the next
                    // call.
                    info.userId = CipherHelper.getInstance().decryptLong(oldPref.getString("UID", ""), 0);
                    // If a decrypt throws, the error is logged and the remaining fields keep
                    // whatever they held; the emptiness check below then decides whether anything
                    // is saved, and the flag is set either way.
                    try {
                        if (loginAsMobile) {
                            info.name = CipherHelper.getInstance().decryptString(oldPref.getString("USER_MOBILE", ""));
                            info.encryptedPassword = CipherHelper.getInstance().decryptString(oldPref.getString("PASSWORD_MOBILE", ""));
                        } else {
                            info.name = CipherHelper.getInstance().decryptString(oldPref.getString("USER_NAME", ""));
                            info.encryptedPassword = CipherHelper.getInstance().decryptString(oldPref.getString("PASSWORD", ""));
                        }
                    } catch (Exception e) {
                        MLog.error(this, "get old account encrypt info error! " + e);
                    }

                } else {
                    try {
                        // SharedPreferences.getInt throws ClassCastException when UID was stored
                        // as another type; that is caught and logged, and userId is left
                        // unchanged.
                        info.userId = oldPref.getInt("UID", 0);
                    } catch (Exception e) {
                        MLog.error(this, "get UID error! " + e);
                    }
                    if (loginAsMobile) {
                        // Plain values are copied as stored, with empty strings when a key is
                        // missing.
                        info.name = oldPref.getString("USER_MOBILE", "");
                        info.encryptedPassword = oldPref.getString("PASSWORD_MOBILE", "");
                    } else {
                        info.name = oldPref.getString("USER_NAME", "");
                        info.encryptedPassword = oldPref.getString("PASSWORD", "");
                    }
                }
                // Saves only when both name and password are non-empty, and marks the login as
                // Passport type whatever LOGIN_AS_MOBILE said.
                if (!FP.empty(info.name) && !FP.empty(info.encryptedPassword)) {
                    info.loginType = IAuthCore.LoginType.Passport;
                    CoreManager.getCore(IAuthDbCore.class).saveLastLoginAccount(info);
                    MLog.info(this, "update old last login info, name = " + info.name);
                }

                // mark as updated
                CommonPref.instance().putBoolean("OVERRIDE_LAST_LOGIN_INFO_UPDATE_FLAG", true);
            }

        }
    }

    @Override
    public void checkAuthAccountInfoUpdate() {
        MLog.info(this, "checkAuthAccountInfoUpdate");
        // This flag is separate from the last-login one, so the two migrations finish
        // independently.
        boolean updated = CommonPref.instance().getBoolean("OVERRIDE_ACCOUNT_LIST_UPDATE_FLAG", false);
        if (!updated) {
            MLog.info(this, "checkAuthAccountInfoUpdate, should update");
            // Built once per instance; a later call made while the flag is still false reuses this
            // DbThread and only calls open again.
            if (dbContext == null) {
                dbContext = new DbThread("OldAccountDbThread", "accounts") {
                    @Override
                    public void createDbHelper(String dbName) {
                        logger.info("DbManager createDbHelper for " + dbName);
                        // Built with OLD_ACCOUNTS_DATABASE_VERSION; all reading of old rows
                        // happens inside this helper's callbacks.
                        dbHelper = new DbHelper(BasicConfig.getInstance().getAppContext(), dbName, OLD_ACCOUNTS_DATABASE_VERSION) {
                            @Override
                            protected void onDbCreate(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException {
                                // Creation only logs: it makes no tables and queries nothing, so
                                // when the database has to be created no rows are migrated and the
                                // account flag stays false.
                                MLog.info(this, "onDbCreate database = " + database);
                            }

                            @Override
                            protected void onDbUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, final int oldVersion, final int newVersion) throws SQLException {
                                MLog.info(this, "onDbUpgrade database = " + database + ", oldVersion = " + oldVersion + ", newVersion = " + newVersion);
                                // The query is sent as a DbCommand on dbContext rather than run
                                // inline. If this upgrade callback never runs, nothing is read and
                                // the flag stays false, so each later call repeats the open.
                                dbContext.sendCommand(
                                        new DbCommand() {
                                            @Override
                                            public void execute() throws Exception {
                                                // Example: oldVersion 5 reads OlderAccountInfo, 7
                                                // reads OldAccountInfo, and 8 reads
                                                // OldEncryptAccountInfo from a different table.
                                                // onSucceed repeats this same ladder to cast the
                                                // result, so both ladders must change together.
                                                if (oldVersion < 6) {
                                                    DatabaseTableConfig<OlderAccountInfo> tableConfig = new DatabaseTableConfig<>();
                                                    tableConfig.setDataClass(OlderAccountInfo.class);
                                                    // Table names are set through DatabaseTableConfig
                                                    // instead of being derived from the class; the first
                                                    // two ranges read the same table name with different
                                                    // column spellings.
                                                    tableConfig.setTableName("AccountDBHelper$AccountInfo");
                                                    Dao<OlderAccountInfo, String> dao = getDaoWithConfig(tableConfig);
                                                    // The whole row list goes into result.resultObject
                                                    // for the success callback.
                                                    result.resultObject = dao.queryForAll();
                                                } else if (oldVersion < 8) {
                                                    DatabaseTableConfig<OldAccountInfo> tableConfig = new DatabaseTableConfig<>();
                                                    tableConfig.setDataClass(OldAccountInfo.class);
                                                    tableConfig.setTableName("AccountDBHelper$AccountInfo");
                                                    Dao<OldAccountInfo, String> dao = getDaoWithConfig(tableConfig);
                                                    result.resultObject = dao.queryForAll();
                                                } else {
                                                    DatabaseTableConfig<OldEncryptAccountInfo> tableConfig = new DatabaseTableConfig<>();
                                                    tableConfig.setDataClass(OldEncryptAccountInfo.class);
                                                    tableConfig.setTableName("AccountDBHelper$AccountEncryptInfo");
                                                    Dao<OldEncryptAccountInfo, String> dao = getDaoWithConfig(tableConfig);
                                                    result.resultObject = dao.queryForAll();
                                                }
                                            }

                                            @Override
                                            public void onSucceed(Object resultObject) {
                                                // create account info model
                                                if (resultObject == null) {
                                                    MLog.info(this, "query old account info success. result is empty!");
                                                } else {
                                                    List<AccountInfo> accountInfoList = new ArrayList<>();
                                                    // oldVersion is the enclosing final parameter,
                                                    // captured here so the cast matches the list type
                                                    // that execute queried.
                                                    if (oldVersion < 6) {
                                                        List<OlderAccountInfo> list = (List<OlderAccountInfo>) resultObject;
                                                        MLog.info(this, "OlderAccountInfo list = " + list);
                                                        for (OlderAccountInfo info : list) {
                                                            AccountInfo accountInfo = new AccountInfo();
                                                            accountInfo.userId = info.uid;
                                                            accountInfo.name = info.username;
                                                            accountInfo.encryptedPassword = info.password;
                                                            accountInfo.passport = info.passport;
                                                            accountInfo.iconUrl = info.portraitfile;
                                                            accountInfo.loginTime = info.timestamp;
                                                            // Every migrated account is marked Passport; the
                                                            // mobile and gender columns are not copied.
                                                            accountInfo.loginType = IAuthCore.LoginType.Passport;
                                                            // Each account is also saved right away on the next
                                                            // line; the list itself only feeds the log and the
                                                            // count printed after the loop.
                                                            accountInfoList.add(accountInfo);
                                                            // save to db
                                                            CoreManager.getCore(IAuthDbCore.class).saveAccount(accountInfo);
                                                        }
                                                    } else if (oldVersion < 8) {
                                                        List<OldAccountInfo> list = (List<OldAccountInfo>) resultObject;
                                                        MLog.info(this, "OldAccountInfo list = " + list);
                                                        for (OldAccountInfo info : list) {
                                                            AccountInfo accountInfo = new AccountInfo();
                                                            accountInfo.userId = info.uid;
                                                            accountInfo.name = info.username;
                                                            accountInfo.encryptedPassword = info.password;
                                                            accountInfo.passport = info.passport;
                                                            accountInfo.iconUrl = info.portraitFile;
                                                            accountInfo.loginTime = info.timeStamp;
                                                            accountInfo.loginType = IAuthCore.LoginType.Passport;
                                                            accountInfoList.add(accountInfo);
                                                            // save to db
                                                            CoreManager.getCore(IAuthDbCore.class).saveAccount(accountInfo);
                                                        }
                                                    } else {
                                                        List<OldEncryptAccountInfo> list = (List<OldEncryptAccountInfo>) resultObject;
                                                        MLog.info(this, "OldEncryptAccountInfo list = " + list);
                                                        for (OldEncryptAccountInfo info : list) {
                                                            AccountInfo accountInfo = new AccountInfo();
                                                            try {
                                                                // One try covers all six decrypts. If one throws,
                                                                // the fields after it and loginType stay unset by
                                                                // this loop, yet the account is still added and
                                                                // saved below.
                                                                accountInfo.userId = CipherHelper.getInstance().decryptLong(info.uid, 0);
                                                                accountInfo.name = CipherHelper.getInstance().decryptString(info.username);
                                                                accountInfo.encryptedPassword = CipherHelper.getInstance().decryptString(info.password);
                                                                accountInfo.passport = CipherHelper.getInstance().decryptString(info.passport);
                                                                accountInfo.iconUrl = CipherHelper.getInstance().decryptString(info.portraitFile);
                                                                accountInfo.loginTime = CipherHelper.getInstance().decryptLong(info.timeStamp, 0);
                                                                accountInfo.loginType = IAuthCore.LoginType.Passport;
                                                            } catch (Exception e) {
                                                                MLog.error(this, "update old account info error! " + e);
                                                            }
                                                            accountInfoList.add(accountInfo);
                                                            // save to db
                                                            CoreManager.getCore(IAuthDbCore.class).saveAccount(accountInfo);
                                                        }
                                                    }
                                                    MLog.info(this, "AccountInfo list = " + accountInfoList);
                                                    // Set only after the loop over every row has
                                                    // finished.
                                                    CommonPref.instance().putBoolean("OVERRIDE_ACCOUNT_LIST_UPDATE_FLAG", true);
                                                    MLog.info(this, "save old account info size = " + accountInfoList.size());
                                                }
                                            }

                                            @Override
                                            public void onFail(CoreError coreError) {
                                                MLog.error(this, "queryForAll OldAccountInfo failed! code = " + coreError.code + ", message = " + coreError.message + ", throwable = " + coreError.throwable);
                                                // A failed query also sets the flag, so the old
                                                // accounts are not read again after a failure.
                                                CommonPref.instance().putBoolean("OVERRIDE_ACCOUNT_LIST_UPDATE_FLAG", true);
                                            }
                                        }
                                );
                            }
                        };

                        try {
                            // Asking for the writable database opens the file, which is when the
                            // open helper runs its create or upgrade callback; a failure here is
                            // only logged.
                            dbHelper.getWritableDatabase();
                        } catch (Exception e) {
                            MLog.error(this, "getWritableDatabase error! " + e);
                        }

                    }
                };
            }
            // Runs on every call made while the flag is false, whether dbContext was just built or
            // already existed.
            dbContext.open();
        }
    }
}
