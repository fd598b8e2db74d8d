/*
 * Receives ImReportModule outcomes: success, or failure with an error code constant.
 */
package com.yy.mobile.ui.report.module;

public interface ImReportModuleListener {
    public static int ERROR_CODE_FAILED = -1;
    public static int ERROR_CODE_REPEATED = 1;

    public void reportSuccessed();

    //错误码
    public void reportFailed(int code);


}
