/*
 * Callbacks that MicCoreImpl sends to registered listeners by method name through notifyClients,
 * carrying the authorization-turn result or a tip string.
 */
package com.garvato.core.mic;

import com.garvato.core.ICoreClient;

public interface IMicClient extends ICoreClient {

    void notifyAnchorAuthTurnInfo(String anchorNickName, String anchorAvatarUrl, String anchorAuthTurnWarning, String bgImageUrl,
            String bgImageBtnUrl, boolean applyAuthTurnButtonEnable, long anchorSubId, long anchorTopId, long atime, boolean isAuth);

    void notifyAnchorImMediateOPlayer(String tips);

    void notifyAnchorMobileLiveMic();
}
