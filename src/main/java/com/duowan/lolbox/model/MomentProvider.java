package com.duowan.lolbox.model;

/**
 * The app's models under the name the older rank screens use; hands on to AppModels.
 */
public class MomentProvider extends AppModels {

	private static final MomentProvider instance = new MomentProvider();

	public static MomentProvider getInstance() {
		return instance;
	}
}
