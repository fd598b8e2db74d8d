/*
 * Supplies OfferTokenService with the logged-in account's web token as UTF-8 bytes, together with
 * a fixed service id.
 */
package com.duowan.lolbox.service;

import com.duowan.bbs.common.OfferTokenService;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.mobile.uauth.UAuth;

/** token认证 */
public class BBSTokenService extends OfferTokenService {
	
	@Override
	public final byte[] getTokenBytes() {
		try {
			String uAuth = UAuth.getWebToken();
    		// Returns null when no one is logged in or the token is null. It also returns null
    		// when any exception is swallowed by the empty catch.
    		if (AccountManager.getInstance().getUserInfo().isLoggedIn() && (uAuth != null)) {
    			return uAuth.getBytes("utf-8");
			}
		} catch (Exception ex) {
		}
		return null;
	}

	@Override
	public final int getServiceId() {
		return 30095;
	}
}
