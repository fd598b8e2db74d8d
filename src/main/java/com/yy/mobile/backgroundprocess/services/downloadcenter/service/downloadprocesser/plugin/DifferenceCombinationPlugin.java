/*
 * Plugin that adds no behaviour of its own: every command and event inherited from
 * AbstractDownloadPlugin returns false and sends nothing.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser.plugin;

import com.yy.mobile.backgroundprocess.services.downloadcenter.service.IDownloadCenter;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadprocesser.IDownloadMessageSender;

public class DifferenceCombinationPlugin extends AbstractDownloadPlugin {

    public DifferenceCombinationPlugin(IDownloadCenter downloadCenter,
                                       IDownloadMessageSender defaultDownloadCallBack) {
        super(downloadCenter, defaultDownloadCallBack);
    }
}
