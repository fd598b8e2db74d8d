package com.duowan.mobile.login.policy;

import com.duowan.mobile.login.LoginResult;

/**
 * Hears a login policy's result and what the policy asks to do next.
 */
public interface PolicyCallback {
	void onResult(LoginResult result, ILoginPolicy.ProtoOperation operation);
}
