/*
 * Callbacks that report whether a screenshot upload produced a URL or failed.
 */
package com.garvato.core.report;

import com.garvato.core.ICoreClient;

public interface IReportUploadClient extends ICoreClient{
    /********************* 内部回调事件 *********************/
    /**
     * 上传截图成功，返回URL
     * @param url 截图地址
     */
    void onUploadSuccess(String url);

    /**
     * 上传截图失败
     */
    void onUploadFail();

}
