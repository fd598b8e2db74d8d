/*
 * Fills one post row of a thread from a Reply. Author, date and the HTML-rendered message go into
 * their views, and the floor view shows a fixed label instead of the floor number when isMine is
 * true. The avatar is loaded at small size from the author id when showsAvatars allows it.
 * showsAvatars checks the ThreadView's noImageMode first, then the avatar setting and the network
 * type.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.R;
import com.duowan.bbs.activity.ThreadView;
import com.duowan.bbs.bean.Reply;
import com.duowan.bbs.common.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The posts of a thread: avatar (as the avatar setting allows), author, floor (the thread
 * author's marked), time and text.
 */
public class ThreadPostAdapter extends ItemListAdapter {

	/**
	 * The screen that shows the thread; its noImageMode flag is read on every bind, so a change to
	 * it applies to rows bound afterwards.
	 */
	private final ThreadView threadView;

	public ThreadPostAdapter(Context context, List posts, int layoutId, int authorId, int tid,
			PullToRefreshListView listView, ThreadView threadView) {
		super(context, posts, layoutId);
		this.threadView = threadView;
	}

	@Override
	protected void bind(View row, Object item, int position) {
		Reply reply = (Reply) item;
		setText(row, R.id.post_author, reply.getAuthor());
		setText(row, R.id.post_floor, reply.isMine() ? "楼主" : reply.getFloor());
		setText(row, R.id.post_date, reply.getDateline());
		TextView content = (TextView) row.findViewById(R.id.post_content);
		// A missing message clears the view with an empty string instead of being parsed.
		content.setText(reply.getMessage() == null ? "" : Html.fromHtml(reply.getMessage()));
		ImageView avatar = (ImageView) row.findViewById(R.id.post_avatar);
		if (showsAvatars()) {
			avatar.setVisibility(View.VISIBLE);
			// The avatar URL is built from the author id alone, at the "small" size, by
			// StringUtils.getAvatarUrl.
			ImageLoader.getInstance().displayImage(StringUtils.getAvatarUrl(reply.getAuthorId(), "small"), avatar);
		} else {
			avatar.setVisibility(View.GONE);
		}
	}

	private boolean showsAvatars() {
		// No-image mode overrides the avatar setting: while it is on, avatars stay hidden whatever
		// the setting says.
		if (threadView.noImageMode) {
			return false;
		}
		AppContext app = (AppContext) context.getApplicationContext();
		String mode = app.getAvatarSetting();
		// Same rule as the thread list's pictures, but with the avatar setting: "always" shows
		// avatars, and "wifi" shows them only when the network type is 1.
		return mode.equals("always") || (mode.equals("wifi") && app.getNetworkType() == 1);
	}
}
