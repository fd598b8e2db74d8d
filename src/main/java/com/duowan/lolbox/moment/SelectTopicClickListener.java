package com.duowan.lolbox.moment;

import MDW.ETopicListType;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * The topic button of the post screens: opens the topic picker, which hands the chosen topic back.
 */
class SelectTopicClickListener implements View.OnClickListener {
	final BoxMomentPostBaseFragment fragment;

	SelectTopicClickListener(BoxMomentPostBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "send_moment_add_topic_click");
		Intent intent = new Intent(fragment.getActivity(), MomentSelectTopicActivity.class);
		intent.putExtra(MomentSelectTopicActivity.TITLE, "选择话题");
		intent.putExtra(MomentSelectTopicActivity.TOPIC_TYPE, ETopicListType.E_TOPIC_SELECT.value());
		fragment.startActivity(intent);
	}
}
