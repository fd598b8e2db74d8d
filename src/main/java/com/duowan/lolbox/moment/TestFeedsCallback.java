package com.duowan.lolbox.moment;

/**
 * The fixed user's own moments, answered to the test screen.
 */
class TestFeedsCallback extends TestRequestCallback {

	TestFeedsCallback(TestActivity activity) {
		super(activity, "queryFeeds");
	}
}
