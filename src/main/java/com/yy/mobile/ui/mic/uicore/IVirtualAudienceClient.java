/*
 * Receives the virtual audience total that VirtualAudienceCoreImp sends on the main thread.
 */
package com.yy.mobile.ui.mic.uicore;

import com.garvato.core.ICoreClient;

public interface IVirtualAudienceClient extends ICoreClient {

    void virtualAudienceCount(final long _virtualViewer);

}
