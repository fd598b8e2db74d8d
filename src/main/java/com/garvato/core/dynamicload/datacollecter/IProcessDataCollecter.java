/*
 * Download backend contract: submitTask sends the next batch, and the other two methods add or
 * remove a single url/file download task.
 */
package com.garvato.core.dynamicload.datacollecter;

/**
 * Description: 下载部分接口,对应主进程(MainProcessDataCollecter) 和背景进程(BackGroundDataCollecter) <br/>
 */
public interface IProcessDataCollecter {

    void submitTask();

    void deleteDownloadTask(String url, String fileName);

    void submitDownloadTask(String url, String fileName);

}
