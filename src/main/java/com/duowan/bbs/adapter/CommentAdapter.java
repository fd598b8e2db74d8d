/*
 * Fills each comment row from a Comment: author name, message, time and a small avatar taken from
 * the author's id.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.Comment;
import com.duowan.bbs.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** The comments on a post: avatar, author, text and time. */
public class CommentAdapter extends ItemListAdapter {

	public CommentAdapter(Context context, List comments, int layoutId) {
		super(context, comments, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		Comment comment = (Comment) item;
		setText(row, ViewIds.userName, comment.getAuthor());
		// The message goes through Comment.formatMessage and is then parsed as HTML, so its markup
		// shows as styled text rather than as tags.
		setText(row, ViewIds.content, Html.fromHtml(Comment.formatMessage(comment)));
		setText(row, ViewIds.date, comment.getDateline());
		// The avatar address comes from the author id, not the name, at the small size.
		ImageLoader.getInstance().displayImage(StringUtils.getAvatarUrl(comment.getAuthorId(), "small"),
				(ImageView) row.findViewById(ViewIds.userAvatar));
	}
}
