package com.duowan.bbs.activity;

import android.view.View;
import android.widget.AdapterView;

import com.duowan.bbs.bean.Post;
import com.duowan.bbs.common.ActivityFinishListener;

/** Opens the thread of the post tapped in a list (at its post, where it is a reply). */
class ThreadOpenListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof Post)) {
			return;
		}
		Post post = (Post) item;
		if (post.getPid() > 0) {
			ActivityFinishListener.openPost(view.getContext(), post.getThreadId(), post.getPid());
		} else {
			ActivityFinishListener.openThread(view.getContext(), post.getThreadId());
		}
	}
}
