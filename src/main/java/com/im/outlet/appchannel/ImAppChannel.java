/*
 * Sends one request for a user's mphone photo list over the shared protocol channel, after
 * narrowing the long uid to the int that the request takes.
 */
package com.im.outlet.appchannel;

import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.protocol.channel.appchannel.ImAppChannelRequest;

public class ImAppChannel {
	public static void GetMphonePhotoList(long uid){
        int u = NumberUtils.longToUint32ForCpp(uid);
	   ImAppChannelRequest.ImGetMphonePhotoReq req = new ImAppChannelRequest.ImGetMphonePhotoReq(u);
	   IImProtoMgr.instance().getChannel().sendRequest(req);
	}
}
