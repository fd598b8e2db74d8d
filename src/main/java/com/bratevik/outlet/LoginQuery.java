/*
 * Defines query code 1 and the packet that decodes its reply. After the base unmarshall, the
 * packet reads a uid int and then the token and cookie byte arrays using popInt and popBytes32.
 */
package com.bratevik.outlet;

import com.duowan.mobile.utils.YLog;
import com.bratevik.base.ProtoPacket;

public class LoginQuery {
	public static final int QUERY_LOGIN_DATA = 1;
	
	public static class QueryLoginData extends ProtoPacket {
		public int	 mUid;
		public byte[] mToken;
		public byte[] mCookies;
		
		@Override
		public void unmarshall(byte [] input) {
			// Input shorter than 10 bytes is ignored, leaving every field at its default.
			if (input.length < 10)
				return;
			super.unmarshall(input);
			try {
				mUid = popInt();
				mToken = popBytes32();
				mCookies = popBytes32();
			} catch (Exception e) {
				YLog.error("LORLATOR", "exception on SessMicInfo.unmarshall e=%s", e.toString());
			}
		}
	};
}
