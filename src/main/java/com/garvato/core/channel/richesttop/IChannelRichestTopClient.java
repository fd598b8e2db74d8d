/*
 * Callbacks for listeners of this ranking feature: ranking and gift list results keyed by yyNum
 * and subyyNum, an error carrying the IEntProtocol message and its EntError, and the boolean flags
 * passed to onSendFirstGift and onGiftRedRot.
 */
package com.garvato.core.channel.richesttop;

import com.garvato.core.ICoreClient;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.List;

public interface IChannelRichestTopClient extends ICoreClient {
	public void onQueryChannelRichestTop(long yyNum, long subyyNum,
			List<ChannelRichestInfo> channelRichestInfoList);

	public void onQueryChannelRichestGift(long yyNum, long subyyNum,
			List<ChannelRichGiftInfo> channelRichGiftInfoList);

	public void onQueryChannelRichestError(IEntProtocol entProtocol,
			EntError entError);
	
	public void onSendFirstGift(long yyNum, long subyyNum,boolean isFirstGift);

	public void onGiftRedRot(long yyNum, long subyyNum,boolean showRedRot);
}
