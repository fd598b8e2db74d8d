/*
 * Fills one thread row from a Post. Subject, author, date and reply count go straight into their
 * views, and a marker is shown for sticky, digest or hot threads. The picture view is loaded
 * through the shared ImageLoader only when the post has an image URL and showsPictures allows it;
 * otherwise the view is hidden.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Post;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A forum's threads: subject, author, time and replies, with the first picture where the
 * summary setting shows pictures on this network.
 */
public class ThreadListAdapter extends ItemListAdapter {

	public ThreadListAdapter(Context context, List posts, int layoutId) {
		super(context, posts, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		Post post = (Post) item;
		setText(row, ViewIds.title, post.getSubject());
		setText(row, ViewIds.author_name, post.getAuthor());
		setText(row, ViewIds.date, post.getDateline());
		setText(row, ViewIds.reply_counter, post.getReplies());
		// Any one of sticky, digest or hot is enough to show the marker; GONE rather than
		// INVISIBLE means the hidden marker takes no space in the row.
		row.findViewById(ViewIds.floor).setVisibility(post.isSticky() || post.isDigest() || post.isHot() ? View.VISIBLE : View.GONE);
		ImageView image = (ImageView) row.findViewById(ViewIds.post_image);
		// The URL is checked first, so the setting and network type are only read for posts that
		// have a picture.
		if (post.getImageUrl() != null && showsPictures()) {
			image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(post.getImageUrl(), image);
		} else {
			image.setVisibility(View.GONE);
		}
	}

	private boolean showsPictures() {
		AppContext app = (AppContext) context.getApplicationContext();
		String mode = app.getSummarySetting();
		// Mode "always" shows pictures on any network, and "wifi" shows them only when
		// getNetworkType returns 1; any other mode hides them.
		return mode.equals("always") || (mode.equals("wifi") && app.getNetworkType() == 1);
	}
}
