// Stand-in for the account sign-in SDK's AppInfo (sdkServices): the app id, name and version it
// registers with.
package com.yy.android.sdkServices;

public class AppInfo {
    private final String appid;
    private final String appname;
    private final String version;

    public AppInfo(String appid, String appname, String version) {
        this.appid = appid;
        this.appname = appname;
        this.version = version;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppname() {
        return appname;
    }

    public String getVersion() {
        return version;
    }
}
