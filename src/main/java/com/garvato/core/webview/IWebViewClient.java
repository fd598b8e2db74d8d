package com.garvato.core.webview;

import com.garvato.core.ICoreClient;

/**
 * Clients of the web views' events (pages asking the live room to act); they mark their handlers
 * with CoreEvent(coreClientClass = IWebViewClient.class).
 */
public interface IWebViewClient extends ICoreClient {
}
