/*
 * Asks ProGetUserInfoBatch for profiles in one batch, from a single id or from a list of ids.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.UserProfile;

import com.duowan.lolbox.net.DataRequest;

import java.util.Collections;
import java.util.List;

/**
 * Users' profiles: ProGetUserInfoBatch under the name the screens use.
 */
public class UserProfileRequest extends ProGetUserInfoBatch implements DataRequest<List<UserProfile>> {

	public UserProfileRequest(long yyuid) {
		// singletonList gives a fixed one-element list, so the batch call serves one user too.
		super(Collections.singletonList(yyuid));
	}

	public UserProfileRequest(List<Long> yyuids) {
		super(yyuids);
	}
}
