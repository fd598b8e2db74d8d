/*
 * Channel-scoped state core for the program info area. Setters store a value, and most forward it
 * to IProgramInfoClient views through ICoreManager.notifyClients by method name; getters return
 * what was stored. Channel-link events keep a join-error flag and reset per-channel state when the
 * channel is left. onReceive turns each schedule-next push into a NextLiveInfo for the views. The
 * auth-V bitmap comes from an outside listener set through setAuthVListsener.
 */
package com.yy.mobile.ui.programinfo.uicore;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.ui.programinfo.data.NextLiveInfo;
import com.yy.mobile.ui.programinfo.data.ProfileInfo;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class IProgramInfoCoreImpl extends AbstractBaseCore implements IProgramInfoCore {

    /**
     * Both official-info listeners are kept across leaveCurrentChannel; only clearOfficialInfo or
     * their own setters replace them.
     */
    private IProgramInfoCore.OnAdPicListener onAdPicListener;
    private IProgramInfoCore.OnContributionListener onContributionListene;
    /**
     * leaveCurrentChannel restores these same initial values, so the two places must agree for a
     * new core and a left channel to start alike.
     */
    private boolean isFansCountHidden = false;
    private boolean isIDHidden = false;
    private boolean isProfileHidden = false;
    private boolean isProgramInfoClickable = true;
    private boolean isShowAnchorInfo = true;

    private IProgramInfoCore.OnSetAuthVListener mOnSetAuthVListener;
    private Bitmap mAuthVBitmap;
    private Drawable mAuthVDrawable;
    /**
     * Both icons start hidden, and leaving a channel hides them again.
     */
    private boolean isNickNameIconHidden = true;
    private boolean isAuthVImgHidden = true;
    /**
     * Written by the channel-link event handlers below and read through getJoinChannelError.
     */
    private boolean isJoinError = false;
    /**
     * The two show flags are not reset on leaving a channel; isProgramInfoShow reports true if
     * either one is set.
     */
    private boolean isProgramInfoShow = false;
    private boolean isOfficalProgramInfoShow = false;

    /**
     * Created on the first setProfileInfo call and dropped on leaving a channel, so getProfileInfo
     * can return null.
     */
    private ProfileInfo mProfileInfo;

    /**
     * Registers this core with ICoreManager and adds ScheduleNextBroadcast to ProtosMapper, the
     * type that onReceive later casts matching pushes to.
     */
    public IProgramInfoCoreImpl() {
        ICoreManager.addClient(this);
        IProgramInfoProtocol.registerProtocols();
    }

    @Override
    public void setAuthVListsener(IProgramInfoCore.OnSetAuthVListener OnSetAuthVListener) {
        // The listener is stored before clients are notified, so a client reacting to
        // onSetAuthVListener already reaches it through getAuthVBitmap.
        mOnSetAuthVListener = OnSetAuthVListener;
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetAuthVListener");
    }

    @Override
    public Bitmap getAuthVBitmap(long sid, ImageView imageView) {
        // With no listener, as after leaving a channel, the result is null.
        if (mOnSetAuthVListener != null) {
            return mOnSetAuthVListener.getAuthV(sid, imageView);
        }
        return null;
    }

    @Override
    public void setProgramInfoShow(boolean show) {
        isProgramInfoShow = show;
    }

    @Override
    public void setOfficialInfoShow(boolean show) {
        isOfficalProgramInfoShow = show;
    }

    @Override
    public boolean isProgramInfoShow() {
        // Example: setProgramInfoShow(false) with setOfficialInfoShow(true) still gives true; only
        // both false gives false.
        return isProgramInfoShow || isOfficalProgramInfoShow;
    }

    @Override
    public void setAuthV(Bitmap bitmap) {
        // Stored before notifying, so getAuthV returns the same bitmap the clients just received.
        mAuthVBitmap = bitmap;
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetAuthV", bitmap);
    }

    @Override
    public Bitmap getAuthV() {
        // Null before the first setAuthV call and after leaving a channel.
        if (mAuthVBitmap != null) {
            return mAuthVBitmap;
        }
        return null;
    }

    @Override
    public void setAuthVImgHidden(boolean isHidden) {
        isAuthVImgHidden = isHidden;
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetAuthVImgHidden", isHidden);
    }

    @Override
    public void setNickName(String nickName) {
        // Only forwarded; no field keeps the nickname, and there is no getter for it.
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetNickName", nickName);
    }

    @Override
    public void setFansCount(int count) {
    }

    @Override
    public void setFansCountHidden(boolean isHidden) {
        // The visibility setters here and below store the flag first and then notify, so a getter
        // called from a client sees the new value.
        isFansCountHidden = isHidden;
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetFansCountHidden", isHidden);
    }

    @Override
    public void setChannelIDHidden(boolean isHidden) {
        isIDHidden = isHidden;
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetChannelIDHidden", isHidden);
    }

    @Override
    public boolean getChannelIDHidden() {
        return isIDHidden;
    }

    @Override
    public void setProfileLayoutHidden(boolean isHidden) {
        isProfileHidden = isHidden;
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetProfileLayoutHidden", isHidden);
    }

    @Override
    public boolean getProfileLayoutHidden() {
        return isProfileHidden;
    }

    @Override
    public void setProgramInfoClickable(boolean isClickable) {
        // No IProgramInfoClient callback is raised here; the value is read back only through
        // getProgramInfoClickable.
        isProgramInfoClickable = isClickable;
    }

    @Override
    public boolean getProgramInfoClickable() {
        return isProgramInfoClickable;
    }

    @Override
    public void setIsShowAnchorInfo(boolean isShowAnchorInfo) {
        // Also stored without notifying clients; leaving a channel sets it back to true.
        this.isShowAnchorInfo = isShowAnchorInfo;
    }

    @Override
    public boolean getIsShowAnchorInfo() {
        return isShowAnchorInfo;
    }

    @Override
    public void setNickNameIconHidden(boolean isHidden) {
        isNickNameIconHidden = isHidden;
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetNickNameIconHidden", isHidden);
    }

    @Override
    public boolean getNickNameIconHidden() {
        return isNickNameIconHidden;
    }

    @Override
    public void setNickNameIcon(Bitmap bitmap) {
        // Forwarded without being stored, unlike the auth-V bitmap.
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetNickNameIcon", bitmap);
    }

    @Override
    public void setAuthVBackground(Drawable drawable) {
        mAuthVDrawable = drawable;
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetAuthVBackground", drawable);
    }

    @Override
    public Drawable getAuthVBackground() {
        return mAuthVDrawable;
    }

    @Override
    public void setNickNameIconBackground(Drawable drawable) {
        // Also forwarded without being stored; getAuthVBackground covers only the auth-V drawable.
        ICoreManager.notifyClients(IProgramInfoClient.class, "onSetNickNameIconBackground", drawable);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelNoChannel(ChannelInfo channelInfo, CoreError error) {
        // error is read for its code, so these failure handlers expect a non-null CoreError.
        MLog.info(this, "onRequestJoinChannelNoChannel parseJoinError Channel_Join_NoChannel = "
                + error.code);
        // Any of the three failure events sets the flag; only onJoinChannelSuccess or
        // leaveCurrentChannel clears it.
        isJoinError = true;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelError(ChannelInfo channelInfo, CoreError error) {
        MLog.info(this, "onRequestJoinChannelError parseJoinError code = " + error.code);
        isJoinError = true;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestJoinChannelTimeout(ChannelInfo channelInfo, CoreError error) {
        MLog.info(this, "onRequestJoinChannelError parseJoinError code = " + error.code);
        isJoinError = true;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        isJoinError = false;
    }

    @Override
    public boolean getJoinChannelError() {
        return isJoinError;
    }

    @Override
    public void addContributionListView(View contributionView) {
        // The add events pass the view itself, while the matching remove events carry no argument.
        ICoreManager.notifyClients(IProgramInfoClient.class, "onAddContributionListView", contributionView);
    }

    @Override
    public void removeContributionListView() {
        ICoreManager.notifyClients(IProgramInfoClient.class, "onRemoveContributionListView");
    }

    @Override
    public void addNobleGradeView(View view) {
        ICoreManager.notifyClients(IProgramInfoClient.class, "onAddNobleGradeView", view);
    }

    @Override
    public void removeNobleGradeView() {
        ICoreManager.notifyClients(IProgramInfoClient.class, "onRemoveNobleGradeView");
    }

    @Override
    public void addRealLoveView(View view) {
        ICoreManager.notifyClients(IProgramInfoClient.class, "onAddRealLoveView", view);
    }

    @Override
    public void removeRealLoveView() {
        ICoreManager.notifyClients(IProgramInfoClient.class, "onRemoveRealLoveView");
    }

    @Override
    public void setProfileInfo(long anchorUid, boolean isClickTriggered, boolean success) {
        // One ProfileInfo is reused, so an object returned earlier by getProfileInfo changes with
        // each later call. Example: setProfileInfo(42, true, false) leaves anchorUid 42,
        // isClickTriggered true and success false in that shared object.
        if (mProfileInfo == null) {
            mProfileInfo = new ProfileInfo();
        }
        mProfileInfo.anchorUid = anchorUid;
        mProfileInfo.isClickTriggered = isClickTriggered;
        mProfileInfo.success = success;
    }

    @Override
    public ProfileInfo getProfileInfo() {
        return mProfileInfo;
    }

    @Override
    public void setOnContributionListener(OnContributionListener onContributionListene) {
        this.onContributionListene = onContributionListene;
    }

    @Override
    public IProgramInfoCore.OnContributionListener getOnContributionListener() {
        return onContributionListene;
    }

    @Override
    public void setOnAdPicListener(OnAdPicListener onAdPicListener) {
        this.onAdPicListener = onAdPicListener;
    }

    @Override
    public IProgramInfoCore.OnAdPicListener getOnAdPicListener() {
        return onAdPicListener;
    }

    @Override
    public void clearOfficialInfo() {
        // After this, getOnContributionListener and getOnAdPicListener return null until a setter
        // runs again.
        onContributionListene = null;
        onAdPicListener = null;
    }

    /**
     * {@link IEntClient#onReceive(IEntProtocol)}
     */
    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol p) {
        // Only the schedule-next max and min type pair is handled, and any other push is ignored
        // here. The cast below depends on that pair belonging to ScheduleNextBroadcast.
        if (p.getMaxType().equals(IProgramInfoProtocol.MsgMaxType.SCHEDULE_NEXT_MAX)) {
            if (p.getMinType().equals(IProgramInfoProtocol.MsgMinType.SCHEDULE_NEXT_BROADCAST)) {
                IProgramInfoProtocol.ScheduleNextBroadcast rsp =
                        (IProgramInfoProtocol.ScheduleNextBroadcast) p;
                MLog.debug(this, "[ScheduleNextBroadcast] rsp=" + rsp);

                // A separate NextLiveInfo is built for each push.
                NextLiveInfo nextLiveInfo = new NextLiveInfo();
                nextLiveInfo.nextAnchorName = rsp.name;
                // The unsigned uid passes through longValue, so the full unsigned range is kept.
                nextLiveInfo.nextAnchorUid = String.valueOf(rsp.uid.longValue());
                nextLiveInfo.leftTime = rsp.timeLeft.intValue();
                nextLiveInfo.timeInterval = rsp.timeInterval.intValue();
                nextLiveInfo.type = rsp.type;
                nextLiveInfo.extendInfo = rsp.extendInfo;
                ICoreManager.notifyClients(IProgramInfoClient.class, "onScheduleNextLiveBroadcast", nextLiveInfo);
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo currentInfo) {
        // Returns the per-channel fields to their initial values without notifying any client, so
        // views hear nothing of the reset from here. The official-info listeners and both show
        // flags are left as they are.
        mOnSetAuthVListener = null;
        isFansCountHidden = false;
        isIDHidden = false;
        isProfileHidden = false;
        isProgramInfoClickable = true;
        isShowAnchorInfo = true;
        isNickNameIconHidden = true;
        isAuthVImgHidden = true;
        mAuthVBitmap = null;
        mAuthVDrawable = null;
        isJoinError = false;
        mProfileInfo = null;
    }



}
