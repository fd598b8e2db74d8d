package com.yy.mobile.ui.channelofficialInfo.uicore;

import com.garvato.core.ICoreClient;

/**
 * Clients of the official channel info page: the page asked to close.
 */
public interface IChannelInfoOfficialUIClient extends ICoreClient {
    void closeChannelInfoComponent();
}
