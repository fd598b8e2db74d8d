package com.duowan.lolbox.model;

/**
 * Gets the outcome of a UserModel request and its result.
 */
public interface ModelCallback {

	void onResult(UserModel.ModelCallBackState state, Object result);
}
