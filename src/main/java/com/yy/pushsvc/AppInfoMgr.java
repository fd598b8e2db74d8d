/*
 * Maps an app id to its package name and version, with one entry per id. insert keeps the first
 * entry stored for an id, while set overwrites it; both reject a null package name and return
 * false for it.
 */
package com.yy.pushsvc;

import java.util.HashMap;
import java.util.Map;

public class AppInfoMgr
{
    public static class PushAppInfo
    {
        public int mAppID;
        public String mPackageName;
        public int mVersion;

        /**
         * The constructors are package-private, so entries are created only within this package.
         */
        PushAppInfo() {}
        PushAppInfo(int appID, String packageName, int version)
        {
            mAppID = appID;
            mPackageName = packageName;
            mVersion = version;
        }
    }

    private Map<Integer, PushAppInfo> mAppIDToPackageName = new HashMap<Integer, PushAppInfo>();

    public boolean insert(int appID, String packageName, int version)
    {
        if (packageName == null)
        {
            return false;
        }

        // If ever exist already, not insert.
        PushAppInfo appInfo = mAppIDToPackageName.get(appID);
        // Returns true only when a new entry is stored. For example, a second insert for id 7 with
        // a different package returns false and keeps the first entry.
        if (appInfo == null)
        {
            appInfo = new PushAppInfo(appID, packageName, version);
            mAppIDToPackageName.put(appID, appInfo);
            return true;
        }

        return false;
    }

    public boolean set(int appID, String packageName, int version)
    {
        if (packageName == null)
        {
            return false;
        }

        // Always replaces any existing entry, so a later set for id 7 wins over an earlier insert
        // for id 7.
        PushAppInfo appInfo = new PushAppInfo(appID, packageName, version);

        // set regardless of exist or not
        mAppIDToPackageName.put(appID, appInfo);
        return true;
    }
}
