// Stand-in for the crash reporting SDK's ReportDB: pending reports kept in memory only.
package com.yy.sdk.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReportDB<T extends ReportInfo> {
    private final List<T> mReports = new ArrayList<T>();

    public ReportDB(Context context, String name) {
    }

    public synchronized List<T> getAll() {
        return new ArrayList<T>(mReports);
    }

    public synchronized void add(T info) {
        mReports.add(info);
    }

    public synchronized void delete(T info) {
        mReports.remove(info);
    }
}
