/*
 * Keeps virtual audience state in memory and pushes count and channel mode changes to client
 * interfaces through IHandlerCore.notifyClientsInMainThread. One audience list only grows through
 * setVirtualaudience until clear, while the current list is replaced wholesale by each
 * setCurrentVirtualaudience. The channel mode list is held by reference, and clearChannelMode
 * empties it separately from clear.
 */
package com.yy.mobile.ui.mic.uicore;

import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.audience.AudienceInfo;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;

public class VirtualAudienceCoreImp extends AbstractBaseCore implements IVirtualAudienceCore {
    private ArrayList<AudienceInfo> mAudienceInfoList;
    private ArrayList<AudienceInfo> mCurrentAudienceInfoList;
    private long mVirtualAudienceCount;
    private ArrayList<ChannelInfo.ChannelMode> mChannelModeList;
    private HeadPicAddVLinstener headPicAddVLinstener;
    /**
     * Both lists are created here and never reassigned, so later addAll and clear calls never meet
     * a null list.
     */
    public VirtualAudienceCoreImp(){
        ICoreManager.addClient(this);
        if (mAudienceInfoList == null) {
            mAudienceInfoList = new ArrayList<AudienceInfo>();
        }
        if (mCurrentAudienceInfoList == null) {
            mCurrentAudienceInfoList = new ArrayList<AudienceInfo>();
        }
    }
    @Override
    public void setVirtualaudience(ArrayList<AudienceInfo> addAudienceInfoList) {
        if(!FP.empty(addAudienceInfoList)){
            mAudienceInfoList.addAll(addAudienceInfoList);
        }

    }

    @Override
    public long getAudienceInfoListCount() {
        return !FP.empty(mAudienceInfoList) ? mAudienceInfoList.size() : 0;
    }

    @Override
    public void setCurrentChannelMode(ArrayList<ChannelInfo.ChannelMode> channelModeList) {
        // Keeps the caller's list itself, even when null or empty, but notifies only for a
        // non-empty list; the string names the IChannelModeClient method, so renaming it means
        // changing this string.
        mChannelModeList = channelModeList;
        if(channelModeList != null && channelModeList.size() > 0 ){
            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelModeClient.class,"notifyCurrentChannelMode",channelModeList);
        }
    }

    @Override
    public ArrayList<ChannelInfo.ChannelMode> getCurrentChannelMode() {
        return mChannelModeList;
    }

    @Override
    public void clearChannelMode() {
        // Clearing in place also empties the list the caller passed to setCurrentChannelMode.
        if(mChannelModeList != null){
            mChannelModeList.clear();
        }
    }

    @Override
    public void setVirtualAudienceTotalCount(long totalAudienceCount) {
        MLog.debug(this, "MobileLiveCoreImpl -> virtualAudienceCount = " + totalAudienceCount);
        // Only a positive total replaces the stored count, yet clients are notified either way:
        // after 50 then 0, both notifications carry 50.
        if (totalAudienceCount > 0) {
            mVirtualAudienceCount = totalAudienceCount;
            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IVirtualAudienceClient.class, "virtualAudienceCount", mVirtualAudienceCount);
        } else {
            ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IVirtualAudienceClient.class, "virtualAudienceCount", mVirtualAudienceCount);
        }
    }

    @Override
    public long getVirtualaudienceCount() {
        return mVirtualAudienceCount;
    }

    @Override
    public ArrayList<AudienceInfo> getVirtualaudience() {
        // Returns the internal list itself, or null when it is empty, so callers must null-check.
        return !FP.empty(mAudienceInfoList) ? mAudienceInfoList : null;
    }

    /**
     * Resets both audience lists and the count, leaving the channel mode list and the listener as
     * they are.
     */
    @Override
    public void clear() {
        if(mAudienceInfoList != null){
            mAudienceInfoList.clear();
        }
        if(mCurrentAudienceInfoList != null){
            mCurrentAudienceInfoList.clear();
        }
        mVirtualAudienceCount = 0;
    }

    @Override
    public void setCurrentVirtualaudience(ArrayList<AudienceInfo> audienceInfoList) {
        // Clearing first makes each call a full replacement, and a null argument leaves the list
        // empty; elements are copied in, so later changes to the argument list do not show here.
        mCurrentAudienceInfoList.clear();
        if(mCurrentAudienceInfoList != null && audienceInfoList !=null){
            mCurrentAudienceInfoList.addAll(audienceInfoList);
        }
    }

    @Override
    public ArrayList<AudienceInfo> getCurrentVirtualaudience() {
        return mCurrentAudienceInfoList;
    }

    @Override
    public void setAddVLinstener(HeadPicAddVLinstener headPicAddVLinstener) {
        this.headPicAddVLinstener = headPicAddVLinstener;
    }

    @Override
    public HeadPicAddVLinstener getAddVLinstener() {
        return headPicAddVLinstener;
    }
}
