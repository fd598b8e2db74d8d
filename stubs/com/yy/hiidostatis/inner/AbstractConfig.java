// Stand-in for the hiido statistics SDK's AbstractConfig: the SDK version and region of the reports.
package com.yy.hiidostatis.inner;

public abstract class AbstractConfig {
    public String getSdkVer() {
        return "0";
    }

    public abstract boolean isAbroad();
}
