package com.yy.mobile.ui.audience.uicore;

import android.view.View;
import com.garvato.core.ICoreClient;

/**
 * Clients of the online audience list: the list view added, its visibility, the audience reply and leaving the channel.
 */
public interface IMicAudienceClient extends ICoreClient {
    void onPreLeaveChannel();
    void addAudienceListView(View view);
    void onOnlineShowState(boolean visibility);
    void onOnlineAudienceSuccessedNotify();
}
