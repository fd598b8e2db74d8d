package com.garvato.core.im;

import com.garvato.core.CoreManager;
import com.yy.mobile.util.log.MLog;

/**
 * For the test environment settings: drops the IM database of the logged-in user, the file
 * "<uid>.db" that DbManager opens on IM login. The open connection is closed by the logout that
 * follows; the next login starts an empty database.
 */
public class TestEnvDBUtils {

    public static void dropImDb() {
        String dbName = CoreManager.getAuthCore().getUserId() + ".db";
        boolean deleted = CoreManager.getContext().deleteDatabase(dbName);
        MLog.info("TestEnvDBUtils", "dropImDb " + dbName + " deleted=" + deleted);
    }
}
