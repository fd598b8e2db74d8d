// Stand-in for the hiido statistics SDK's Act: the kinds of report.
package com.yy.hiidostatis.defs.obj;

public enum Act {
    MBSDK_ACTION,
    MBSDK_APPLIST,
    MBSDK_CRASH,
    MBSDK_DO,
    MBSDK_DO1,
    MBSDK_DO5,
    MBSDK_ERROR,
    MBSDK_EVENT,
    MBSDK_FAILURE,
    MBSDK_FBACK,
    MBSDK_INSTALL,
    MBSDK_LANUCH,
    MBSDK_LOCATION,
    MBSDK_LOGIN,
    MBSDK_PAGE,
    MBSDK_REG,
    MBSDK_REPORT,
    MBSDK_RUN,
    MBSDK_SDKDEVICE,
    MBSDK_SDKLIST,
    MBSDK_SUCCESS;

    public String toString() {
        return name().toLowerCase();
    }
}
