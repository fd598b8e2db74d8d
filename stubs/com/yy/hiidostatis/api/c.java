// Stand-in for the hiido statistics SDK's StatisOption under the name its obfuscated build gives it
// (class c: a appkey, b app id, c from, d version), as the sign-in SDK calls it.
package com.yy.hiidostatis.api;

public class c {
    private String appkey;
    private String appId;
    private String from;
    private String ver;

    public void a(String appkey) {
        this.appkey = appkey;
    }

    public void b(String appId) {
        this.appId = appId;
    }

    public void c(String from) {
        this.from = from;
    }

    public void d(String ver) {
        this.ver = ver;
    }
}
