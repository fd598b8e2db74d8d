/*
 * Builds the request, type 201, that asks for one user's photo URLs.
 */
package com.im.protocol.channel.appchannel;

import com.im.protocol.channel.ImChannelRequest;

public class ImAppChannelRequest extends ImChannelRequest {
	
	public static class ImGetMphonePhotoReq extends ImChannelBaseReq {
		public final static int rtype = 201;
		private int mUid;

		public ImGetMphonePhotoReq(int Uid) {
			this.mUid = Uid;
		}

		@Override
		public int reqType() {
			return rtype;
		}

		@Override
		public byte[] marshall() {
			// The uid is pushed first so that super.marshall includes it in the bytes it returns.
			pushInt(mUid);
			return super.marshall();
		}
	}
}
