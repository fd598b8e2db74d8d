// Stand-in for the hiido statistics SDK's IStatisAPI: the report calls of a statistics API.
package com.yy.hiidostatis.defs.interf;

import android.content.Context;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.api.StatisOption;

public interface IStatisAPI {
    StatisOption getOption();

    void init(Context context, StatisOption option);

    boolean reportInstall(int firstLaunch);

    void reportLanuch(long uid, String refer);

    void reportPage(long uid, String page);

    void reportEvent(long uid, String event);

    void reportCrash(long uid, String crashContent);

    void reportCrashInner(long uid, Throwable ex);

    void reportCrash(long uid, Throwable ex);

    void reportAppList(long uid, String type, String applist);

    void reportAppList(long uid, String type, String applist, String applist2);

    void reportSdkList(long uid, String sdkList);

    boolean reportDevice(long uid);

    boolean reportDevice(long uid, StatisContent sc);

    String getSession();

    void setSession(String session);

    IStatisAPI create();

    Long getLaunchTime();
}
