/*
 * Fills each friend row with the name and an avatar image.
 */
package com.duowan.bbs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.User;
import com.duowan.bbs.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** A user's friends: avatar and name. */
public class FriendAdapter extends ItemListAdapter {

	public FriendAdapter(Context context, List friends, int layoutId) {
		super(context, friends, layoutId);
	}

	@Override
	protected void bind(View row, Object item, int position) {
		User user = (User) item;
		setText(row, ViewIds.userName, user.getUsername());
		// The avatar address the user carries is preferred; only when it is null is a small one
		// built from the uid.
		String avatar = user.getAvatarUrl() != null ? user.getAvatarUrl() : StringUtils.getAvatarUrl(user.getUid(), "small");
		ImageLoader.getInstance().displayImage(avatar, (ImageView) row.findViewById(ViewIds.userAvatar));
	}
}
