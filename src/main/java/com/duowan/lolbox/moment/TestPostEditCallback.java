/*
 * Reuses the test operation toast, labelled editPost instead of deletePost.
 */
package com.duowan.lolbox.moment;

class TestPostEditCallback extends TestPostDeleteCallback {

	TestPostEditCallback(TestActivity activity) {
		super(activity, "editPost");
	}
}
