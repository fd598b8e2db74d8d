/*
 * Declares invite-push operations: a push-pop status query by type, an anchor push with text,
 * saving a cover image URL, and a flag for an uninvite already sent.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

public interface IMobileLiveInvitePushCore extends IBaseCore {

    void queryPushPopStatus(int type);

    void anchorLivePushReq(String text);

    void saveLiveCover(String imgUrl);

    void setHaveSendUnInvite(boolean haveSend);
}
