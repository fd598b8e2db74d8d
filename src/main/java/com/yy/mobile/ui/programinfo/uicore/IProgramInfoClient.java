/*
 * Callback contract for views of the program info area. IProgramInfoCoreImpl raises these through
 * ICoreManager.notifyClients, passing the method name as a string followed by the arguments. A
 * renamed method or a changed parameter list here must therefore be matched in those calls.
 * Visibility callbacks are raised after the core has stored the new value.
 */
package com.yy.mobile.ui.programinfo.uicore;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.yy.mobile.ui.programinfo.data.NextLiveInfo;
import com.garvato.core.ICoreClient;

public interface IProgramInfoClient extends ICoreClient {

    public void onSetProgramInfoClickable(boolean isClickable);

    public void onSetNickName(String nickName);

    public void onRequestUserNickNameByIM(long sid, String nickName);

    public void onSetNickNameIconBackground(Drawable drawable);

    public void onSetNickNameIcon(Bitmap bitmap);

    public void onSetNickNameIconHidden(boolean isHidden);
    
    public void onSetAuthV(Bitmap bitmap);
    
    public void onSetAuthVImgHidden(boolean isHidden);

    public void onSetProfileLayoutHidden(boolean isHidden);

    public void setFansCount(int count);

    public void onSetFansCountHidden(boolean isHidden);

    void onSetChannelIDHidden(boolean isHidden);

    /**
     * Receives a new NextLiveInfo for each schedule-next push; one object is never reused between
     * calls.
     */
    public void onScheduleNextLiveBroadcast(NextLiveInfo nextLiveInfo);

    public void onProgramInfoCreated();

    public void setAnchorHeadIconUrl(String url);

    public void onAdNamingImageHidden(boolean isHidden);

    /**
     * Raised with no arguments after a new auth-V listener is stored; the listener itself is
     * reached through IProgramInfoCore.getAuthVBitmap.
     */
    void onSetAuthVListener();

    public void onAddContributionListView(View contributionView);
    
    public void onRemoveContributionListView();

    public void onSetAuthVBackground(Drawable drawable);

    public void onFollowResult(long uid, String pid, boolean isFollow, boolean isSuccess);

    void onAddNobleGradeView(View view);

    void onRemoveNobleGradeView();

    void onAddRealLoveView(View view);

    void onRemoveRealLoveView();
}
