// Stand-in for the hiido statistics SDK's GeneralConfigTool: the server time, here the local time in seconds.
package com.yy.hiidostatis.inner;

public class GeneralConfigTool {
    public long getSrvTime() {
        return System.currentTimeMillis() / 1000;
    }
}
