/*
 * Core service contract for virtual audience state: two audience lists, a total count, the current
 * channel mode list and a head-picture listener, each with its own setter and getter. clear and
 * clearChannelMode reset separate parts of that state, as VirtualAudienceCoreImp shows.
 */
package com.yy.mobile.ui.mic.uicore;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.audience.AudienceInfo;

import java.util.ArrayList;

public interface IVirtualAudienceCore extends IBaseCore {
    public void setVirtualaudience(ArrayList<AudienceInfo> addAudienceInfoList);

    public long getAudienceInfoListCount();

    public void setCurrentChannelMode(ArrayList<ChannelInfo.ChannelMode> channelModeList);

    public ArrayList<ChannelInfo.ChannelMode> getCurrentChannelMode();

    public void clearChannelMode();

    public void setVirtualAudienceTotalCount(long totalAudienceCount);

    public long getVirtualaudienceCount();

    public ArrayList<AudienceInfo> getVirtualaudience();

    public void clear();

    public void setCurrentVirtualaudience(ArrayList<AudienceInfo> audienceInfoList);

    public ArrayList<AudienceInfo> getCurrentVirtualaudience();

    public void setAddVLinstener(HeadPicAddVLinstener headPicAddVLinstener);

    public HeadPicAddVLinstener getAddVLinstener();
}
