package com.duowan.lolbox.model;

import com.duowan.lolbox.net.ResponseCode;

/**
 * The answer to a login sent again in the background: taken like the first login's, but a failure
 * leaves the screens as they are.
 */
class HeziLoginRetryCallback extends HeziLoginCallback {

	HeziLoginRetryCallback(UserModel model) {
		super(model);
	}

	@Override
	void onFailure(ResponseCode responseCode) {
	}
}
