/*
 * Builds a service-info modify request for the current user and top channel, then sends it over
 * the service channel, logging any failure instead of throwing it. The uid falls back to the
 * anonymous id when the signed-in id is 0, and the sid stays 0 when no channel info is available.
 */
package com.garvato.core.channel.icon;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Sender;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.utils.SvcUtils;

public class ChannelIconUtil {
	public static void uploadChannelIcon() {
		try {
			ChannelInfo channelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
			long topSid = 0;
			if (channelInfo != null){
				topSid = channelInfo.topSid;
			}
			
			PServiceUInfoExModifyReq req = new PServiceUInfoExModifyReq();
			long userId = CoreManager.getAuthCore().getUserId();
			if(userId == 0){
				userId = CoreManager.getAuthCore().getAnoymousUid();
			}
			req.uid = new Uint32(userId);
			req.sid = new Uint32(topSid);
			// The map must be filled before the Sender packs req, because marshall writes
			// type2ValueMap exactly as it stands at that moment.
			req.setType2ValueMap();

			Sender sender = new Sender(req.uri, req);
			sender.endPack();
			SvcUtils.sendData(sender.getBytes(), PServiceUInfoExModifyReq.SVC_TYPE, (int) topSid);
		} catch (Throwable e) {
			MLog.error("ChannelIconUtil", "uploadChannelIcon error! " + e);
		}
	}
}
