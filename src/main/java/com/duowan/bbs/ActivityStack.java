package com.duowan.bbs;

import android.app.Activity;

import java.util.Stack;

/**
 * The BBS screens open now, the last opened on top (BaseActivity adds and removes them).
 */
public class ActivityStack {

	public static final Stack activities = new Stack();
	private static final ActivityStack instance = new ActivityStack();

	public static ActivityStack getInstance() {
		return instance;
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open screen. */
	public static void finishAll() {
		for (Object activity : activities.toArray()) {
			((Activity) activity).finish();
		}
		activities.clear();
	}
}
