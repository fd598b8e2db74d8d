package com.garvato.core.report;

import com.garvato.core.ICoreClient;

/**
 * Receives the result code from ReportResp; the code is -1 when the response carried none.
 */
public interface IReportClient extends ICoreClient {

    /**
     * 举报后的返回结果
     * @param code 返回举报码
     */
    void onReport(int code);
}
