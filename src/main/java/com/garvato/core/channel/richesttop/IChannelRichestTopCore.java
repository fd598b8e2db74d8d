/*
 * Contract for this feature's core service: it queries ranking and gift lists for a channel,
 * sub-channel and uid, returns the current lists, offers clear, and keeps two boolean flags behind
 * setter and getter pairs.
 */
package com.garvato.core.channel.richesttop;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface IChannelRichestTopCore extends IBaseCore {
	public void clear();

	public void queryChannelRichestTop(long yyNum, long subyyNum,long uid);

	public void queryChannelRichestGift(long yyNum, long subyyNum,long uid);

	public List<ChannelRichestInfo> getChannelRichestInfosList();

	public List<ChannelRichGiftInfo> getChannelRichGiftInfoList();

	public void setShowRedRot(boolean showRedRot);

	public boolean getShowRedRot();

	public void setFisrtShowRichTips(boolean isFirstGift);

	public boolean getFisrtShowRichTips();
}
