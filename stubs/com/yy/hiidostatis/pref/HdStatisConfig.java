// Stand-in for the hiido statistics SDK's HdStatisConfig: the report settings of an app key.
package com.yy.hiidostatis.pref;

import com.yy.hiidostatis.inner.AbstractConfig;

public class HdStatisConfig extends AbstractConfig {
    private boolean mAbroad;

    public static AbstractConfig getConfig(String appkey) {
        return new HdStatisConfig();
    }

    public void setTestServer(String testServer) {
    }

    public void setAbroad(boolean abroad) {
        mAbroad = abroad;
    }

    public void setBusinessType(int type) {
    }

    @Override
    public boolean isAbroad() {
        return mAbroad;
    }
}
