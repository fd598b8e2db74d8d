// Stand-in for the account sign-in SDK's DBLogManager: the store of logs waiting for upload, kept in memory here.
package com.yy.udbauth.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DBLogManager {

    public static class DataInfo {
        public long id;
        public String data;
        public int attemptTimes;
    }

    private final List<DataInfo> mInfos = new ArrayList<DataInfo>();
    private long mNextId = 1;

    public DBLogManager(Context context) {
    }

    public synchronized void insert(String data) {
        DataInfo info = new DataInfo();
        info.id = mNextId++;
        info.data = data;
        mInfos.add(info);
    }

    public synchronized List<DataInfo> queryAll() {
        return new ArrayList<DataInfo>(mInfos);
    }

    public synchronized void delete(long id) {
        for (Iterator<DataInfo> it = mInfos.iterator(); it.hasNext(); ) {
            if (it.next().id == id) {
                it.remove();
            }
        }
    }

    public synchronized void increaseAttemptTimes(long id) {
        for (DataInfo info : mInfos) {
            if (info.id == id) {
                info.attemptTimes++;
            }
        }
    }
}
