/*
 * Shared state and commands for a channel's program info area. This covers display flags, the
 * auth-V bitmap and background, the nickname icon, the profile result, and hooks for contribution
 * and ad-picture listeners. In IProgramInfoCoreImpl, setters store the value and, for most display
 * changes, notify IProgramInfoClient views. Getters return the stored value.
 */
package com.yy.mobile.ui.programinfo.uicore;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.ui.programinfo.data.ProfileInfo;
import com.garvato.core.IBaseCore;

public interface IProgramInfoCore extends IBaseCore {
    /**
     * Supplies the auth-V bitmap for a channel sid and target ImageView; getAuthVBitmap delegates
     * to it.
     */
    public interface OnSetAuthVListener {
        public Bitmap getAuthV(long sid, ImageView imageView);
    }

    void setOfficialInfoShow(boolean show);

    /**
     * In IProgramInfoCoreImpl, true when either this flag or the official-info flag is set.
     */
    boolean isProgramInfoShow();

    void setProgramInfoShow(boolean show);

    void setAuthVListsener(OnSetAuthVListener listener);

    public Bitmap getAuthVBitmap(long sid, ImageView imageView);

    void setAuthV(Bitmap bitmap);

    public Bitmap getAuthV();

    void setAuthVImgHidden(boolean isHidden);

    public void setNickName(String nickName);

    public void setNickNameIcon(Bitmap bitmap);

    void setNickNameIconHidden(boolean isHidden);

    boolean getNickNameIconHidden();

    public void setNickNameIconBackground(Drawable drawable);

    public void setProgramInfoClickable(boolean isClickable);

    public boolean getProgramInfoClickable();

    public void setIsShowAnchorInfo(boolean isShowAnchorInfo);

    public boolean getIsShowAnchorInfo();

    void setProfileLayoutHidden(boolean isHidden);

    boolean getProfileLayoutHidden();

    public void setFansCount(int count);

    public void setFansCountHidden(boolean isHidden);

    void setChannelIDHidden(boolean isHidden);

    boolean getChannelIDHidden();

    public void setAuthVBackground(Drawable drawable);

    public Drawable getAuthVBackground();

    /**
     * In IProgramInfoCoreImpl, true after a join error, no-channel or timeout event, until the
     * next join success or channel leave.
     */
    public boolean getJoinChannelError();

    public void addContributionListView(View contributionView);
    
    public void removeContributionListView();

    public void addNobleGradeView(View view);

    public void removeNobleGradeView();
    
    public void addRealLoveView(View view);
    
    public void removeRealLoveView();

    /**
     * IProgramInfoCoreImpl stores the three values into ProfileInfo's anchorUid, isClickTriggered
     * and success in that order.
     */
    void setProfileInfo(long currentSid, boolean isClick, boolean isSuccess);

    public ProfileInfo getProfileInfo();

    public void setOnContributionListener(OnContributionListener onContributionListene);

    public OnContributionListener getOnContributionListener();

    public void setOnAdPicListener(OnAdPicListener onAdPicListener);

    public OnAdPicListener getOnAdPicListener();

    /**
     * In IProgramInfoCoreImpl, drops the contribution and ad-picture listeners, which leaving a
     * channel does not clear.
     */
    public void clearOfficialInfo();

    public static interface OnContributionListener {
        void setContributionNms(long currentSid, long ssid, String contributionNms);
    }

    public static interface OnAdPicListener {
        void setAdPicBitmap(long currentSid, long ssid, Bitmap bitmap);
    }
}
