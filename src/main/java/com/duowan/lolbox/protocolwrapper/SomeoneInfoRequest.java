package com.duowan.lolbox.protocolwrapper;

import MDW.UserProfile;

import com.duowan.lolbox.net.DataRequest;

/**
 * A user's profile: ProGetUserInfo under the name the someone screen uses.
 */
public class SomeoneInfoRequest extends ProGetUserInfo implements DataRequest<UserProfile> {

	public SomeoneInfoRequest(long yyuid) {
		super(yyuid);
	}
}
