// Stand-in for the crash reporting SDK's ActivityHistory: no activities are tracked.
package com.yy.sdk.crashreport;

public enum ActivityHistory {
    INSTANCE;

    public String getHistory() {
        return "";
    }
}
