/*
 * Queues a file for sequential download through the download core.
 */
package com.garvato.core.download;

import com.garvato.core.IBaseCore;

public interface IDownLoadCore extends IBaseCore {

    /**
     * @param pos -1：添加到队列最后，其他值不加入队列
     */
    void addFileToDownLoadList(final DownLoadFileInfo downLoadFileInfo, final int pos);
}
