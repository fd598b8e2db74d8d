package com.duowan.lolbox.model;

/**
 * Once the role list is in after a login, the local edits not yet sent go to the server.
 */
class CommitAfterLoadTask implements ModelCallback {

	final UserModel model;

	CommitAfterLoadTask(UserModel model) {
		this.model = model;
	}

	@Override
	public void onResult(UserModel.ModelCallBackState state, Object result) {
		model.commitPendingData();
	}
}
