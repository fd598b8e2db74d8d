/*
 * Opens the micro-video list screen for one topic when its button is clicked, passing the topic
 * under KEY_VIDEO_TAG.
 */
package com.duowan.lolbox.microvideo;

import android.content.Intent;
import android.view.View;

/**
 * A hot topic button opens the micro-video list of that topic.
 */
class HotTopicClickListener implements View.OnClickListener {

	private final BoxMicroVideoMainFragment fragment;
	private final String tag;

	HotTopicClickListener(BoxMicroVideoMainFragment fragment, String tag) {
		this.fragment = fragment;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		// A fragment detached from its activity has no context for the intent, so the click is
		// ignored.
		if (fragment.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), BoxMicroVideoListFragmentActivity.class);
		intent.putExtra("KEY_VIDEO_TAG", tag);
		fragment.startActivity(intent);
	}
}
